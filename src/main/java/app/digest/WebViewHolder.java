/*
 * Holds a WebView, a FrameLayout and an ImageView for one RecyclerView row; the constructor sets
 * none of them, so all three start null.
 */
package app.digest;

import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

public final class WebViewHolder extends RecyclerView.ViewHolder {
  public WebView webView;
  public FrameLayout frameLayout;
  public ImageView imageView;

  public WebViewHolder(View itemView) {
    super(itemView);
  }
}
