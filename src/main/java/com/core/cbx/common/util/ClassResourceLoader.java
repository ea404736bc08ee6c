/*
 * Loads classes and resources through the thread's context class loader. If the context loader is
 * unset, it uses this class's own loader.
 */
package com.core.cbx.common.util;

import java.net.URL;

public final class ClassResourceLoader {

	private ClassResourceLoader() {
	}

	public static Class<?> getClass(String className) throws ClassNotFoundException {
		ClassLoader cl;
		try {
			cl = getClassLoader();
			return cl.loadClass(className);
		} catch (Throwable t) {
			return Class.forName(className);
		}
	}

	public static URL getResource(String name) {
		URL returnUrl = null;
		try {
			ClassLoader cl = getClassLoader();
			if (cl != null && (returnUrl = cl.getResource(name)) != null) {
				return returnUrl;
			}
		} catch (Throwable t) {
			// ignore
		}
		// Reached when the loader is null, finds nothing or throws.
		return ClassLoader.getSystemResource(name);
	}

	private static ClassLoader getClassLoader() {
		Thread currentThread = Thread.currentThread();
		ClassLoader classLoader = currentThread.getContextClassLoader();
		if (classLoader == null) {
			classLoader = ClassResourceLoader.class.getClassLoader();
		}
		return classLoader;
	}

}
