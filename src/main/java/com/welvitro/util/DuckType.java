/*
 * Checks whether an object's class has every public method of a given interface, matched by name
 * and exact parameter types, and wraps objects in a dynamic proxy of that interface. Each proxied
 * call looks up the matching method on the wrapped object's class and invokes it reflectively.
 * Lookups search the class, then its superclasses, then its interfaces, and store hits in
 * concurrent maps keyed by class and by interface method that both checking and proxying share.
 */
package com.welvitro.util;

import com.welvitro.annotations.ThreadSafe;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Class that can determine if an object is an instance (or fits) in a "duck type" -- that is, if it has all
 * of the methods in the duckType, it can be cast into that interface.
 *
 * @param <DUCK> the duck type to be implemented.
 */
@ThreadSafe
public class DuckType<DUCK> {
	/** Logger for this class */
	private static final Log LOG = LogFactory.getLog(DuckType.class);
	
	public DuckType(Class<DUCK> duckClass) {
		if (!duckClass.isInterface())
			throw new IllegalArgumentException("Duck class must be an interface");
		this.duckClass = duckClass;
		// The one-element interface array is built once and reused for every proxy.
		this.duckArray = new Class[]{duckClass};
	}
	
	public boolean isInstance(final Object object) {
		if (object == null)
			return false;
		return isAssignableFrom(object.getClass());
	}
	
	public boolean isAssignableFrom(final Class<?> objectClass) {
		// getMethods includes public methods inherited from superinterfaces.
		Method[] duckMethods = duckClass.getMethods();
		for (final Method duckMethod : duckMethods) {
			try {
				findMatchingMethod(duckMethod, objectClass);
			} catch (DuckNoSuchMethodException e) {
				LOG.debug(e);
				// One missing method is enough to fail; its cause is logged at debug level.
				return false;
			}
		}
		return true;
	}
	
	@SuppressWarnings("unchecked")
	public DUCK cast(final Object object) {
		if (object == null)
			return null;
		// cast runs no isAssignableFrom check, so a missing method shows up only when the proxy
		// calls it.
		return (DUCK)Proxy.newProxyInstance(duckClass.getClassLoader(), duckArray, new DuckInvocationHandler(object));
	}
	
	Method findMatchingMethod(final Method duckMethod, final Class<?> objectClass) throws DuckNoSuchMethodException {
		if (!classMethodCache.containsKey(objectClass))
			classMethodCache.put(objectClass, new ConcurrentHashMap<Method, Method>());
		
		final Map<Method, Method> methodCache = classMethodCache.get(objectClass);
		if (methodCache.containsKey(duckMethod))
			return methodCache.get(duckMethod);

		Method objectMethod = null;
		try {
			// getDeclaredMethod sees only methods declared on this exact class, including
			// non-public ones, so setAccessible lets invoke reach them; return types are not
			// compared.
			objectMethod = objectClass.getDeclaredMethod(duckMethod.getName(), duckMethod.getParameterTypes());
			if (!objectMethod.isAccessible())
				objectMethod.setAccessible(true);
		} catch (NoSuchMethodException e) {
			// The superclass chain is searched first, then each directly implemented interface,
			// and the first hit wins.
			if (!objectClass.isInterface()) {
				final Class<?> superClass = objectClass.getSuperclass();
				if (superClass != null)	 {
					try {
						objectMethod = findMatchingMethod(duckMethod, superClass);
					} catch (DuckNoSuchMethodException e1) {
					}
				}
			}

			if (objectMethod == null) {
				for (final Class<?> interfaceClass : objectClass.getInterfaces()) {
					try {
						objectMethod = findMatchingMethod(duckMethod, interfaceClass);
						break;
					} catch (DuckNoSuchMethodException e1) {
					}
				}
			}
			
			// Reached only when no ancestor matched; the original NoSuchMethodException is kept as
			// the cause.
			if (objectMethod == null)
				throw new DuckNoSuchMethodException("Class " + objectClass + " does not look like a duck (" + duckClass + ") because it does not have method "
						+ duckMethod.getName() + " with params " + Arrays.asList(duckMethod.getParameterTypes()), e);
		}
		
		// Only hits are cached, so a class lacking a method is searched again on every check.
		methodCache.put(duckMethod, objectMethod);
		return objectMethod;
	}

	public static <DUCK> DuckType<DUCK> create (Class<DUCK> duckClass)
	{
		return new DuckType<>(duckClass);
	}
	
	private class DuckInvocationHandler implements InvocationHandler
	{
		public DuckInvocationHandler(final Object object) {
			this.object = object;
		}
		
		public Object invoke(final Object duckProxy, final Method duckMethod, final Object[] args) throws Throwable {
			// Method.invoke wraps any exception thrown by the target in InvocationTargetException;
			// the caller gets the target's own exception.
			try {
				return findMatchingMethod(duckMethod, object.getClass()).invoke(object, args);
			} catch (InvocationTargetException e) {
				throw e.getCause();
			}
		}
		private final Object object;
	}
	
	private final Class<DUCK> duckClass;
	private final Class<?>[] duckArray;
	private final Map<Class<?>, Map<Method, Method>> classMethodCache = new ConcurrentHashMap<>();
	
	static class DuckNoSuchMethodException extends NoSuchMethodException {
		public DuckNoSuchMethodException(String message, NoSuchMethodException cause) {
			super(message);
			if (cause != null)
				initCause(cause);
		}

		private static final long serialVersionUID = -1943995711121254723L;
	}
}
