package com.galdelia.android;

/**
 * Calls the optional libraries the tracker looks for by name; a missing class or method throws.
 */
final class ReflectionUtils {
    private ReflectionUtils() {}

    static Object invoke(Object target, String method, Class<?>[] types, Object... args) throws Exception {
        return target.getClass().getMethod(method, types).invoke(target, args);
    }

    static Object invokeStatic(String className, String method, Class<?>[] types, Object[] args) throws Exception {
        return Class.forName(className).getMethod(method, types).invoke(null, args);
    }
}
