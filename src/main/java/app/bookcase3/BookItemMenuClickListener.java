/*
 * Handles the entries of a bookcase item's menu, with the type code fixed at construction choosing
 * the action. Most actions first dismiss the adapter's more-action dialog. They then check the
 * position against the adapter's sorted and filtered list and act on the ElementDetail at that
 * index: opening the reader, the detail page, the series folder or the export dialog. Actions that
 * need confirmation pass the selected book to another listener. Case 3 builds a type-11 instance
 * of this class with confirmedDetail set, and cases 4 and 5 hand the book to a ClickDispatcher.
 * Codes 12 and 13 are wired by ReadingStateClickListener's reading-state dialog.
 */
package app.bookcase3;


import com.caldenor.prisaria.fragment.bookcase.MyContentItemsAdapter;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import androidx.activity.ComponentActivity;
import androidx.constraintlayout.widget.ConstraintLayout;

import app.account2.BookcaseSync;
import app.analytics2.AnalyticsTracker;
import app.cache2.ElementDetailHolder;
import app.download2.FileType;
import app.epub.Annotation;
import app.epub.html.AnnotationManager;
import app.marks.MarkStore;
import app.marks.NoteItem;
import app.support.DialogHelper;
import app.support.ToastHelper;
import app.util.MultiRoleHolder;
import com.caldenor.prisaria.BookDetailActivity;
import com.caldenor.prisaria.ClickDispatcher;
import com.caldenor.prisaria.LambdaDispatch;
import com.caldenor.prisaria.MediaDetailActivity;
import com.caldenor.prisaria.MyBookcaseFolderBooksActivity;
import com.caldenor.prisaria.R;
import com.caldenor.prisaria.fragment.bookcase.BookcaseItemsModuleFragment;
import com.caldenor.epubreader.epubReaderMVP.DialogActionListener;
import com.caldenor.epubreader.epubReaderMVP.EpubReaderAction;
import com.caldenor.network.beans.sub.ElementDetail;
import com.caldenor.view.CommonDialogBuilder;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref.ObjectRef;
import reader.shared.ReaderUtils;
import kotlin.text.StringsKt;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * One instance is created per menu entry and per item position, and the same class also serves as
 * the confirm listener of the remove dialog.
 */
public final class BookItemMenuClickListener implements View.OnClickListener {
   // selects which bookcase menu action this listener performs
   public final int type;
   /**
    * Supplies the list, context, activity, dialogs, loading helper and book manager that every
    * case works through.
    */
   public final MyContentItemsAdapter adapter;
   /**
    * Index into getSortedAndFilteredBookList(); cases 2 to 10 compare it with the current list
    * size before reading the list.
    */
   public final int position;
   // the book shown in the remove-confirmation dialog, used by type 11
   private ElementDetail confirmedDetail;

   /**
    * confirmedDetail stays null here; only case 3 fills it, so a type-11 listener has to be built
    * through case 3 to have a book to remove.
    */
   public BookItemMenuClickListener(MyContentItemsAdapter adapter, int position, int type) {
      this.type = type;
      this.adapter = adapter;
      this.position = position;
   }

   @Override
   public final void onClick(View view) {
      // Starts as "PDF": case 4 uses it as the target format when the book is EPUB, and case 5
      // overwrites it with "EPUB" for books that are neither PDF nor picture downloads.
      String fileFormat = "PDF";
      FileType pictureType = FileType.PICTURE;
      FileType pdfType = FileType.PDF;
      MyContentItemsAdapter adapter = this.adapter;
      int position = this.position;
      switch (this.type) {
      // Cases 0 and 1 do the same thing: they open the more-actions menu for this position without
      // a bounds check.
      case 0:
         adapter.showMoreActions(position);
         return;
      case 1:
         adapter.showMoreActions(position);
         return;
      case 2: {
         Dialog moreActionDialog = adapter.getMoreActionDialog();
         if (moreActionDialog != null) {
            moreActionDialog.dismiss();
         }

         // A position outside the list does nothing; with five books, positions 0 to 4 pass and 5
         // does not.
         if (position >= 0 && position < adapter.getSortedAndFilteredBookList().size()) {
            Context context = adapter.getContext();
            String loadingText = context.getResources().getString(R.string.loading);
            MultiRoleHolder loadingHelper = adapter.getLoadingDialog();
            // The progress dialog is shown before the background work starts, so the user sees
            // loading until EpubReaderAction finishes.
            loadingHelper.initProgressDialog(context, loadingText);
            loadingHelper.showDialog();
            ElementDetail detail = (ElementDetail) adapter.getSortedAndFilteredBookList().get(position);
            // The book is put into the shared ElementDetailHolder, replacing any earlier entry for
            // it, before the reader action runs.
            ElementDetailHolder.getInstance().addOrReplace(detail);
            // A no-argument Handler binds to the Looper of the thread running onClick, so the
            // background job can post its result back to that thread.
            Handler handler = new Handler();
            EpubReaderAction action = new EpubReaderAction(3, adapter, detail);
            adapter.getBookManager().runInBackground(handler, action);
         }

         return;
      }
      case 3: {
         Dialog moreActionDialog = adapter.getMoreActionDialog();
         if (moreActionDialog != null) {
            moreActionDialog.dismiss();
         }

         // BookcaseSync is created on first use and shared through its static instance field.
         if (BookcaseSync.instance == null) {
            BookcaseSync.instance = new BookcaseSync();
         }

         Intrinsics.checkNotNull(BookcaseSync.instance);
         boolean loaded = BookcaseSync.loaded;
         Context activity = adapter.getActivity();
         // While BookcaseSync.loaded is true, removal is refused with a toast and no dialog opens.
         if (loaded) {
            ToastHelper.showToast(activity, 20, activity.getString(com.example.pubushow.R.string.SyncingPleaseWait));
         } else if (adapter.ensureNetworkToast(activity) && position >= 0 && position < adapter.getSortedAndFilteredBookList().size()) {
            Context context = adapter.getContext();
            String title = context.getResources().getString(com.caldenor.library.R.string.ConfirmToRemoveThisBookFromDevice);
            String message = context.getResources().getString(com.caldenor.library.R.string.OnceDeletedPurchasedBooks);
            String cancelText = context.getResources().getString(com.example.pubushow.R.string.Cancel);
            String deleteText = context.getResources().getString(com.caldenor.library.R.string.CartConfirmDelete);
            DialogHelper dialogHelper = DialogHelper.getInstance();
            BookItemMenuClickListener removeListener = new BookItemMenuClickListener(adapter, position, 11);
            // The book is read now, so the later confirm removes this book even if the list
            // changes while the dialog is open.
            removeListener.confirmedDetail = (ElementDetail) adapter.getSortedAndFilteredBookList().get(position);
            // The cancel label goes in the first button slot with no listener; the delete label
            // carries the type-11 listener.
            dialogHelper.showAlert(adapter.getContext(), title, message, cancelText, deleteText, null, removeListener, true);
         }

         return;
      }
      case 4: {
         Dialog moreActionDialog = adapter.getMoreActionDialog();
         if (moreActionDialog != null) {
            moreActionDialog.dismiss();
         }

         if (position >= 0 && position < adapter.getSortedAndFilteredBookList().size()) {
            ElementDetail detail = (ElementDetail) adapter.getSortedAndFilteredBookList().get(position);
            FileType downloadType = ReaderUtils.getDownloadType(detail);
            String currentFormat;
            // PDF and picture downloads count as "PDF"; every other download type counts as
            // "EPUB".
            if (downloadType != pdfType && downloadType != pictureType) {
               currentFormat = "EPUB";
            } else {
               currentFormat = "PDF";
            }

            ObjectRef targetFormat = new ObjectRef();
            // The target is always the other format: a picture book gives current "PDF" and target
            // "EPUB", and an EPUB book gives target "PDF".
            targetFormat.element = currentFormat.equals("PDF") ? "EPUB" : fileFormat;
            Context context = adapter.getContext();
            // The title receives the target format, and the message receives the current format
            // followed by the target, e.g. ("PDF", "EPUB").
            String title = String.format(context.getResources().getString(com.caldenor.library.R.string.changeToXFormat), Arrays.copyOf(new Object[]{targetFormat.element}, 1));
            String message = String.format(context.getResources().getString(com.caldenor.library.R.string.confirmChangeFormat), Arrays.copyOf(new Object[]{currentFormat, targetFormat.element}, 2));
            String okText = context.getResources().getString(R.string.OK);
            String cancelText = context.getResources().getString(com.example.pubushow.R.string.Cancel);
            DialogHelper dialogHelper = DialogHelper.getInstance();
            // The target is wrapped in an ObjectRef so ClickDispatcher code 11 gets it by
            // reference; the OK button gets this listener and cancel gets none.
            ClickDispatcher confirmListener = new ClickDispatcher(adapter, detail, targetFormat, 11);
            dialogHelper.showAlert(adapter.getContext(), title, message, okText, cancelText, confirmListener, null, true);
         }

         return;
      }
      case 5: {
         Dialog moreActionDialog = adapter.getMoreActionDialog();
         if (moreActionDialog != null) {
            moreActionDialog.dismiss();
         }

         if (position >= 0 && position < adapter.getSortedAndFilteredBookList().size()) {
            ElementDetail detail = (ElementDetail) adapter.getSortedAndFilteredBookList().get(position);
            FileType downloadType = ReaderUtils.getDownloadType(detail);
            // Same classification as case 4: fileFormat keeps "PDF" for PDF and picture downloads
            // and becomes "EPUB" otherwise.
            if (downloadType != pdfType && downloadType != pictureType) {
               fileFormat = "EPUB";
            }

            Context context = adapter.getContext();
            String title = String.format(context.getResources().getString(com.caldenor.library.R.string.downloadXFileAgain), Arrays.copyOf(new Object[]{fileFormat}, 1));
            String message = String.format(context.getResources().getString(com.caldenor.library.R.string.confirmDownloadXFileAgain), Arrays.copyOf(new Object[]{fileFormat}, 1));
            String okText = context.getResources().getString(R.string.OK);
            String cancelText = context.getResources().getString(com.example.pubushow.R.string.Cancel);
            DialogHelper dialogHelper = DialogHelper.getInstance();
            // ClickDispatcher code 12 receives the format string; only the OK button has a
            // listener.
            ClickDispatcher confirmListener = new ClickDispatcher(adapter, detail, fileFormat, 12);
            dialogHelper.showAlert(adapter.getContext(), title, message, okText, cancelText, confirmListener, null, true);
         }

         return;
      }
      case 6: {
         Dialog moreActionDialog = adapter.getMoreActionDialog();
         if (moreActionDialog != null) {
            moreActionDialog.dismiss();
         }

         if (position >= 0 && position < adapter.getSortedAndFilteredBookList().size()) {
            ElementDetail detail = (ElementDetail) adapter.getSortedAndFilteredBookList().get(position);
            Intent intent = new Intent();
            intent.putExtra("productId", detail.getProductId());
            String channelId = detail.getChannelId();
            String documentIdExtra = "0";
            // a numeric, non-zero channel id opens the book from that channel
            if (channelId == null || channelId.length() == 0 || StringsKt.toIntOrNull(detail.getChannelId()) == null || StringsKt.toIntOrNull(detail.getChannelId()) == 0) {
               // Channel ids that are empty, not numeric or zero reach this branch: "library"
               // gives list type 8 with that id, and anything else, such as "0" or "abc", gives
               // type 2 with channel "0". A channel such as "42" takes the else branch below with
               // type 1.
               String libraryChannelId = detail.getChannelId();
               if (libraryChannelId != null && libraryChannelId.length() != 0 && detail.getChannelId().equals("library")) {
                  intent.putExtra("bookListType", 8);
                  intent.putExtra("channelId", detail.getChannelId());
               } else {
                  intent.putExtra("bookListType", 2);
                  intent.putExtra("channelId", "0");
               }
            } else {
               intent.putExtra("bookListType", 1);
               intent.putExtra("channelId", detail.getChannelId());
            }

            String elementId = detail.getElementId();
            // An empty or null element id or document id is sent as "0".
            intent.putExtra("fromBookCaseElementId", elementId != null && elementId.length() != 0 ? detail.getElementId() : "0");
            String documentId = detail.getDocumentId();
            intent.putExtra("fromBookCaseDocumentId", documentId != null && documentId.length() != 0 ? detail.getDocumentId() : documentIdExtra);
            // Types "6" and "7" open MediaDetailActivity and also pass the type; all others open
            // BookDetailActivity.
            boolean isMedia = Intrinsics.areEqual(detail.getType(), "6") || Intrinsics.areEqual(detail.getType(), "7");
            ComponentActivity activity = adapter.getActivity();
            if (!isMedia) {
               intent.setClass(activity, BookDetailActivity.class);
            } else {
               intent.setClass(activity, MediaDetailActivity.class);
               intent.putExtra("type", detail.getType());
            }

            // Request code 1 returns the detail screen's result to the activity's
            // onActivityResult; the analytics event is logged after the start call.
            activity.startActivityForResult(intent, 1);
            AnalyticsTracker.INSTANCE.logElementEvent(adapter.getContext(), detail, "book_action_detail");
         }

         return;
      }
      case 7: {
         Dialog moreActionDialog = adapter.getMoreActionDialog();
         if (moreActionDialog != null) {
            moreActionDialog.dismiss();
         }

         if (position >= 0 && position < adapter.getSortedAndFilteredBookList().size()) {
            ElementDetail detail = (ElementDetail) adapter.getSortedAndFilteredBookList().get(position);
            Intent intent = new Intent();
            intent.setClass(adapter.getContext(), MyBookcaseFolderBooksActivity.class);
            int flag = BookcaseItemsModuleFragment.Companion.getDefaultCode();
            // The folder screen gets the book's series, the size of the unfiltered list and the
            // adapter's current content type.
            intent.putExtra("book_series", detail.getBook_series());
            intent.putExtra("all_booklist_size", adapter.getAllBookList().size());
            intent.putExtra("current_content_type", adapter.getContentType());
            // FLAG_ACTIVITY_NO_ANIMATION opens the folder screen without a transition animation.
            intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            adapter.getActivity().startActivity(intent);
         }

         return;
      }
      case 8: {
         Dialog moreActionDialog = adapter.getMoreActionDialog();
         if (moreActionDialog != null) {
            moreActionDialog.dismiss();
         }

         if (position >= 0 && position < adapter.getSortedAndFilteredBookList().size()) {
            Context context = adapter.getContext();
            CommonDialogBuilder builder = new CommonDialogBuilder(context);
            // The export options view fills the dialog width and is sized to its content in
            // height.
            View exportView = View.inflate(context, R.layout.export_option_view, null);
            exportView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            if (position >= 0 && position < adapter.getSortedAndFilteredBookList().size()) {
               ElementDetail detail = (ElementDetail) adapter.getSortedAndFilteredBookList().get(position);
               View epubLayout = (ConstraintLayout) exportView.findViewById(R.id.cl_epub);
               CheckBox epubNoteBox = (CheckBox) exportView.findViewById(R.id.cb_epub_note);
               CheckBox epubHighlightBox = (CheckBox) exportView.findViewById(R.id.cb_epub_highlight);
               View pdfLayout = (ConstraintLayout) exportView.findViewById(R.id.cl_pdf);
               CheckBox pdfNoteBox = (CheckBox) exportView.findViewById(R.id.cb_pdf_note);
               // EPUB annotations are looked up by documentId and productId joined with an
               // underscore, e.g. document "d1" and product "p9" give "d1_p9".
               ArrayList epubAnnotations = AnnotationManager.loadBookAnnotations(detail.getDocumentId() + "_" + detail.getProductId());
               // the PDF notes are the book's stored marks of type 3 that are not deleted
               ArrayList pdfNotes = new ArrayList<>();
               for (NoteItem mark : (ArrayList<NoteItem>) new MarkStore(context, detail.getDocumentId()).loadMarks(true)) {
                  if (mark.markType == 3) {
                     pdfNotes.add(mark);
                  }
               }
               ArrayList highlights = new ArrayList<>();
               ArrayList notes = new ArrayList<>();

               // split the epub annotations into highlights and notes
               for (Annotation annotation : (ArrayList<Annotation>) epubAnnotations) {
                  // Only annotations whose type is exactly "highlight" count as highlights; every
                  // other type, including null, goes to notes.
                  if ("highlight".equals(annotation.type)) {
                     highlights.add(annotation);
                  } else {
                     notes.add(annotation);
                  }
               }

               // The EPUB section appears only when the book has annotations, and each checkbox
               // only when its list is non-empty. If there are no annotations and no PDF notes,
               // the dialog shows with both sections hidden.
               if (epubAnnotations.size() > 0) {
                  epubLayout.setVisibility(View.VISIBLE);
                  if (highlights.size() > 0) {
                     epubHighlightBox.setVisibility(View.VISIBLE);
                  } else {
                     epubHighlightBox.setVisibility(View.GONE);
                  }

                  if (notes.size() > 0) {
                     epubNoteBox.setVisibility(View.VISIBLE);
                  } else {
                     epubNoteBox.setVisibility(View.GONE);
                  }
               } else {
                  epubLayout.setVisibility(View.GONE);
                  epubNoteBox.setVisibility(View.GONE);
                  epubHighlightBox.setVisibility(View.GONE);
               }

               if (pdfNotes.size() > 0) {
                  pdfLayout.setVisibility(View.VISIBLE);
                  pdfNoteBox.setVisibility(View.VISIBLE);
               } else {
                  pdfLayout.setVisibility(View.GONE);
                  pdfNoteBox.setVisibility(View.GONE);
               }

               // The OK listener receives each checkbox with its matching list, so the export can
               // read which boxes are ticked and which items belong to them.
               builder.setPositiveButton(R.string.OK, new ExportNotesClickListener(epubHighlightBox, highlights, epubNoteBox, notes, pdfNoteBox, pdfNotes, adapter, detail));
               builder.setNegativeButton(com.example.pubushow.R.string.Cancel, new DialogActionListener(adapter, 4));
            }

            builder.showTitle(context.getString(com.caldenor.library.R.string.selectItemsToExport));
            builder.addContentWithoutPadding(exportView);
            builder.setCancelable(true);
            AlertDialog dialog = builder.create();
            dialog.show();
            // The export dialog is kept on the adapter through setRatingDialog.
            adapter.setRatingDialog(dialog);
         }

         return;
      }
      case 9:
         // Title clicks are ignored in edit mode and when the position is not below the list size;
         // otherwise the title string goes to the adapter's listener.
         if (!adapter.getEditMode() && adapter.getSortedAndFilteredBookList().size() != 0 && adapter.getSortedAndFilteredBookList().size() > position) {
            String title = ((ElementDetail) adapter.getSortedAndFilteredBookList().get(position)).getTitle();
            adapter.getListener().onTitleClicked(title);
         }

         return;
      case 10:
         // Same check and callback as case 9.
         if (!adapter.getEditMode() && adapter.getSortedAndFilteredBookList().size() != 0 && adapter.getSortedAndFilteredBookList().size() > position) {
            String title = ((ElementDetail) adapter.getSortedAndFilteredBookList().get(position)).getTitle();
            adapter.getListener().onTitleClicked(title);
         }

         return;
      // The confirmed removal from case 3. It removes the book that was shown in the dialog.
      case 11: {
         // There is no bounds check here, because the book was captured when the dialog opened
         // rather than read again from the list by position.
         ElementDetail detail = this.confirmedDetail;
         Context context = adapter.getContext();
         String loadingText = context.getResources().getString(R.string.loading);
         MultiRoleHolder loadingHelper = adapter.getLoadingDialog();
         loadingHelper.initProgressDialog(context, loadingText);
         loadingHelper.showDialog();
         ElementDetailHolder.getInstance().addOrReplace(detail);
         Handler handler = new Handler();
         LambdaDispatch callback = new LambdaDispatch(18, adapter, detail);
         // The removal runs through submitLoadTask with the adapter's content type, and
         // LambdaDispatch code 18 is called back through the handler bound to the clicking thread.
         adapter.getBookManager().submitLoadTask(context, adapter.getContentType(), handler, callback);
         return;
      }
      // Codes 12 and 13 come from the reading-state dialog's unread and complete options. Both
      // close the state dialog and the more-action dialog before setting their reading state.
      case 12: {
         Dialog confirmDialog = adapter.getConfirmDialog();
         if (confirmDialog != null) {
            confirmDialog.dismiss();
         }

         Dialog moreActionDialog = adapter.getMoreActionDialog();
         if (moreActionDialog != null) {
            moreActionDialog.dismiss();
         }

         // The position goes straight to changeReadingState with no bounds check in this class.
         adapter.changeReadingState(position, MyContentItemsAdapter.ReadingState.UNREAD);
         return;
      }
      default: {
         Dialog confirmDialog = adapter.getConfirmDialog();
         if (confirmDialog != null) {
            confirmDialog.dismiss();
         }

         Dialog moreActionDialog = adapter.getMoreActionDialog();
         if (moreActionDialog != null) {
            moreActionDialog.dismiss();
         }

         // Both reading-state dialogs are closed before the state change, the same order as case
         // 12.
         adapter.changeReadingState(position, MyContentItemsAdapter.ReadingState.READING_COMPLETE);
         return;
      }
      }
   }
}
