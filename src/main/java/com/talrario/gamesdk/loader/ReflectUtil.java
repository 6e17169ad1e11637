/*
 * Invokes public methods by reflection, for objects whose class is known only at run time.
 */
package com.talrario.gamesdk.loader;

/**
 * Calls a public method by name and exact parameter types.
 */
public class ReflectUtil {

	public static Object callMethod(Object obj, String methodName) {
		// Looks up a method with an empty parameter list.
		return callMethod(obj, methodName, new Class[0], new Object[0]);
	}

	/**
	 * Returns the method's result, or null when obj is null or the call fails.
	 */
	public static Object callMethod(Object obj, String methodName, Class[] types, Object[] args) {
		if (obj == null) {
			return null;
		}
		try {
			// getMethod finds only public methods, inherited ones included, and needs the exact
			// declared types: an int parameter must be given as int.class, not Integer.class.
			return obj.getClass().getMethod(methodName, types).invoke(obj, args);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
