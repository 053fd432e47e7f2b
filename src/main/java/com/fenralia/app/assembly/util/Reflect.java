/*
 * Wraps either an instance or a Class and reads, writes or invokes its members by name through
 * reflection, opening private ones with setAccessible. Lookups start at the wrapped type and climb
 * the superclass chain. field and call wrap their result in a new Reflect so calls can be chained,
 * and get hands back the wrapped value. Checked reflection exceptions and missing members are
 * rethrown as RuntimeException.
 */
package com.fenralia.app.assembly.util;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

/** Reflection helper: wraps an object (or a class, for statics) and reaches its private members. */
public class Reflect {

    private final Object object;
    private final Class<?> type;
    /**
     * True when the wrapper stands for a class, so its members are used statically.
     */
    private final boolean isClass;

    private Reflect(Object object, Class<?> type, boolean isClass) {
        this.object = object;
        this.type = type;
        this.isClass = isClass;
    }

    public static Reflect on(Class<?> clazz) {
        return new Reflect(clazz, clazz, true);
    }

    public static Reflect on(String className) {
        try {
            return on(Class.forName(className));
        } catch (ClassNotFoundException e) {
            throw new RuntimeException(e);
        }
    }

    public static Reflect on(Object object) {
        // A null object is wrapped with Object as its type, so later lookups search only Object.
        return object == null ? new Reflect(null, Object.class, false) : new Reflect(object, object.getClass(), false);
    }

    private Object target() {
        // Static access passes null as the receiver.
        return isClass ? null : object;
    }

    private Field findField(String name) {
        for (Class<?> c = type; c != null; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return f;
            } catch (NoSuchFieldException ignored) {
            }
        }
        throw new RuntimeException(new NoSuchFieldException(name));
    }

    public Reflect set(String name, Object value) {
        try {
            findField(name).set(target(), value);
            return this;
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    public <T> T get(String name) {
        return field(name).get();
    }

    @SuppressWarnings("unchecked")
    public <T> T get() {
        // For a class wrapper this is the Class object itself.
        return (T) object;
    }

    public Reflect field(String name) {
        try {
            return on(findField(name).get(target()));
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    public Reflect call(String name, Object... args) {
        for (Class<?> c = type; c != null; c = c.getSuperclass()) {
            for (Method m : c.getDeclaredMethods()) {
                if (!m.getName().equals(name) || !matches(m.getParameterTypes(), args)) continue;
                // A class wrapper skips instance methods, so only static ones are invoked on it.
                if (isClass && !Modifier.isStatic(m.getModifiers())) continue;
                try {
                    m.setAccessible(true);
                    Object r = m.invoke(target(), args);
                    // A void method returns this wrapper for chaining; any other result, including
                    // null, is wrapped.
                    return m.getReturnType() == void.class ? this : on(r);
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
            }
        }
        throw new RuntimeException(new NoSuchMethodException(name));
    }

    /** Like call, choosing the first method whose parameters accept the arguments. */
    public Reflect callBest(String name, Object... args) {
        return call(name, args);
    }

    private static boolean matches(Class<?>[] types, Object[] args) {
        if (types.length != args.length) return false;
        for (int i = 0; i < types.length; i++) {
            // A null argument fits any parameter that is not primitive.
            if (args[i] == null) {
                if (types[i].isPrimitive()) return false;
            } else if (!wrap(types[i]).isInstance(args[i])) return false;
        }
        return true;
    }

    /**
     * Primitive parameter types are mapped to their boxed classes because the arguments arrive
     * boxed; short is the only primitive left when the checks reach the end.
     */
    private static Class<?> wrap(Class<?> t) {
        if (!t.isPrimitive()) return t;
        if (t == int.class) return Integer.class;
        if (t == boolean.class) return Boolean.class;
        if (t == long.class) return Long.class;
        if (t == float.class) return Float.class;
        if (t == double.class) return Double.class;
        if (t == char.class) return Character.class;
        if (t == byte.class) return Byte.class;
        return Short.class;
    }
}
