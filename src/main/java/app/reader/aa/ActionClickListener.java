/*
 * Handles clicks for four unrelated actions picked by mode: removing a downloaded font file (0), a
 * comment action allowed only to logged-in users (1), a comment action that pairs a UI task with a
 * background task (2), and exporting notes to a text file that is then shared (any other mode).
 * The five Object fields are untyped slots whose meaning depends on the mode, and onClick casts
 * each slot to the type that mode expects. A caller that passes the wrong types for its mode gets
 * a ClassCastException only when the view is clicked. The typed constructor always selects mode 1;
 * the Object constructor takes the mode from its last argument.
 */
package app.reader.aa;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.caldenor.bookInfo.CommentModel;
import com.caldenor.library.R;
import com.caldenor.network.beans.FontInfo;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import app.account2.LoginManager;
import app.analytics.FontManager;
import app.prisaria.storage.AppConstants;
import com.caldenor.prisaria.fragment.bookcase.MyContentItemsAdapter;
import kotlin.jvm.internal.Ref.ObjectRef;
import app.detail.launch.Callback;
import app.download2.BackgroundTask2;
import app.support.ToastHelper;
import app.video.listener.DispatchTask;
import kotlin.text.Charsets;

public final class ActionClickListener implements View.OnClickListener {

    /**
     * Chooses the branch in onClick and never changes for the life of the listener.
     */
    public final int mode;
    public final Object context;
    public final Object textView;
    public final Object activity;
    public final Object imageView;
    public final Object model;

    /**
     * Mode 1 layout, matching what onClick case 1 reads: model holds the comment, and textView and
     * imageView hold the two views handed to the UI task.
     */
    public ActionClickListener(Context context, Activity activity, CommentModel commModel, TextView textView, ImageView btnDoLike) {
        this.mode = 1;
        this.context = context;
        this.activity = activity;
        this.model = commModel;
        this.textView = textView;
        this.imageView = btnDoLike;
    }

    /**
     * Every branch assigns the same argument to the same field, so the argument order is the same
     * for all modes and only onClick reads the slots differently. FontListAdapter, for example,
     * passes the adapter, the font, the download icon, the delete icon, the progress text and 0.
     */
    public ActionClickListener(Object context, Object activity, Object commentDetailView, Object commModel, Object commListener, int i) {
        this.mode = i;
        switch (i){
            case 0:{
                this.context = context;
                this.activity = activity;
                this.imageView = commentDetailView;
                this.model = commModel;
                this.textView =commListener;
                break;
            }
            case 1:{
                this.context = context;
                this.activity = activity;
                this.model = commModel;
                this.textView = commListener;
                this.imageView =commentDetailView;
                break;
            }
            case 2:{
                this.context = context;
                this.activity = activity;
                this.imageView = commentDetailView;
                this.model = commModel;
                this.textView = commListener;
                break;
            }
            default:{
                this.context = context;
                this.activity = activity;
                this.model = commModel;
                this.textView = commListener;
                this.imageView = commentDetailView;
                break;
            }
        }
    }

    @Override
    public final void onClick(View clickView) {
        final CommentModel commModel ;
        TextView txtDoLike;
        ImageView imgDoLike ;
        switch (mode){

            case 0: {
                // Mode 0 layout: activity holds the font, imageView the download icon, model the
                // delete icon and textView the progress text.
                FontInfo font = (FontInfo) this.activity;
                ImageView downloadIv = (ImageView) this.imageView;
                ImageView deleteIv = (ImageView) this.model;
                TextView progressTv = (TextView) this.textView;
                FontManager.lock.getSingleton();
                // The path is FONT_PATH plus the font's file name, for the same font the adapter
                // row was built from.
                String fontPath = AppConstants.FONT_PATH + font.getFontFileName();
                try {
                    File file = new File(fontPath);
                    if (file.exists()) {
                        file.delete();
                    }
                } catch (Exception unused) {

                }
                // The row is reset to the not-downloaded state whether or not the delete worked,
                // because any exception is swallowed above.
                downloadIv.setVisibility(View.VISIBLE);
                deleteIv.setVisibility(View.GONE);
                progressTv.setVisibility(View.GONE);
                break;
            }
            case 1: {
                Context context = (Context) this.context;
                Activity activity = (Activity) this.activity;
                commModel  = (CommentModel) this.model;

                // Logged-out users get no effect. When logged in, the UI task goes to the UI
                // thread and DispatchRunnable kind 7 (the like request) runs on a new thread, with no order between the
                // two.
                if (LoginManager.getInstance().isLoggedIn(context)) {
                    txtDoLike =(TextView) this.textView;
                    imgDoLike = (ImageView) this.imageView;
                    activity.runOnUiThread(new BackgroundTask2(commModel, txtDoLike,context,imgDoLike,17));
                    Runnable runnable = new DispatchRunnable(commModel, 7);
                    new Thread(runnable).start();
                }
                break;
            }
            case 2: {
                // In mode 2, context holds the Activity, activity the ObjectRef of the dialog, imageView
                // the ViewGroup, and textView the Callback.
                Activity activity = (Activity) this.context;
                ObjectRef dialog = (ObjectRef) this.activity;
                ViewGroup commentDetailView = (ViewGroup) this.imageView;
                CommentModel commModel1 = (CommentModel) this.model;
                Callback commListener = (Callback) this.textView;
                // Task 15 goes to the UI thread with the dialog reference and the view group,
                // while task 16 runs on a new thread with the comment and the callback, with no
                // order between the two.
                activity.runOnUiThread(new DispatchTask(15, dialog, commentDetailView));
                Runnable runnable2 = new DispatchTask(16,commModel1, commListener);
                new Thread(runnable2).start();
                break;
            }
            default: {
                // In the default mode, context holds the adapter, activity the title and imageView
                // the publication id (ExportNotesClickListener passes them in that order), textView
                // the export text, and model the target folder path.
                MyContentItemsAdapter bookcaseAdapter = (MyContentItemsAdapter) this.context;
                String bookId = (String) this.activity;
                String bookTitle = (String) this.imageView;
                String highlightsData = (String) this.textView;
                // The warning dialog is closed before the write starts, so it goes away even when
                // the export fails.
                Dialog dialog2 = bookcaseAdapter.getWarningDialog();
                if (dialog2 != null) {
                    dialog2.dismiss();
                }
                String path = (String) this.model;
                Date now = new Date();
                // Only the activity string has path separators replaced; the imageView string goes
                // in unchanged. Example: activity "a/b" and imageView "T" give a_b_T_ followed by
                // the current date as yyyyMMdd and .txt, inside the folder held in model.
                File fileName = new File(path, bookId.replace(File.separatorChar, '_') + "_" + bookTitle + "_" + new SimpleDateFormat("yyyyMMdd", Locale.getDefault()).format(now) + ".txt");
                // Creates a FileOutputStream to write to the file
                try (FileOutputStream writer = new FileOutputStream(fileName)) {
                    // Converts the data string to bytes and writes it to the file
                    byte[] highlightsBytes = highlightsData.getBytes(Charsets.UTF_8);
                    writer.write(highlightsBytes);
                } catch (FileNotFoundException e) {  // Catches exception if the file cannot be found
                    e.printStackTrace();
                    // A null file marks a failed write, so the check below shows the failure toast
                    // instead of sharing.
                    fileName = null;
                } catch (IOException e2) {            // Catches other I/O related exceptions
                    e2.printStackTrace();
                    fileName = null;
                }

                Context context2 = bookcaseAdapter.getContext();
                if (fileName != null) {
                    // The success toast is shown before the existence check, so a missing file
                    // produces both the success and the failure message.
                    ToastHelper.showToast(context2, 1, context2.getResources().getString(R.string.exportCompleted));
                    if (!fileName.exists()) {
                        Toast.makeText(context2, context2.getString(R.string.exportFailed), Toast.LENGTH_LONG).show();
                        break;
                    }
                    // Creates an Intent to share the file to a third-party application.
                    try {
                        // The authority must match a FileProvider declared in the app manifest,
                        // and the file must lie under one of its configured paths, otherwise
                        // getUriForFile throws and the catch below shows the failure toast.
                        Uri uri = FileProvider.getUriForFile(context2, "com.caldenor.prisaria.fileprovider", fileName);
                        Intent shareIntent = new Intent(Intent.ACTION_SEND);
                        shareIntent.setType("text/plain"); // Sets the type of content being shared
                        shareIntent.putExtra(Intent.EXTRA_SUBJECT, context2.getString(R.string.exportNotesAndHighlights) + " - " + bookId); // Sets a subject for the shared content
                        shareIntent.putExtra(Intent.EXTRA_TEXT, context2.getString(R.string.exportNotesAndHighlights) + " - " + bookId); // Sets a text description
                        shareIntent.putExtra(Intent.EXTRA_STREAM, uri);  // Sets the Uri of the file to share
                        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);  // Adds a flag to grant read permission to the file's Uri
                        Intent chooser = Intent.createChooser(shareIntent, context2.getString(R.string.exportNotesAndHighlights));
                        // Besides the flag on the intent, read permission on the URI is granted
                        // directly to each app that resolves the send intent.
                        List<ResolveInfo> resolvedIntentActivities = context2.getPackageManager()
                                .queryIntentActivities(shareIntent, PackageManager.MATCH_DEFAULT_ONLY);
                        for (ResolveInfo resolvedIntentInfo : resolvedIntentActivities) {
                            ActivityInfo info = resolvedIntentInfo.activityInfo;
                            String packageName = info.packageName;
                            context2.grantUriPermission(packageName, uri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        }
                        // The chooser starts from the adapter's activity, not from context2.
                        bookcaseAdapter.getActivity().startActivity(chooser); // Starts the third-party application for sharing
                    } catch (Exception e3) {
                        e3.printStackTrace();
                        Toast.makeText(context2, context2.getString(R.string.exportFailed), Toast.LENGTH_LONG).show();
                    }
                    break;
                }
                // Reached only when the write failed and fileName was set to null.
                ToastHelper.showToast(context2, 1, context2.getResources().getString(R.string.exportFailed));
                break;
            }
        }
    }
}
