/*
 * Lists the home screen row kinds; each constant's value equals its ordinal, which HomeAdapter
 * relies on when it turns a view type back into a constant through values().
 */
package app.digest;

/**
 * 清單各種 item type
 */
public enum ItemType {
    // view type
    ITEM_READING(0),
    BANNER(1),
    ITEM_BOOK(2),
    ITEM_MAGAZINE(3),
    ITEM_MEDIA(4),
    ITEM_DIGEST(5),
    ITEM_BUFFET(6),
    ITEM_LOCAL_RECOMMED(7),
    ITEM_ZIZI(8),
    ITEM_ESLITE(9),
    ITEM_ALL_YOU_CAN_SCROLL(10),
    ITEM_TOPIC(11),
    ITEM_SMART_RECOMMEND(12),
    ITEM_SECTION_RECOMMEND(13);

    public final int value;

    ItemType(int value) {
        this.value = value;
    }
}
