/*
 * Resizes a content frame to the window's visible area on each global layout pass. Each pass reads
 * the visible bottom edge and compares it with the last bottom stored on the holder. If the bottom
 * changed and resizing is on, it sets the layout height and requests layout. When the holder's
 * static resize flag is off, it restores MATCH_PARENT and unregisters the listener stored on the
 * holder.
 */
package app.audio.ui;

import android.app.Activity;
import android.graphics.Rect;
import android.view.KeyCharacterMap;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import app.cache.EventViewHolder;

public final class WindowResizeListener implements android.view.ViewTreeObserver.OnGlobalLayoutListener {
   public final Activity activity;
   public final EventViewHolder host;

   public WindowResizeListener(EventViewHolder host, Activity activity) {
      this.host = host;
      this.activity = activity;
   }

   @Override
   public final void onGlobalLayout() {
	   EventViewHolder host = this.host;
	   Rect visibleFrame = new Rect();
	   ((FrameLayout) host.contentView).getWindowVisibleDisplayFrame(visibleFrame);
	   int visibleBottom = visibleFrame.bottom;
	   int lastBottom = host.lastVisibleBottom;
	   Activity activity = this.activity;
	   View content = (FrameLayout) host.contentView;
	   ViewGroup.LayoutParams params = (ViewGroup.LayoutParams) host.layoutParams;
	   // Skipping an unchanged bottom ends the cycle, because requestLayout causes another global
	   // layout pass.
	   if (visibleBottom != lastBottom && EventViewHolder.resizeEnabled) {
		   int rootHeight = content.getRootView().getHeight();
		   Rect decorFrame = new Rect();
		   activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(decorFrame);
		   // The height works out to visibleBottom, less the top inset when the device lacks
		   // either key. For example, root 2000, bottom 1200 and inset 60 with no home key give
		   // 1140.
		   int topInset = decorFrame.top;
		   boolean hasBackKey = KeyCharacterMap.deviceHasKey(4);
		   boolean hasHomeKey = KeyCharacterMap.deviceHasKey(3);
		   // Without both hardware back and home keys the top inset is taken off as well
		   params.height = rootHeight - (rootHeight - visibleBottom) - (hasBackKey && hasHomeKey ? 0 : topInset);
		   content.requestLayout();
		   // Storing the bottom makes the next pass with the same frame do nothing.
		   host.lastVisibleBottom = visibleBottom;
	   } else if (!EventViewHolder.resizeEnabled) {
		   Rect decorFrame = new Rect();
		   activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(decorFrame);
		   params.height = ViewGroup.LayoutParams.MATCH_PARENT;
		   content.requestLayout();
		   // Unregisters the listener held on the host, so later layout passes stop reaching this
		   // code through it.
		   content.getViewTreeObserver().removeOnGlobalLayoutListener((WindowResizeListener) host.layoutListener);
	   }
   }
}
