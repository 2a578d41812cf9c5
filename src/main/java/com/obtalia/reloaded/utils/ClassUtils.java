/*
 * Maps primitive classes to their wrappers and converts text into values of those types.
 */
package com.obtalia.reloaded.utils;

/**
 * Primitive types, their wrappers, and parsing their values from text.
 */
public class ClassUtils {

    /**
     * True for the primitive types and their wrappers.
     */
    public static boolean isPrimitive(Class<?> clazz) {
        // && binds before ||, so a primitive counts unless it is void, and the eight wrappers
        // count too; String does not.
        return clazz.isPrimitive() && clazz != void.class
                || clazz == Boolean.class || clazz == Byte.class || clazz == Character.class
                || clazz == Short.class || clazz == Integer.class || clazz == Long.class
                || clazz == Float.class || clazz == Double.class;
    }

    public static Class<?> getWrapperFromPrimitive(Class<?> clazz) {
        if (clazz == boolean.class) return Boolean.class;
        if (clazz == byte.class) return Byte.class;
        if (clazz == char.class) return Character.class;
        if (clazz == short.class) return Short.class;
        if (clazz == int.class) return Integer.class;
        if (clazz == long.class) return Long.class;
        if (clazz == float.class) return Float.class;
        if (clazz == double.class) return Double.class;
        // Wrappers and any other class come back unchanged.
        return clazz;
    }

    /**
     * Parses value as the given primitive or wrapper type. A value that doesn't parse throws
     * NumberFormatException.
     */
    public static Object parseString(Class<?> clazz, String value) {
        // Mapping to the wrapper first lets int.class and Integer.class share one branch.
        Class<?> type = getWrapperFromPrimitive(clazz);
        if (type == Boolean.class)
            return Boolean.parseBoolean(value.trim());
        if (type == Byte.class) return Byte.parseByte(value.trim());
        // The first character is taken untrimmed, so " x" gives a space, and an empty value throws
        // StringIndexOutOfBoundsException.
        if (type == Character.class) return value.charAt(0);
        if (type == Short.class) return Short.parseShort(value.trim());
        if (type == Integer.class) return Integer.parseInt(value.trim());
        if (type == Long.class) return Long.parseLong(value.trim());
        if (type == Float.class) return Float.parseFloat(value.trim());
        if (type == Double.class) return Double.parseDouble(value.trim());
        // Types outside the eight, such as String, get the value back unchanged.
        return value;
    }
}
