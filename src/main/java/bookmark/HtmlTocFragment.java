package bookmark;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.support.MediaFileCodec;

import com.caldenor.library.R;

public class HtmlTocFragment extends Fragment {
    public WebView tocWebView;
    public String tocPath;
    public TextView emptyMessage;
    public ProgressBar progressBar;

    public HtmlTocFragment() {}

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getActivity().getIntent().hasExtra("tocpath")) {
            tocPath = getActivity().getIntent().getStringExtra("tocpath");
        }

        // Arguments, when present, replace the path taken from the intent extra.
        if (getArguments() == null) return;
        tocPath = getArguments().getString("tocpath");
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup parent,
                             Bundle savedInstanceState) {
        View htmlToc = layoutInflater.inflate(R.layout.htmltoc, parent, false);
        tocWebView = (WebView) htmlToc.findViewById(R.id.toc_webview);
        emptyMessage = (TextView) htmlToc.findViewById(R.id.tv_empty_msg);
        progressBar = (ProgressBar) htmlToc.findViewById(R.id.progressBar);
        // Without an activity the view is returned with no client set and nothing loaded.
        if (getActivity() == null) return htmlToc;

        boolean isPreview = getActivity().getIntent().getBooleanExtra("EPUB_IS_PREVIEW", false);
        if (isPreview) {
            progressBar.setVisibility(View.GONE);
            tocWebView.setVisibility(View.GONE);
            emptyMessage.setVisibility(View.VISIBLE);
            emptyMessage.setText(R.string.preview_toc);
        } else {
            WebSettings settings = tocWebView.getSettings();
            // File access lets the WebView open the local path given to loadUrl.
            settings.setAllowFileAccess(true);
            settings.setJavaScriptCanOpenWindowsAutomatically(true);
            settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
            settings.setSaveFormData(true);
            settings.setLoadsImagesAutomatically(true);
            settings.setLoadsImagesAutomatically(true);

            tocWebView.setWebViewClient(new TocWebViewClient(this));
            // Decoding runs before loadUrl, so the page load reads the file only after decode has
            // processed it.
            MediaFileCodec.decode(tocPath, false);
            tocWebView.loadUrl("file://"+tocPath);
        }
        return htmlToc;
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Runs in preview mode too, where decode was not called for this path.
        MediaFileCodec.encode(3, tocPath);
    }


}
