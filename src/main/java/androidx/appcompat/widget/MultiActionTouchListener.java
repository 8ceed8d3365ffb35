package androidx.appcompat.widget;

import android.view.MotionEvent;
import android.view.View;

import androidx.core.view.GestureDetectorCompat;

import com.caldenor.base.BaseGlobalToolBar;
import com.caldenor.prisaria.MainApp;
import com.caldenor.prisaria.PanoramaFragment;
import com.caldenor.quadero.view.JPGView;
import com.google.android.material.appbar.AppBarLayout;

import app.digest.BaseFragment;
import app.digest.WebViewHolder;
import ui.epub.EpubPreviewAdapter;

/** A touch listener whose action is chosen by kind; target is cast to the type each kind expects. */
public final class MultiActionTouchListener implements View.OnTouchListener {
    public final Object target;
    public final int kind;

    public MultiActionTouchListener(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        switch (kind) {
            case 1:
                // The lists under the title bar snap its app bar open or closed, as TrackDetailTouchListener does.
                snapAppBar(((BaseGlobalToolBar) target).appBar, event);
                return false;
            case 2:
                // The panorama follows the gyroscope, not the finger: a tap on it closes the full-screen picture, as a
                // tap on the still picture does (d_2 kind 20).
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    ((PanoramaFragment) target).getActivity().finish();
                }
                return true;
            case 3: {
                // A touch outside the page click menu removes it, as the back key does.
                JPGView jpgView = (JPGView) target;
                if (event.getAction() == MotionEvent.ACTION_OUTSIDE
                        || (event.getAction() == MotionEvent.ACTION_DOWN
                        && (event.getX() < 0 || event.getY() < 0 || event.getX() >= v.getWidth() || event.getY() >= v.getHeight()))) {
                    jpgView.windowManager.removeView(jpgView.jpgMenu);
                    jpgView.lockScreen = false;
                    return true;
                }
                return false;
            }
            case 4:
                // A touch on a page of the EPUB preview goes to the adapter's gesture detector
                // (QuadeRoGestureListener 1: a tap returns that page to the reader).
                return ((GestureDetectorCompat) ((EpubPreviewAdapter) target).webviewFactory.target).onTouchEvent(event);
            case 7: {
                // A touch on a digest video's poster plays the video, as the digest list's poster
                // click does (MultiActionClickListener 4).
                WebViewHolder holder = (WebViewHolder) target;
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    holder.imageView.setVisibility(View.GONE);
                    holder.frameLayout.findViewById(com.example.pubushow.R.id.iv_video_play_button).setVisibility(View.GONE);
                    holder.webView.loadUrl("javascript:(function() { document.getElementsByTagName('video')[0].play(); })()");
                }
                return false;
            }
            case 5:
            case 6:
            case 8:
            case 9:
            case 10:
                // The fragment's pager or list snaps its app bar open or closed when a touch ends.
                snapAppBar(((BaseFragment) target).appBar, event);
                return false;
            default:
                return false;
        }
    }

    private static void snapAppBar(AppBarLayout appBar, MotionEvent event) {
        if (appBar == null) {
            return;
        }
        if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            // Beyond 22dp of travel the bar collapses; otherwise it expands.
            appBar.setExpanded(appBar.getTop() >= -MainApp.dpToPx(22));
        }
    }
}
