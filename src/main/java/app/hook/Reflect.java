package app.hook;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * Field and method lookups use getDeclared*, so they see only members declared on the given class
 * and not inherited ones. setAccessible lets private members be read, written and invoked.
 */
public class Reflect {
    public static Object getField(Class<?> cls, Object fromObj, String fieldName) throws Exception {
        Field field = cls.getDeclaredField(fieldName);
        field.setAccessible(true);
        // Pass null as fromObj for static fields.
        return field.get(fromObj);
    }

    public static Object getField(String cls, Object fromObj, String fieldName) throws Exception {
        return getField(Class.forName(cls), fromObj, fieldName);
    }

    /**
     * Any failure returns null after printing the stack trace. A caller cannot tell this apart
     * from a field whose value is null.
     */
    public static Object getFieldQuietly(Class<?> cls, Object fromObj, String fieldName) {
        try {
            return getField(cls, fromObj, fieldName);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    public static Object getFieldQuietly(String cls, Object fromObj, String fieldName) {
        try {
            return getFieldQuietly(Class.forName(cls), fromObj, fieldName);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }

        return null;
    }

    public static Object invokeMethod(Class<?> cls, Object fromObj, String methodName, Class<?>[] argTypes, Object... args) throws Exception {
        Method method = cls.getDeclaredMethod(methodName, argTypes);
        method.setAccessible(true);
        return method.invoke(fromObj, args);
    }

    public static Object invokeMethodInferred(Class<?> cls, Object fromObj, String methodName, Object... args) throws Exception {
        Class<?>[] argTypes = null;

        // When args is null, argTypes stays null, and both getDeclaredMethod and invoke treat that
        // as no parameters.
        if (args != null) {
            argTypes = new Class[args.length];

            for (int i = 0; i < args.length; ++i) {
                // Types come from the runtime class of each argument, so only methods whose
                // declared parameter types are exactly those classes match. For example, an
                // Integer argument does not match an int or Number parameter. A null element
                // throws NullPointerException here.
                Class<?> type = args[i].getClass();
                argTypes[i] = type;
            }
        }

        Method method = cls.getDeclaredMethod(methodName, argTypes);
        method.setAccessible(true);
        return method.invoke(fromObj, args);
    }

    public static Object invokeMethod(String cls, Object obj, String methodName, Class<?>[] argTypes, Object... args) throws Exception {
        return invokeMethod(Class.forName(cls), obj, methodName, argTypes, args);
    }

    public static Object invokeMethodInferred(String cls, Object obj, String methodName, Object... args) throws Exception {
        return invokeMethodInferred(Class.forName(cls), obj, methodName, args);
    }

    /**
     * Returns null on any failure, which cannot be told apart from a method that returned null.
     */
    public static Object invokeMethodQuietly(Class<?> cls, Object fromObj, String methodName, Class<?>[] argTypes, Object... args) {
        try {
            return invokeMethod(cls, fromObj, methodName, argTypes, args);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    public static Object invokeMethodQuietly(String cls, Object fromObj, String methodName, Class<?>[] argTypes, Object... args) {
        try {
            return invokeMethodQuietly(Class.forName(cls), fromObj, methodName, argTypes, args);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }

        return null;
    }

    public static void setField(Class<?> cls, Object fromObj, String fieldName, Object value) throws Exception {
        Field field = cls.getDeclaredField(fieldName);
        field.setAccessible(true);
        field.set(fromObj, value);
    }

    public static void setField(String cls, Object fromObj, String fieldName, Object value) throws Exception {
        setField(Class.forName(cls), fromObj, fieldName, value);
    }

    public static void setFieldQuietly(Class<?> cls, Object fromObj, String fieldName, Object value) {
        try {
            setField(cls, fromObj, fieldName, value);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void setFieldQuietly(String cls, Object fromObj, String fieldName, Object value) {
        try {
            setFieldQuietly(Class.forName(cls), fromObj, fieldName, value);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
    }
}
