/*
 * Builds a plain-text export of a book's highlights and notes when a dialog button is pressed,
 * then shows a dialog whose OK button hands the text to an ActionClickListener. The three check
 * boxes decide which of the three lists given at construction are copied. The text starts with a
 * header, then EPUB notes, EPUB highlights and PDF notes in that order, each section only when its
 * selected list is non-empty. The adapter supplies the context, holds the rating dialog that is
 * dismissed if present, and receives the new export dialog through setWarningDialog.
 */
package app.bookcase3;


import com.caldenor.prisaria.fragment.bookcase.MyContentItemsAdapter;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import app.epub.Annotation;
import app.text.StringFormatter;
import app.marks.NoteItem;
import app.reader.aa.ActionClickListener;
import app.support.ToastHelper;
import kotlin.text.StringsKt;
import com.caldenor.library.R;
import com.caldenor.network.beans.sub.ElementDetail;
import com.caldenor.view.CommonDialogBuilder;

import java.util.ArrayList;
import java.util.Arrays;

public final class ExportNotesClickListener
implements DialogInterface.OnClickListener {
    public final CheckBox highlightBox;
    public final ArrayList highlights;
    public final CheckBox epubNoteBox;
    public final ArrayList epubNotes;
    public final CheckBox pdfNoteBox;
    public final ArrayList pdfNotes;
    public final MyContentItemsAdapter fragment;
    public final ElementDetail item;

    public ExportNotesClickListener(CheckBox highlightBox, ArrayList highlights, CheckBox epubNoteBox, ArrayList epubNotes, CheckBox pdfNoteBox, ArrayList pdfNotes, MyContentItemsAdapter bookcaseAdapter, ElementDetail elementDetail) {
        this.highlightBox = highlightBox;
        this.highlights = highlights;
        this.epubNoteBox = epubNoteBox;
        this.epubNotes = epubNotes;
        this.pdfNoteBox = pdfNoteBox;
        this.pdfNotes = pdfNotes;
        this.fragment = bookcaseAdapter;
        this.item = elementDetail;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        boolean hasSelection;
        ArrayList highlights = this.highlights;
        ArrayList epubNotes = this.epubNotes;
        ArrayList pdfNotes = this.pdfNotes;
        MyContentItemsAdapter bookcaseAdapter = this.fragment;
        ElementDetail elementDetail = this.item;
        ArrayList<Annotation> selectedHighlights = new ArrayList<Annotation>();
        ArrayList<Annotation> selectedEpubNotes = new ArrayList<Annotation>();
        ArrayList<NoteItem> selectedPdfNotes = new ArrayList<NoteItem>();
        CheckBox checkBox = this.highlightBox;
        // Visibility 0 is View.VISIBLE, so a hidden box counts as unchecked. A box that is visible
        // and checked sets hasSelection even when its list is empty; in that case the export holds
        // only the header.
        if (checkBox.getVisibility() == 0 && checkBox.isChecked()) {
            selectedHighlights.addAll(highlights);
            hasSelection = true;
        } else {
            hasSelection = false;
        }
        checkBox = this.epubNoteBox;
        if (checkBox.getVisibility() == 0 && checkBox.isChecked()) {
            selectedEpubNotes.addAll(epubNotes);
            hasSelection = true;
        }
        checkBox = this.pdfNoteBox;
        if (checkBox.getVisibility() == 0 && checkBox.isChecked()) {
            selectedPdfNotes.addAll(pdfNotes);
            hasSelection = true;
        }
        Context context = bookcaseAdapter.getContext();
        // With no box ticked, a toast asks the user to select items and nothing else happens, so
        // the rating dialog stays open.
        if (!hasSelection) {
            ToastHelper.showToast(context, 1, context.getResources().getString(R.string.selectItemsToExport));
            return;
        }
        Dialog dialog = bookcaseAdapter.getRatingDialog();
        if (dialog != null) {
            dialog.dismiss();
        }
        // Title and publication id are read once here for the OK button's listener; the header
        // below reads them again from the item.
        String title = elementDetail.getTitle();
        String publicationId = elementDetail.getPublicationId();
        // header with the book's title, author, publisher and id
        String text = StringFormatter.concatLine("", context.getString(com.example.pubushow.R.string.text_title), "\uff1a", elementDetail.getTitle(), "\n");
        text = StringFormatter.appendLine(text, context.getString(R.string.PublishAuthor), "\uff1a", elementDetail.getAuthor(), "\n");
        text = StringFormatter.appendLine(text, context.getString(R.string.Publisher), "\uff1a", elementDetail.getPublisher(), "\n");
        text = (text + "ID\uff1a" + elementDetail.getPublicationId() + "\n\n");
        boolean hasHighlights = selectedHighlights.size() > 0;
        boolean hasEpubNotes = selectedEpubNotes.size() > 0;
        // The EPUB heading appears once if either EPUB list has items, and notes are written
        // before highlights inside it.
        if (hasHighlights || hasEpubNotes) {
            text = (text + "EPUB\n\n");
            if (hasEpubNotes) {
                text = (text + context.getString(com.example.pubushow.R.string.Note) + "\n\n");
                for (Annotation annotation : selectedEpubNotes) {
                    String chapter = annotation.chapter;
                    // Chapters are stored as zero-based numeric strings and shown one-based, so
                    // "2" prints as "3" through the epub_chapter format. A non-numeric chapter
                    // makes Integer.parseInt throw, which aborts the export.
                    int chapterNumber = Integer.parseInt(chapter) + 1;
                    // "\\t" is a literal backslash followed by t, not a tab character. The
                    // PubuNewline markers are then stripped with a case-sensitive replace.
                    String selectText = annotation.selectText.replace("\\t", "");
                    String selectedText = StringsKt.replace(selectText, "PubuNewline", "", false);
                    // A null or empty note title or content is written as an empty string rather
                    // than as "null".
                    String noteTitle = annotation.noteTitle != null && annotation.noteTitle.length() != 0 ? annotation.noteTitle : "";
                    String content = annotation.content != null && annotation.content.length() != 0 ? annotation.content : "";
                    String chapterFormat = context.getString(com.example.pubushow.R.string.epub_chapter);
                    text = (text + String.format(chapterFormat, Arrays.copyOf(new Object[]{String.valueOf(chapterNumber)}, 1)) + "\n");
                    text = StringFormatter.appendLine(text, context.getString(R.string.selected), "\uff1a", selectedText, "\n");
                    text = (text + context.getString(R.string.NoteTitle) + noteTitle + "\n");
                    text = StringFormatter.appendLine(text, context.getString(com.example.pubushow.R.string.text_content), "\uff1a", content, "\n\n");
                }
            }
            if (hasHighlights) {
                text = (text + context.getString(com.example.pubushow.R.string.HL) + "\n\n");
                for (Annotation annotation : selectedHighlights) {
                    String chapter = annotation.chapter;
                    int chapterNumber = Integer.parseInt(chapter) + 1;
                    String selectText = annotation.selectText.replace("\\t", "");
                    String selectedText = StringsKt.replace(selectText, "PubuNewline", "", false);
                    String chapterFormat = context.getString(com.example.pubushow.R.string.epub_chapter);
                    text = (text + String.format(chapterFormat, Arrays.copyOf(new Object[]{String.valueOf(chapterNumber)}, 1)) + "\n");
                    text = StringFormatter.appendLine(text, context.getString(R.string.selected), "\uff1a", selectedText, "\n\n");
                }
            }
        }
        // The PDF section does not depend on the EPUB one, so it follows the header directly when
        // only PDF notes are selected.
        if (selectedPdfNotes.size() > 0) {
            text = ((text + "PDF\n\n") + context.getString(com.example.pubushow.R.string.Note) + "\n\n");
            for (NoteItem noteItem : selectedPdfNotes) {
                // A PDF note keeps its page in page, its title in text and its body in
                // handwriting (the order PDFNoteBean syncs them in).
                String chapter = noteItem.page;
                String noteTitle = noteItem.text != null && noteItem.text.length() != 0 ? noteItem.text : "";
                String content = noteItem.handwriting != null && noteItem.handwriting.length() != 0 ? noteItem.handwriting : "";
                String chapterFormat = context.getString(com.example.pubushow.R.string.epub_chapter);
                // Unlike EPUB chapters, the PDF page string goes into the chapter format
                // unchanged, with no parsing or offset.
                text = (text + String.format(chapterFormat, Arrays.copyOf(new Object[]{chapter}, 1)) + "\n");
                text = (text + context.getString(R.string.NoteTitle) + noteTitle + "\n");
                text = StringFormatter.appendLine(text, context.getString(com.example.pubushow.R.string.text_content), "\uff1a", content, "\n\n");
            }
        }
        CommonDialogBuilder commonDialogBuilder = new CommonDialogBuilder(context);
        View view = View.inflate(context, com.caldenor.prisaria.R.layout.export_action_view, null);
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        TextView textView = view.findViewById(com.caldenor.prisaria.R.id.tv_local);
        // The app's cache directory path is passed to the OK listener together with the title, id
        // and text.
        String path = context.getCacheDir().getPath();
        String message = context.getString(R.string.exportNotesAndHighlights);
        // The message is formatted with an empty argument array, so any format specifier in it
        // that needs an argument would throw MissingFormatArgumentException.
        textView.setText(String.format(message, Arrays.copyOf(new Object[0], 0)));
        commonDialogBuilder.showCancelButton(context.getString(com.example.pubushow.R.string.Cancel), new BookcaseClickListener(bookcaseAdapter, 5));
        commonDialogBuilder.showOkButton(context.getString(com.caldenor.prisaria.R.string.OK), new ActionClickListener(bookcaseAdapter, title, publicationId, path, text, 3));
        commonDialogBuilder.showTitle(context.getString(R.string.export));
        commonDialogBuilder.addContentWithoutPadding(view);
        commonDialogBuilder.setCancelable(true);
        AlertDialog alertDialog = commonDialogBuilder.create();
        alertDialog.show();
        bookcaseAdapter.setWarningDialog(alertDialog);
    }
}
