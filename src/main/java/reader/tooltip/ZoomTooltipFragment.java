/*
 * Shows the zoom tooltip page, whose WebView loads an HTML animation from the app's packaged
 * assets folder each time the view is created, so no network access is needed.
 */
package reader.tooltip;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;

import com.caldenor.library.R;

import kotlin.jvm.internal.Intrinsics;

public final class ZoomTooltipFragment extends Fragment {

    @Override // androidx.fragment.app.Fragment
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        View view = inflater.inflate(R.layout.fragment_epub_tooltip_zoom_out, container, false);
        ((WebView) view.findViewById(R.id.webview_animation)).loadUrl("file:///android_asset/animations/img_animate_epub_imgview.html");
        return view;
    }
}
