package com.welvitro.util;

import com.welvitro.CollabClientReflectionException;
import com.welvitro.util.commons.ArrayUtils;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang.Validate;
import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public abstract class AbstractReflectionHelper
{
    private final Map<Class, Map<MethodSignature, Constructor>> constructorCache = new HashMap<Class, Map<MethodSignature, Constructor>>();
    private final Map<Class, Map<MethodSignature, Method>> methodCache = new HashMap<Class, Map<MethodSignature, Method>>();
    private final Map<Class, Map<String, Field>> fieldCache = new HashMap<Class, Map<String, Field>>();

    private final String errorMessage;
    
    protected AbstractReflectionHelper(String errorMessage)
    {
        this.errorMessage = errorMessage;
    }

    /**
     * <p>Loads the named class.</p>
     * <p>This method is guaranteed to succeed - or a {@link CollabClientReflectionException} will 
     * be thrown if the named class does not exist.</p>
     * <p>Note this method blocks until the class has been loaded and initialized.</p>
     * 
     * @param className the name of the class to load
     * @return the requested class
     */
    public Class loadClass( String className ) throws CollabClientReflectionException
    {
        try
        {
            return( Class.forName( className ) );
        }
        catch( ClassNotFoundException e )
        {
            logError( errorMessage, e );
            throw new CollabClientReflectionException( errorMessage, e );
        }
    }

    /**
     * <p>Logs an exception.</p>
     * <p>This message is logged at debug level.</p>
     * 
     * @param message a message describing the exception
     * @param tbl the exception
     */
    protected void logError( String message, Throwable tbl )
    {
        log.debug( message, tbl );
    }
    
    /**
     * <p>Logs the cause of an exception, and re-throws it.</p>
     * <p>A cause that is an {@link Error} or a {@link RuntimeException} is re-thrown as is;
     * any other cause is logged and wrapped in a {@link CollabClientReflectionException}.</p>
     * 
     * @param e the exception
     * @throws Error if the cause of the exception is an {@link Error}
     * @throws RuntimeException if the cause of the exception is a {@link RuntimeException}
     * @throws CollabClientReflectionException if the cause of the exception is any other exception
     */
    public RuntimeException handleUnexpectedInvocationTargetException( InvocationTargetException e )
    {
        Throwable cause = e.getCause();
        if( cause instanceof Error )
            throw( ( Error )cause );
        if( cause instanceof RuntimeException )
            throw( ( RuntimeException )cause );
        logError( "Unexpected exception: " + errorMessage, cause );
        throw new CollabClientReflectionException( errorMessage, cause );
    }
    
    /**
     * Creates an instance of the dynamically loaded class
     * 
     * @param className the name of the class to instantiate
     * @return a new instance
     */
    public Object newInstance( String className ) 
    throws InvocationTargetException
    {
        return newInstance( loadClass( className ) );
    }

    /**
     * <p>Creates an instance of the dynamically loaded class</p>
     * <p>The class must have a one-argument constructor.</p> 
     * 
     * @param className the name of the class to instantiate
     * @param argType the type of the single constructor argument
     * @param argValue the value of the single constructor argument
     * @return a new instance
     */
    public Object newInstance( String className, Class argType, Object argValue ) 
    throws InvocationTargetException
    {
        return newInstance( loadClass( className ), argType, argValue );
    }

    /**
     * <p>Creates an instance of the dynamically loaded class</p>
     * <p>The class must have a constructor with the appropriate signature.</p>
     * 
     * @param className the name of the class to instantiate
     * @param argTypes the types of the constructor arguments
     * @param argValues the values of the constructor arguments
     * @return a new instance
     */
    public Object newInstance( String className, Class[] argTypes, Object[] argValues ) 
    throws InvocationTargetException
    {
        return newInstance( loadClass( className ), argTypes, argValues );
    }

    /**
     * <p>Creates an instance of the given dynamically loaded class.</p>
     * <p>The class must have a no-argument constructor.</p>
     * <p>Once the constructor has been retrieved, it is cached - later calls to this method will
     * use the cached constructor.</p> 
     * 
     * @param clazz the class
     * @return a new instance
     */
    public Object newInstance( Class clazz ) 
    throws CollabClientReflectionException, InvocationTargetException
    {
        return newInstance( clazz, ( Class[] )null, null );
    }

    /**
     * <p>Creates an instance of the given dynamically loaded class.</p>
     * <p>The class must have a one-argument constructor.</p>
     * <p>Once the constructor has been retrieved, it is cached - later calls to this method will
     * use the cached constructor.</p>
     * 
     * @param clazz the class
     * @return a new instance
     */
    public Object newInstance( Class clazz, Class argType, Object argValue ) 
    throws CollabClientReflectionException, InvocationTargetException
    {
        Class[] argTypes = (argType == null) ? null : new Class[] { argType };
        Object[] argValues = (argValue == null) ? null : new Object[] { argValue };
        return( newInstance( clazz, argTypes, argValues ) );
    }

    /**
     * <p>Invokes an instance method of the given dynamically loaded class</p>
     * <p>The method must have no arguments.</p>
     * <p>Once the method reference has been retrieved, it is cached - later calls to this method will
     * use the cached method reference.</p>
     * 
     * @param instance the object instance containing the method
     * @param methodName the name of the method to invoke
     * @return the result of the method call, or null if the return type of the method is void.
     */
    public Object invokeInstanceMethod( Object instance, String methodName ) 
    throws CollabClientReflectionException, InvocationTargetException
    {
        return invokeInstanceMethod( instance, methodName, ( Class[] )null, null );
    }

    /**
     * Invokes an instance method of the given dynamically loaded class
     * <p>The method must have a one-argument.</p>
     * <p>Once the method reference has been retrieved, it is cached - later calls to this method will
     * use the cached method reference.</p>
     * 
     * @param instance the object instance containing the method
     * @param methodName the name of the method to invoke
     * @param argType the type of the single argument of the method
     * @param argValue the value to pass into the method
     * @return the result of the method call, or null if the return type of the method is void.
     */
    public Object invokeInstanceMethod( Object instance, String methodName, Class argType, Object argValue ) 
    throws CollabClientReflectionException, InvocationTargetException
    {
        Class[] argTypes = (argType == null) ? null : new Class[] { argType };
        Object[] argValues = (argValue == null) ? null : new Object[] { argValue };
        return( invokeInstanceMethod( instance, methodName, argTypes, argValues ) );
    }

    /**
     * Invokes an instance method of the given dynamically loaded class
     * <p>The method must have a the given signature.</p>
     * <p>Once the method reference has been retrieved, it is cached - later calls to this method will
     * use the cached method reference.</p>
     * 
     * @param instance the object instance containing the method
     * @param methodName the name of the method to invoke
     * @param argTypes the type of the arguments of the method
     * @param argValues the values to pass into the method
     * @return the result of the method call, or null if the return type of the method is void.
     */
    public Object invokeInstanceMethod( Object instance, String methodName, Class[] argTypes, Object[] argValues ) 
    throws CollabClientReflectionException, InvocationTargetException
    {
        return( invoke( instance.getClass(), instance, methodName, argTypes, argValues ) );
    }

    /**
     * Invokes a static method of the given dynamically loaded class.
     * <p>The method cannot have arguments.</p> 
     * <p>Once the method reference has been retrieved, it is cached - later calls to this method will
     * use the cached method reference.</p>
     *
     * @param className the name of the class containing the method
     * @param methodName the name of the method to invoke
     * @return the result of the method call or null if the method's return type is void
     */
    public Object invokeStaticMethod( String className, String methodName ) 
    throws CollabClientReflectionException, InvocationTargetException
    {
        return invokeStaticMethod( loadClass( className ), methodName );
    }

    /**
     * Invokes a static method of the given dynamically loaded class.
     * <p>The method must have one argument.</p> 
     * <p>Once the method reference has been retrieved, it is cached - later calls to this method will
     * use the cached method reference.</p>
     *
     * @param className the name of the class containing the method
     * @param methodName the name of the method to invoke
     * @param argType the type of the single argument of the method
     * @param argValue the value to pass into the method
     * @return the result of the method call or null if the method's return type is void
     */
    public Object invokeStaticMethod( String className, String methodName, Class argType, Object argValue ) 
    throws CollabClientReflectionException, InvocationTargetException
    {
        return invokeStaticMethod( loadClass( className ), methodName, argType, argValue );
    }

    /**
     * Invokes a static method of the given dynamically loaded class.
     * <p>The method must have the given signature.</p> 
     * <p>Once the method reference has been retrieved, it is cached - later calls to this method will
     * use the cached method reference.</p>
     *
     * @param className the name of the class containing the method
     * @param methodName the name of the method to invoke
     * @param argTypes the types of the method arguments
     * @param argValues the values to pass into the method
     * @return the result of the method call or null if the method's return type is void
     */
    public Object invokeStaticMethod( String className, String methodName, Class[] argTypes, Object[] argValues ) 
    throws CollabClientReflectionException, InvocationTargetException
    {
        return invokeStaticMethod( loadClass( className ), methodName, argTypes, argValues );
    }

    /**
     * <p>Invokes a static method of the given dynamically loaded class.</p>
     * <p>The method cannot have arguments.</p>
     * <p>Once the method reference has been retrieved, it is cached - later calls to this method will
     * use the cached method reference.</p>
     * 
     * @param clazz the class containing the method
     * @param methodName the name of the method to invoke
     * @return the result of the method call, or null if the return type is void.
     */
    public Object invokeStaticMethod( Class clazz, String methodName ) 
    throws CollabClientReflectionException, InvocationTargetException
    {
        return invokeStaticMethod( clazz, methodName, ( Class[] )null, null );
    }

    /**
     * <p>Invokes a static method of the given dynamically loaded class.</p>
     * <p>The method must have one argument.</p>
     * <p>Once the method reference has been retrieved, it is cached - later calls to this method will
     * use the cached method reference.</p>
     * 
     * @param clazz the class containing the method
     * @param methodName the name of the method to invoke
     * @param argType the type of the single argument to the method
     * @param argValue the value to pass into the method
     * @return the result of the method call, or null if the return type is void.
     */
    public Object invokeStaticMethod( Class clazz, String methodName, Class argType, Object argValue ) 
    throws CollabClientReflectionException, InvocationTargetException
    {
        Class[] argTypes = (argType == null) ? null : new Class[] { argType };
        Object[] argValues = (argValue == null) ? null : new Object[] { argValue };
        return( invokeStaticMethod( clazz, methodName, argTypes, argValues ) );
    }

    /**
     * <p>Invokes a static method of the given dynamically loaded class.</p>
     * <p>The method must conform to the given signature.</p>
     * <p>Once the method reference has been retrieved, it is cached - later calls to this method will
     * use the cached method reference.</p>
     * 
     * @param clazz the class containing the method
     * @param methodName the name of the method to invoke
     * @param argTypes the types of the arguments to the method
     * @param argValues the values to pass into the method
     * @return the result of the method call, or null if the return type is void.
     */
    public Object invokeStaticMethod( Class clazz, String methodName, Class[] argTypes, Object[] argValues ) 
    throws CollabClientReflectionException, InvocationTargetException
    {
        return( invoke( clazz, null, methodName, argTypes, argValues ) );
    }

    /**
     * Retrieves the value of a field of the given dynamically loaded class
     * 
     * @param instance the object instance containing the field
     * @param fieldName the name of the field to invoke
     * @return the value of the field
     */
    public Object getInstanceField( Object instance, String fieldName ) 
    throws CollabClientReflectionException
    {
        return getField( instance.getClass(), instance, fieldName );
    }

    /**
     * Retrieves the value of a static field of the given dynamically loaded class
     * 
     * @param className the name of the class containing the field
     * @param fieldName the name of the static field to retrieve
     * @return the value of the field
     */
    public Object getStaticField( String className, String fieldName ) 
    throws CollabClientReflectionException
    {
        return getStaticField( loadClass( className ), fieldName );
    }

    /**
     * Retrieves the value of a static field of the given dynamically loaded class
     * 
     * @param clazz the class containing the field
     * @param fieldName the name of the static field to retrieve
     * @return the value of the field
     */
    public Object getStaticField( Class clazz, String fieldName ) 
    throws CollabClientReflectionException
    {
        return getField( clazz, null, fieldName );
    }

    /**
     * Retrieves the value of a field of the given dynamically loaded class
     * 
     * @param clazz the class containing the field
     * @param instance the object instance containing the field - or null for static fields
     * @param fieldName the name of the field to invoke
     * @return the value of the field
     */
    private Object getField( Class clazz, Object instance, String fieldName) 
    throws CollabClientReflectionException
    {
        Validate.isTrue( (instance == null) || clazz.isInstance( instance ) );
        
        if( ! fieldCache.containsKey( clazz ) )
            fieldCache.put( clazz, new HashMap<String, Field>() );
    
        Map<String, Field> fields = fieldCache.get( clazz );
        if( ! fields.containsKey( fieldName ) )
        {
            Field field;
            try
            {
                for( Class currClazz = clazz;;)
                {
                    try
                    {
                        // repeat the search in all super classes if the field is not found
                        field = currClazz.getDeclaredField( fieldName );
                        break;
                    }
                    catch( NoSuchFieldException e )
                    {
                        currClazz = currClazz.getSuperclass();
                        if( currClazz == null )
                            throw e;
                    }
                }
            }
            catch( SecurityException e )
            {
                logError( errorMessage, e );
                throw new CollabClientReflectionException( errorMessage, e );
            }
            catch( NoSuchFieldException e )
            {
                logError( errorMessage, e );
                throw new CollabClientReflectionException( errorMessage, e );
            }
            field.setAccessible( true );
            fields.put( fieldName, field );
        }
    
        Field field = fields.get( fieldName );
        try
        {
            return( field.get( instance ) );
        }
        catch( NullPointerException e )
        {
            logError( "Field '" + fieldName + "' is not static: " + errorMessage, e );
            throw new CollabClientReflectionException( "Field '" + fieldName + "' is not static: " + errorMessage, e );
        }
        catch( IllegalArgumentException e )
        {
            logError( errorMessage, e );
            throw new CollabClientReflectionException( errorMessage, e );
        }
        catch( IllegalAccessException e )
        {
            logError( errorMessage, e );
            throw new CollabClientReflectionException( errorMessage, e );
        }
    }
    
    /**
     * Creates an instance of the given dynamically loaded class
     * 
     * @param clazz the class to instantiate
     * @param argTypes the types of the arguments to pass into the constructor
     * @param argValues the values to pass into the constructor
     * @return a new instance
     */
    public Object newInstance( Class clazz, Class[] argTypes, Object[] argValues ) 
    throws CollabClientReflectionException, InvocationTargetException
    {
        argValues = normalizeArgValues( argTypes, argValues );
        
        if( !constructorCache.containsKey( clazz ) )
            constructorCache.put( clazz, new HashMap<MethodSignature, Constructor>() );
    
        Map<MethodSignature, Constructor> constructors = constructorCache.get( clazz );
        MethodSignature constructorSig = new MethodSignature( "<init>", argTypes );
        if( !constructors.containsKey( constructorSig ) )
        {
            Constructor constructor;
            try
            {
                constructor = clazz.getDeclaredConstructor( argTypes );
            }
            catch( SecurityException e )
            {
                logError( errorMessage, e );
                throw new CollabClientReflectionException( errorMessage, e );
            }
            catch( NoSuchMethodException e )
            {
                logError( errorMessage, e );
                throw new CollabClientReflectionException( errorMessage, e );
            }
            constructor.setAccessible( true );
            constructors.put( constructorSig, constructor );
        }
    
        Constructor constructor = constructors.get( constructorSig );
        try
        {
            return( constructor.newInstance( argValues ) );
        }
        catch( IllegalArgumentException e )
        {
            logError( errorMessage, e );
            throw new CollabClientReflectionException( errorMessage, e );
        }
        catch( IllegalAccessException e )
        {
            logError( errorMessage, e );
            throw new CollabClientReflectionException( errorMessage, e );
        }
        catch( InstantiationException e )
        {
            logError( errorMessage, e );
            throw new CollabClientReflectionException( errorMessage, e );
        }
    }

    /**
     * Invokes a static or instance method of the given dynamically loaded class.
     * 
     * @param clazz the method's containing class
     * @param instance the object instance containing the method, or null for a static method
     * @param methodName the name of the method
     * @param argTypes an array of the types of the parameters expected by the method
     * @param argValues an array of the values to pass into the method.
     * Missing trailing arguments are passed as null
     * @return the return value of the method call
     */
    private Object invoke( Class clazz, Object instance, String methodName, Class[] argTypes, Object[] argValues ) 
    throws CollabClientReflectionException, InvocationTargetException
    {
        argValues = normalizeArgValues( argTypes, argValues );
    
        Validate.isTrue( (instance == null) || clazz.isInstance( instance ) );
        
        if( ! methodCache.containsKey( clazz ) )
            methodCache.put( clazz, new HashMap<MethodSignature, Method>() );

        Map<MethodSignature, Method> methods = methodCache.get( clazz );
        MethodSignature methodSig = new MethodSignature( methodName, argTypes );
        if( ! methods.containsKey( methodSig ) )
        {
            Method method;
            try
            {
                for( Class currClazz = clazz;;)
                {
                    try
                    {
                        // repeat the search in all super classes if the method is not found
                        method = currClazz.getDeclaredMethod( methodName, argTypes );
                        break;
                    }
                    catch( NoSuchMethodException e )
                    {
                        currClazz = currClazz.getSuperclass();
                        if( currClazz == null )
                            throw e;
                    }
                }
            }
            catch( SecurityException e )
            {
                logError( errorMessage, e );
                throw new CollabClientReflectionException( errorMessage, e );
            }
            catch( NoSuchMethodException e )
            {
                logError( errorMessage, e );
                throw new CollabClientReflectionException( errorMessage, e );
            }
            method.setAccessible( true );
            methods.put( methodSig, method );
        }
    
        Method method = methods.get( methodSig );
        try
        {
            return( method.invoke( instance, argValues ) );
        }
        catch( IllegalArgumentException e )
        {
            logError( errorMessage, e );
            throw new CollabClientReflectionException( errorMessage, e );
        }
        catch( IllegalAccessException e )
        {
            logError( errorMessage, e );
            throw new CollabClientReflectionException( errorMessage, e );
        }
    }
    
    /**
     * Pads the argValues array with nulls to the length of argTypes and checks
     * the non-null object values against their expected types.
     * 
     * @param argTypes the expected argument types.
     * @param argValues the argument values.
     * @return the normalized argument values, or null if there are no argument types
     */
    static Object[] normalizeArgValues( Class[] argTypes, Object[] argValues )
    {
        int numArgTypes = ArrayUtils.getLength( argTypes );
        int numArgValues = ArrayUtils.getLength( argValues );
        
        // are there too many arguments?
        if( numArgValues > numArgTypes )
            throw new IllegalArgumentException( "Too many arguments" );

        // no arguments?
        if( numArgTypes == 0 )
            return null;

        // make argValues the right length
        if( numArgValues < numArgTypes )
        {
            Object[] newArgValues = new Object[ numArgTypes ];
            if( numArgValues != 0 )
                System.arraycopy( argValues, 0, newArgValues, 0, numArgValues );
            argValues = newArgValues;
        }

        // check values agains provided types
        for( int i = 0; i < numArgTypes; i++ )
        {
            // check object arguments
            if( argValues[i] != null && ! argTypes[i].isPrimitive() )
                Validate.isTrue( argTypes[i].isInstance( argValues[i] ), "argument values do not match argument types" );
        }
        
        return( argValues );
    }

    private static final Log log = LogFactory.getLog( AbstractReflectionHelper.class );

    private static final class MethodSignature
    {
        private final String name;
        private final Class[] argTypes;
        
        public MethodSignature( String name, Class[] argTypes )
        {
            Validate.notEmpty( name, "methodName must not be empty" );
            
            this.name = name;
            this.argTypes = argTypes;
        }
        
        @Override
        public int hashCode()
        {
            HashCodeBuilder builder = new HashCodeBuilder();
            builder.append( name );
            builder.append( argTypes );
            return builder.toHashCode();
        }
        
        @Override
        public boolean equals( Object obj )
        {
            if (this == obj)
                return true;
            if (obj == null)
                return false;
            if (getClass() != obj.getClass())
                return false;
            MethodSignature other = (MethodSignature) obj;
            EqualsBuilder builder = new EqualsBuilder();
            builder.append( name, other.name );
            builder.append( argTypes, other.argTypes );
            return builder.isEquals();
        }
    }
}
