/*
 * Names the two storage choices, MAIN and FOLDER, with no further behaviour.
 */
package app.prisaria.storage;

public enum StorageType {
    MAIN,
    FOLDER
}
