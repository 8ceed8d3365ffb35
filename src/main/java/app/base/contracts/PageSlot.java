package app.base.contracts;

/**
 * 雙頁模式中，左右兩頁的選取與頁碼狀態。
 */
public final class PageSlot {
    /** 左頁的 position index。 */
    public int left;
    /** 右頁的 position index。 */
    public int right;
    /** 選取旗標。 */
    public boolean selected;
}
