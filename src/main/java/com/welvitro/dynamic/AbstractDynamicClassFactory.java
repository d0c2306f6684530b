/*
 * Defines a class from raw bytecode in a chosen class loader and creates instances through its
 * public no-argument constructor. Subclasses supply the name and bytes; the first create call on a
 * factory defines the class and caches it with its constructor, and later calls only instantiate.
 * createSingleton wraps a given name and bytes in a one-off factory and returns one instance.
 */
package com.welvitro.dynamic;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public abstract class AbstractDynamicClassFactory<T> {

	private Class<? extends T> clazz;

	private Constructor<? extends T>  noParamConstructor;

    private final ClassLoader classLoader;

    protected abstract String getClassName();

	protected abstract byte[] getBytecode();

    public AbstractDynamicClassFactory() {
        // Defaults to the loader of the concrete factory subclass, so the new class is defined
        // beside it.
        classLoader = getClass().getClassLoader();
    }

    public AbstractDynamicClassFactory(ClassLoader loader) {
        classLoader = loader;
    }

	@SuppressWarnings("unchecked")
	public T create() throws InstantiationException, IllegalAccessException, IllegalArgumentException, InvocationTargetException, NoSuchMethodException, ClassFormatError, ClassNotFoundException {

		// Locking the factory keeps two threads from both defining the class, since the JVM
		// rejects a second definition of the same name in one loader.
		synchronized (this) {
			if (!isInitialized) {
				String className = getClassName();
				byte[] bytecode = getBytecode();
                clazz = installClass(className, bytecode);

                // Only a public no-argument constructor is found; otherwise NoSuchMethodException
                // propagates and isInitialized stays false.
                noParamConstructor = clazz.getConstructor();

				isInitialized = true;
			}
		}
		// Instantiation happens outside the lock and yields a new object on every call.
		return  noParamConstructor.newInstance();
	}

	
	public static <T> T createSingleton(final String className, final byte[] bytecode) throws InstantiationException, IllegalAccessException, IllegalArgumentException, InvocationTargetException, NoSuchMethodException, ClassFormatError, ClassNotFoundException {
		AbstractDynamicClassFactory<T> factory = new AbstractDynamicClassFactory<T>() {

			@Override
			protected byte[] getBytecode() {
				return bytecode; 
			}

			@Override
			protected String getClassName() {
				return className;
			}
		}; 
		return factory.create();
	}

	@SuppressWarnings("unchecked")
	private Class installClass(String className, byte[] byteCode) throws NoSuchMethodException, InvocationTargetException, IllegalAccessException, ClassNotFoundException {
        // defines the class directly in the configured loader via the protected ClassLoader.defineClass
        Class baseLoaderClass = classLoader.loadClass("java.lang.ClassLoader");

		// defineClass is protected on ClassLoader, so it is looked up reflectively and opened for
		// the call.
		Method method = baseLoaderClass.getDeclaredMethod("defineClass",
				new Class[] { String.class, byte[].class, int.class, int.class });
		Class clazz;
        // Holding the loader's lock serialises definitions into that loader made through this
        // method.
        synchronized (classLoader) {
            method.setAccessible(true);
			try {
				Object[] args = new Object[] {	className, byteCode, 0, byteCode.length };
				clazz = (Class) method.invoke(classLoader, args);
			} finally {
				// Access is withdrawn in finally, so it is reset even when defineClass throws.
				method.setAccessible(false);
			}
		}
		return clazz;

	}

	private boolean isInitialized = false;
}
