package androidx.appcompat.app;

import android.content.Context;
import android.os.Message;

import app.player.VideoCallback;

import com.caldenor.prisaria.BaseCommentActivity;

import com.caldenor.view.FinishBookRatingDialogActivity;
import com.example.pubushow.VideoShowView;

import danmaku.PlayerEvent;

import kotlin.jvm.functions.Function1;

import master.flame.danmaku.ui.widget.DanmakuView;

/**
 * One class serves several roles, chosen by kind: 6 and 7 report a comment upload's progress to a
 * comment screen and to the rating dialog, 13 feeds the control bar's danmaku view, 14 is the VR
 * control bar's callback after its views are rebuilt.
 */
public final class l_2 implements VideoCallback {
    public final int kind;
    public final Object target;
    public final int position;
    // Kind 13: 1 once a batch of comments has been loaded.
    public int b;
    /**
     * As okhttp's frame Settings (TaggedHolder.logSettings): the ids set, a bit each, and their
     * values (c, an int[10] by id).
     */
    public int setBits;
    public Object c = new int[10];

    public boolean r(int id) {
        return (setBits & (1 << id)) != 0;
    }

    public l_2(int kind) {
        this(null, 0, kind);
    }

    public l_2(Object target, int kind) {
        this(target, 0, kind);
    }

    public l_2(Object target, int position, int kind) {
        this.target = target;
        this.position = position;
        this.kind = kind;
    }

    /**
     * Kind 7: the upload has sent written of total bytes; the dialog shows it as 0..100. Kind 6
     * does the same for a comment screen, through its progress handler (a message with arg1).
     */
    public void s(long written, long total) {
        if (kind == 6) {
            if (total > 0) {
                Message message = Message.obtain();
                message.what = 2;
                message.arg1 = (int) (written * 100 / total);
                ((BaseCommentActivity) target).postClickListener.sendMessage(message);
            }
            return;
        }
        FinishBookRatingDialogActivity activity = (FinishBookRatingDialogActivity) target;
        if (activity.getProgressDialog() != null && total > 0) {
            activity.getProgressDialog().setProgress((int) (written * 100 / total));
        }
    }

    /** Kind 13: gets the view ready for comments; onReady receives the display settings once it is. */
    public void q(DanmakuView view, Function1 onReady) {
        if (view == null) {
            return;
        }
        PlayerEvent settings = new PlayerEvent();
        b = 0;
        view.prepare(() -> onReady.invoke(settings));
    }

    /** Kind 13: adds one comment shown when playback reaches time (milliseconds). */
    public void m(Context context, String text, long time, PlayerEvent settings, DanmakuView view) {
        view.addDanmaku(text, time);
    }

    /** Releases the view's comments; returns null for the caller to drop its reference. */
    public static DanmakuView t(DanmakuView view) {
        if (view != null) {
            view.release();
        }
        return null;
    }

    /** Kind 14: the VR control bar was rebuilt, so its previous/next icons are set again. */
    @Override
    public void execute() {
        VideoShowView view = (VideoShowView) target;
        if (view.getMediaList() != null && view.getControlVRView() != null) {
            VideoShowView.updatePrevNextState(view.getMediaList(), position, view.getControlVRView());
        }
    }
}
