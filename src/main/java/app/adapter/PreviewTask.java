/*
 * Decodes one preview page off the UI thread, then hands the bitmap to a preview image view
 * together with the page numbers it shows and the book's marks. doInBackground asks the adapter's
 * controller to build the bitmap from the controller's view state. onPostExecute, back on the UI
 * thread, turns the adapter position into a PageSlot by book direction and page type. It then
 * loads two mark lists, the controller's and a MarkStore's filtered to markType 0, and sets marks,
 * slot and bitmap on the view. All inputs are final fields fixed when the task is constructed.
 */
package app.adapter;

import android.graphics.Bitmap;
import android.os.AsyncTask;

import app.base.contracts.PagePreviewController;
import app.base.contracts.PageSlot;
import app.book.PagesModel;
import app.bookcase.model.AppState;
import app.marks.MarkStore;
import app.marks.NoteItem;
import paging.PageType;
import state.PreviewState;
import app.support.BitmapDecoder;

import com.caldenor.quadero.QuadeRoPreviewActivity;
import com.caldenor.quadero.view.QuadeRoPreviewImageView;

import java.util.ArrayList;

public final class PreviewTask extends AsyncTask<Void, Void, Bitmap> {
    public final PageAdapter holder;
    public final QuadeRoPreviewActivity activity;
    public final int position;
    public final int offset;
    public final QuadeRoPreviewImageView imageView;

    public PreviewTask(PageAdapter adapter, QuadeRoPreviewActivity      pactivity, int pposition,int offset, QuadeRoPreviewImageView pimageView) {
        this.holder = adapter;
        this.activity = pactivity;
        this.position = pposition;
        this.offset = offset;
        this.imageView = pimageView;
    }

    @Override
    public final Bitmap doInBackground(Void... params) {
        PagePreviewController controller = holder.controller;
        BitmapDecoder bitmapLoader = new BitmapDecoder();


        PreviewState pS=controller.viewState;
        // The view state's model must be a PagesModel and its pageType a PageType, or these casts
        // throw ClassCastException; a fresh BitmapDecoder is made per task.
        PagesModel pagesModel=(PagesModel) pS.model;
        Bitmap pageBitmap =
                controller.buildPageBitmap(activity,position,offset, pagesModel,pagesModel.pages , (PageType) pS.pageType, bitmapLoader);
        return pageBitmap;
    }

    @Override
    public final void onPostExecute(Bitmap result) {
        super.onPostExecute(result);
        PageAdapter adapter=holder;
        PagePreviewController controller = adapter.controller;
        PreviewState pS=controller.viewState;

        PageType view_type=(PageType) pS.pageType;
        String direction=((PagesModel) pS.model).book.getDirection();
        PageType vttt=(PageType) pS.pageType;

        // countDisplayPages turns the raw page count into the number of display positions for the
        // current page type, and the clamping below keeps index1 within 0..pageSize.
        int pageSize=controller.countDisplayPages(((PagesModel) pS.model).pages.size(),vttt);
        PageSlot pageSlot=new PageSlot();

        int index2=position;
        int index1=0;
        // Direction "0" counts from the end and any other value from the start: with pageSize 10,
        // position 3 gives 7 for "0" and 4 otherwise; position 12 under "0" gives -2, clamped to
        // 0, and position 10 otherwise gives 11, clamped to 10.
        if (direction.equals("0")) {
            index1 = pageSize - index2;
            if (index1 < 0) {
                index1 = 0;
            }
        } else {
            index1 = index2 + 1;
            if (index1 > pageSize) {
                index1 = pageSize;
            }
        }


        // A single page shows the same index on both sides and is not marked as a two-page spread.
        if (view_type == PageType.SINGLE) {
            int L = index1;
            int R = index1;
            pageSlot.selected = false;
            pageSlot.left = L;
            pageSlot.right = R;
        } else if (view_type == PageType.SINGLEFIRST_DOUBLE) {
            int page_position = offset;
            // The parity of offset picks the rule for lone pages: with even offset both end
            // positions show one page, with odd offset only the end chosen by direction does.
            boolean first_page = (page_position % 2 == 0);

            if (first_page) {
                if (index2 == 0 || index2 == pageSize - 1){
                    pageSlot.selected = false;
                    pageSlot.left = index1;
                    pageSlot.right = index1;
                } else {
                    pageSlot.selected = true;
                    controller.fillPageSlot(direction,pageSlot,index1);
                }
            } else {
                if ((index2 == 0 && direction.equals("1")) ||
                        (index2 == pageSize - 1 && direction.equals("0"))) {
                    pageSlot.selected = false;
                    pageSlot.left = index1;
                    pageSlot.right = index1;
                } else {
                    pageSlot.selected = true;
                    controller.fillPageSlot(direction,pageSlot,index1);
                }
            }
        } else if (view_type == PageType.DOUBLE) {
            int page_position = offset;
            boolean first_page = (page_position % 2 == 0);
            // In DOUBLE an even offset always yields a pair; an odd offset leaves only the last
            // position single. Example: index1 3 gives pages 5 and 6, with 5 on the right under
            // direction "0" and on the left otherwise.
            boolean lastPage=index2==pageSize-1;
            if (first_page){
                {
                    pageSlot.selected = true;
                    if (direction.equals("0")) {
                        pageSlot.right = index1*2-1;
                        pageSlot.left = index1*2;
                    } else {
                        pageSlot.left = index1*2-1;
                        pageSlot.right = index1*2;
                    }
                };
            } else if(lastPage){
                pageSlot.selected = false;
                pageSlot.left = index1;
                pageSlot.right = index1;
            } else {
                pageSlot.selected = true;
                if (direction.equals("0")) {
                    pageSlot.right = index1*2-1;
                    pageSlot.left = index1*2;
                } else {
                    pageSlot.left = index1*2-1;
                    pageSlot.right = index1*2;
                }
            }
        }

        ArrayList<NoteItem> selected_list = new ArrayList<NoteItem>();
        // The controller's marks go to setNoteArray, while the MarkStore list below is filtered
        // and goes to setMarkArray, so the view receives two separate lists.
        ArrayList mark_list = controller.loadMarks(activity,adapter.bookId);
        this.imageView.setNoteArray(mark_list);
        // While AppState.loggedIn is set, marks are kept under a "preView_" prefix, apart from the book's own.
        MarkStore markStore = new MarkStore(activity,(AppState.loggedIn ? "preView_" : "").concat(String.valueOf(adapter.bookId)));
        ArrayList<NoteItem> markArr = (ArrayList<NoteItem>) markStore.loadMarks(true);
        // Only entries with markType 0 are kept; loadMarks(true) is cast unchecked to a NoteItem
        // list.
        for(NoteItem node:markArr){
            if(node.markType==0){
                selected_list.add(node);
            }
        }
        // Marks and the page slot are set before the bitmap, so both are already in place when the
        // image is assigned.
        this.imageView.setMarkArray(selected_list);
        this.imageView.setPageInfo(pageSlot);
        this.imageView.setImageBitmap(result);
    }
}
