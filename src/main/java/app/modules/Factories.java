/*
 * Holds one shared ObjectFactory per kind. DEFAULT, LIST and ERROR build products of kinds 0, 1
 * and 2.
 */
package app.modules;

public abstract class Factories {
    public static final ObjectFactory DEFAULT = new ObjectFactory(0);

    public static final ObjectFactory LIST = new ObjectFactory(1);

    public static final ObjectFactory ERROR = new ObjectFactory(2);
}
