/*
 * Abstract contract for record reflection: testing whether a class is a record, listing its
 * component names, and finding its canonical constructor and a field's getter.
 */
package app.reflect;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * Base class for reading record information through reflection.
 */
public abstract class ReflectionAccessor {
    public abstract Method findGetter(Class<?> cls, Field field);

    public abstract Constructor<?> getCanonicalConstructor(Class<?> cls);

    public abstract String[] getComponentNames(Class<?> cls);

    public abstract boolean isRecord(Class<?> cls);
}
