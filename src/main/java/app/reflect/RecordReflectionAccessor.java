/*
 * Implements the record accessor contract by caching Class.isRecord, Class.getRecordComponents,
 * RecordComponent.getName and RecordComponent.getType in the constructor and invoking them on each
 * call. Any reflective failure during a call is turned into an unchecked exception by
 * recordException. That method prefers the exception built by Gson's own ReflectionHelper and
 * falls back to a plain RuntimeException.
 */
package app.reflect;

import com.google.gson.internal.reflect.ReflectionHelper;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * Reflection accessor that looks up the record API methods by name, so it can be
 * loaded on runtimes whose class library does not declare them.
 */
public final class RecordReflectionAccessor extends ReflectionAccessor {
    public final Method getNameMethod;
    public final Method getRecordComponentsMethod;
    public final Method getTypeMethod;
    public final Method isRecordMethod;

    /**
     * Throws when the running class library lacks the record methods or RecordComponent, so an
     * instance exists only where all four lookups succeeded.
     */
    public RecordReflectionAccessor() throws ClassNotFoundException, NoSuchMethodException {
        this.isRecordMethod = Class.class.getMethod("isRecord", new Class[0]);
        this.getRecordComponentsMethod = Class.class.getMethod("getRecordComponents", new Class[0]);
        Class<?> cls = Class.forName("java.lang.reflect.RecordComponent");
        this.getNameMethod = cls.getMethod("getName", new Class[0]);
        this.getTypeMethod = cls.getMethod("getType", new Class[0]);
    }

    /** Gson's exception for a failed record lookup, from its private ReflectionHelper.createExceptionForRecordReflectionException. */
    private static RuntimeException recordException(ReflectiveOperationException e) {
        // The helper is private in Gson, so it has to be made accessible before it is invoked
        // statically with the original exception.
        try {
            Method helper = ReflectionHelper.class.getDeclaredMethod("createExceptionForRecordReflectionException", ReflectiveOperationException.class);
            helper.setAccessible(true);
            return (RuntimeException) helper.invoke(null, e);
        } catch (java.lang.reflect.InvocationTargetException thrown) {
            return (RuntimeException) thrown.getCause();
        } catch (ReflectiveOperationException other) {
            return new RuntimeException(e);
        }
    }

    /**
     * Record accessors are public, take no arguments and share the component's name, so the getter
     * is looked up by the field name alone.
     */
    @Override
    public final Method findGetter(Class<?> cls, Field field) {
        try {
            return cls.getMethod(field.getName(), new Class[0]);
        } catch (ReflectiveOperationException e) {
            throw recordException(e);
        }
    }

    /**
     * The canonical constructor takes the component types in component order, so those types are
     * gathered first and used as the parameter list for getDeclaredConstructor.
     */
    @Override
    public final Constructor<?> getCanonicalConstructor(Class<?> cls) {
        try {
            Object[] objArr = (Object[]) this.getRecordComponentsMethod.invoke(cls, new Object[0]);
            Class[] clsArr = new Class[objArr.length];
            for (int i = 0; i < objArr.length; i++) {
                clsArr[i] = (Class) this.getTypeMethod.invoke(objArr[i], new Object[0]);
            }
            return cls.getDeclaredConstructor(clsArr);
        } catch (ReflectiveOperationException e) {
            throw recordException(e);
        }
    }

    /**
     * Names come back in the same order as getRecordComponents returns the components.
     */
    @Override
    public final String[] getComponentNames(Class<?> cls) {
        try {
            Object[] objArr = (Object[]) this.getRecordComponentsMethod.invoke(cls, new Object[0]);
            String[] strArr = new String[objArr.length];
            for (int i = 0; i < objArr.length; i++) {
                strArr[i] = (String) this.getNameMethod.invoke(objArr[i], new Object[0]);
            }
            return strArr;
        } catch (ReflectiveOperationException e) {
            throw recordException(e);
        }
    }

    /**
     * The reflective call returns a boxed Boolean, which is unboxed here.
     */
    @Override
    public final boolean isRecord(Class<?> cls) {
        try {
            return ((Boolean) this.isRecordMethod.invoke(cls, new Object[0])).booleanValue();
        } catch (ReflectiveOperationException e) {
            throw recordException(e);
        }
    }
}
