package app.player;

import android.content.Intent;

import com.example.pubushow.CustomDefaultTimeBar;
import com.example.pubushow.VideoShowPIPView;
import com.caldenor.network.beans.sub.FolderListBean;

import java.util.ArrayList;
import java.util.Formatter;
import java.util.Locale;

import kotlin.Unit;
import com.caldenor.prisaria.fragment.bookcase.MyContentItemsAdapter;
import app.bookdetail.ui.TaskRunner;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Ref.ObjectRef;
import kotlin.jvm.functions.Function3;
import com.google.android.exoplayer2.util.Util;

/**
 * A three-argument callback with two unrelated behaviours chosen by kind. The type of target
 * depends on kind, so a mismatched pair fails with ClassCastException on the first call.
 */
public final class PlaybackCallback extends Lambda implements Function3 {
    public final int kind;
    public final Object target;

    public PlaybackCallback(Object target, int kind) {
        super(3);
        this.kind = kind;
        this.target = target;
    }

    @Override // kotlin.jvm.functions.Function3
    public final Object invoke(Object first, Object second, Object third) {
        switch (this.kind) {
            // Kind 0: target is a VideoShowPIPView. The arguments are mediaId, the current
            // position and the total duration as Numbers. When timeBar is null, only the broadcast
            // is sent.
            case 0: {
                String mediaId = (String) first;
                long currentTime = ((Number) second).longValue();
                long totalTime = ((Number) third).longValue();
                Intrinsics.checkNotNullParameter(mediaId, "mediaId");
                VideoShowPIPView videoShowPIPView = (VideoShowPIPView) this.target;
                CustomDefaultTimeBar customDefaultTimeBar = videoShowPIPView.timeBar;
                if (customDefaultTimeBar != null) {
                    customDefaultTimeBar.setDuration(totalTime);
                }
                CustomDefaultTimeBar customDefaultTimeBar2 = videoShowPIPView.timeBar;
                if (customDefaultTimeBar2 != null) {
                    customDefaultTimeBar2.setPosition(currentTime);
                }
                StringBuilder sb = new StringBuilder();
                Formatter formatter = new Formatter(sb, Locale.getDefault());
                // The broadcast is limited to this app's package. totalTime is sent as text
                // formatted by Util.getStringForTime, currentTime as a raw long, and isPlaying is always false.
                Intent intent = new Intent("PlayerPlayTime");
                intent.putExtra("mediaId", mediaId);
                intent.putExtra("currentTime", currentTime);
                intent.putExtra("totalTime", Util.getStringForTime(sb, formatter, totalTime));
                intent.putExtra("isPlaying", false);
                intent.setPackage(videoShowPIPView.getContext().getPackageName());
                videoShowPIPView.getContext().sendBroadcast(intent);
                return Unit.INSTANCE;
            }
            // Other kinds: target is a MyContentItemsAdapter. Any null argument skips the list rebuild,
            // but the loading indicator is hidden in every case.
            default: {
                FolderListBean folderListBean = (FolderListBean) first;
                ArrayList firstModeList = (ArrayList) second;
                ArrayList secondModeList = (ArrayList) third;
                MyContentItemsAdapter bookcaseAdapter = (MyContentItemsAdapter) this.target;
                if (folderListBean != null && firstModeList != null && secondModeList != null) {
                    ObjectRef objectRef = new ObjectRef();
                    int viewMode = bookcaseAdapter.getContentType();
                    // Content type 1 builds from the second argument and type 2 from the third.
                    // Any other type builds nothing and posts nothing.
                    if (viewMode != 1) {
                        if (viewMode == 2) {
                            objectRef.element = bookcaseAdapter.filterFolderBooks(secondModeList, folderListBean, viewMode);
                        }
                    } else {
                        objectRef.element = bookcaseAdapter.filterFolderBooks(firstModeList, folderListBean, viewMode);
                    }
                    // The list is posted to the UI thread only when filterFolderBooks
                    // returned a non-null result.
                    if (objectRef.element != null) {
                        TaskRunner taskRunner = new TaskRunner(25, bookcaseAdapter, objectRef);
                        bookcaseAdapter.getActivity().runOnUiThread(taskRunner);
                    }
                }
                bookcaseAdapter.getLoadingDialog().dismissDialog();
                return Unit.INSTANCE;
            }
        }
    }
}
