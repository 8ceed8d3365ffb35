package orientation;

import com.example.pubushow.VideoShowView;

import videoplayer.OrientationChangedListener;

/** The video view's own orientation listener (kind 15), set once it locks the screen orientation. */
public final class OrientationChangeHandler implements OrientationChangedListener {
    public final VideoShowView view;
    public final int kind;

    public OrientationChangeHandler(VideoShowView view, int kind) {
        this.view = view;
        this.kind = kind;
    }
}
