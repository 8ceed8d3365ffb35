package com.caldenor.prisaria

/**
 * The sections of the bookcase filter screen, in the order BookcaseFilterActivity reads them. Each
 * read of states gives the screen its own empty set, filled with the values found in the listed
 * items.
 */
enum class FilterCategory {
    READ,
    DOWNLOAD,
    PRODUCT,
    FOLDER,
    FILE_TYPE;

    val states: HashSet<Any?>
        get() = HashSet()
}
