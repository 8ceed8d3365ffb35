package com.caldenor.consts;

/**
 * Kind of a tile in the bookcase folder list; FolderAdapter uses the ordinal as the view type.
 */
public enum BookcaseFolderType {
    FOLDER,
    BOOKCASE,
    ADD_NEW_FOLDER
}
