package bookcase;

import android.view.View;

import com.caldenor.prisaria.fragment.mycontent.MyPubuContentFragment;

import kotlin.jvm.internal.Ref.BooleanRef;

/**
 * Run on the main thread after TaskRunnable kind 2 has looked through the bookcase off it: the
 * book and media racks' notice icons show while the rack holds an unread item and hide otherwise.
 */
public final class UnreadStateRunnable implements Runnable {
    public final BooleanRef hasUnreadBooks;
    public final MyPubuContentFragment fragment;
    public final BooleanRef hasUnreadMedia;

    public UnreadStateRunnable(BooleanRef hasUnreadBooks, MyPubuContentFragment fragment, BooleanRef hasUnreadMedia) {
        this.hasUnreadBooks = hasUnreadBooks;
        this.fragment = fragment;
        this.hasUnreadMedia = hasUnreadMedia;
    }

    @Override
    public void run() {
        fragment.getIvBookNoticeIcon().setVisibility(hasUnreadBooks.element ? View.VISIBLE : View.GONE);
        fragment.getIvMediaNoticeIcon().setVisibility(hasUnreadMedia.element ? View.VISIBLE : View.GONE);
    }
}
