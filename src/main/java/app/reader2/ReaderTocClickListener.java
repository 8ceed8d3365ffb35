/*
 * Handles a tap that picks a position from the thumbnail grid (kind 0) or from the note list (any
 * other kind): it records the choice in the shared ReaderTocManager, returns it as the "nowpage"
 * extra with result code 34952 and finishes the host activity.
 */
package app.reader2;

import android.content.Intent;
import android.view.View;

import app.bookcase2.ReaderTocManager;

public final class ReaderTocClickListener implements View.OnClickListener {

  public final int kind;
  public final Object owner;
  public final int page;
  public final int pageIndex;

  public ReaderTocClickListener(int page, int pageIndex, int kind, Object owner) {
    this.kind = kind;
    this.owner = owner;
    this.page = page;
    this.pageIndex = pageIndex;
  }

  @Override
  public final void onClick(View view) {
    switch (kind) {
      case 0:
        ThumbGridAdapter thumbGridAdapter = (ThumbGridAdapter) this.owner;
        // The tapped adapter position becomes the highlighted cell before the activity closes.
        thumbGridAdapter.currentPage = page;
        thumbGridAdapter.notifyDataSetChanged();
        Intent intent = new Intent();
        intent.putExtra("nowpage", pageIndex);
        ThumbGridFragment thumbGridFragment = thumbGridAdapter.owner;
        if (thumbGridFragment.getActivity() != null) {
          ((ReaderTocManager) ReaderTocManager.instance.getValue()).lineIndex = page;
          thumbGridFragment.getActivity().setResult(34952, intent);
          thumbGridFragment.getActivity().finish();
        }
        return;
      default:
        Intent intent2 = new Intent();
        // page is taken as 1-based and clamped to a 0-based index, so 1 and 0 both give 0 and 5
        // gives 4.
        int b = this.page - 1;
        if (b <= 0) {
          b = 0;
        }
        ((ReaderTocManager) ReaderTocManager.instance.getValue()).depth = this.pageIndex;
        intent2.putExtra("nowpage", b);
        ReaderNoteFragment readerNoteFragment = (ReaderNoteFragment) this.owner;
        readerNoteFragment.getActivity().setResult(34952, intent2);
        readerNoteFragment.getActivity().finish();
        return;
    }
  }
}
