/*
 * A final, raw ArrayList subtype that adds no members or behavior.
 */
package com.caldenor.prisaria;

import java.util.ArrayList;

public final class BookList extends ArrayList {
}
