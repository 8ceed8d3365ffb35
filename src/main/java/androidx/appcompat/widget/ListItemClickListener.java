/*
 * Routes a tap on one of several list screens to the action chosen by a, with the owner b cast to
 * the screen type that kind expects. The option kinds (3 to 5) write the chosen value to shared
 * preferences. The PDF kinds pass a page number back through goToPage. The e-book kinds return the
 * chosen annotation or chapter under their own result codes. The login kind turns the row into a
 * carrier type for the holder's primary listener.
 */
package androidx.appcompat.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Toast;

import com.caldenor.prisaria.BackgroundTaskRunner;
import com.caldenor.prisaria.FontSize;
import com.caldenor.prisaria.IndexListener;
import com.caldenor.prisaria.PubuLoginActivity;
import com.caldenor.prisaria.R;
import com.caldenor.prisaria.SettingActivity;
import com.caldenor.prisaria.TranslateSetting;
import com.caldenor.segpdf.GridThumbActivity;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.bookcase2.ReaderTocManager;
import app.epub.Annotation;
import app.marks.BookmarkFragment;
import app.marks.NoteFragment;
import app.marks.NoteItem;
import app.marks.PageRef;
import app.marks.TocFragment;
import app.reader.settings.LanguageOption;
import app.util.MultiRoleHolder;
import bookmark.BookmarkListFragment2;
import bookmark.BookmarkTabFragment;
import bookmark.NoteTabFragment;

/**
 * The item click of the app's option and mark lists; a picks the list and b is its owner:
 * 3 font size, 4 app language, 5 translation, 6 PDF thumbnails, 7 and 8 PDF marks, 10 PDF contents,
 * 11 and 12 e-book bookmarks and notes, 13 e-book chapters, 14 the carrier chooser of the login
 * screen. A PDF list answers its reader with the page under "GoPage".
 */
public final class ListItemClickListener implements AdapterView.OnItemClickListener {
    /**
     * Picks the branch in onItemClick; a and b are fixed at construction, so one listener instance
     * serves one list.
     */
    public final int a;
    public final Object b;

    /**
     * Takes the owner first and the kind second, the reverse of the field order.
     */
    public ListItemClickListener(Object owner, int kind) {
        this.b = owner;
        this.a = kind;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        switch (a) {
            case 3: {
                FontSize activity = (FontSize) b;
                activity.selectedIndex = position;
                // Position 0 maps to minSize and positions 1 to 5 to sizeLevel1 to sizeLevel5,
                // while every position from 6 up falls to sizeLevel6; for example, a tap on row 2
                // stores sizeLevel2.
                int level = position == 0 ? activity.minSize
                        : position == 1 ? activity.sizeLevel1
                        : position == 2 ? activity.sizeLevel2
                        : position == 3 ? activity.sizeLevel3
                        : position == 4 ? activity.sizeLevel4
                        : position == 5 ? activity.sizeLevel5 : activity.sizeLevel6;
                // commit() writes synchronously, so the size is stored before the activity
                // finishes below.
                activity.settings.edit().putInt("Epub_content_textsize", level).commit();
                ((BaseAdapter) parent.getAdapter()).notifyDataSetChanged();
                Toast.makeText(activity, R.string.text_setting_changed, Toast.LENGTH_SHORT).show();
                activity.finish();
                return;
            }
            case 4: {
                // The categories are reloaded for the new language by BackgroundTaskRunner 11,
                // which then closes the settings; each screen applies the language as it opens.
                SettingActivity activity = (SettingActivity) b;
                LanguageOption option = (LanguageOption) parent.getAdapter().getItem(position);
                // The option's code is stored under chooseLanguage in the private "setting" file
                // before the reload task is submitted.
                activity.getSharedPreferences("setting", Context.MODE_PRIVATE).edit().putString("chooseLanguage", option.code).commit();
                if (activity.languageDialog != null) {
                    activity.languageDialog.dismiss();
                }
                // The loading dialog goes up on the main thread before any background work starts.
                activity.loadingDialogHelper.showDialog();
                // A new single-thread executor is made per tap and handed this listener itself.
                // Calling shutdown() right after submit lets that one task finish but accepts no
                // more, so the thread ends with the task.
                ExecutorService executor = Executors.newSingleThreadExecutor();
                executor.submit(new BackgroundTaskRunner(this, 11));
                executor.shutdown();
                return;
            }
            case 5: {
                TranslateSetting activity = (TranslateSetting) b;
                // The row number itself is both the adapter's selection and the stored
                // content_Language value; row 0 stores 0.
                activity.selectedSize = position;
                ((BaseAdapter) parent.getAdapter()).notifyDataSetChanged();
                SharedPreferences.Editor editor = activity.preferences.edit();
                editor.putInt("content_Language", position).commit();
                Toast.makeText(activity, R.string.text_setting_changed, Toast.LENGTH_SHORT).show();
                activity.finish();
                return;
            }
            case 6: {
                GridThumbActivity activity = (GridThumbActivity) b;
                // Grid positions count from 0 but pages from 1, so the first thumbnail returns
                // GoPage 1.
                goToPage(activity, position + 1);
                return;
            }
            case 7: {
                BookmarkFragment fragment = (BookmarkFragment) b;
                int page = BookmarkFragment.nextMarkIndex(fragment, (NoteItem) fragment.items.get(position));
                // The mark's page is saved as text before the reader is sent there.
                BookmarkFragment.saveProgress(fragment, String.valueOf(page));
                goToPage(fragment.getActivity(), page);
                return;
            }
            case 8: {
                NoteFragment fragment = (NoteFragment) b;
                int page = NoteFragment.toMarkIndex(fragment, (NoteItem) fragment.items.get(position));
                NoteFragment.saveProgress(fragment, String.valueOf(page));
                goToPage(fragment.getActivity(), page);
                return;
            }
            case 10: {
                TocFragment fragment = (TocFragment) b;
                PageRef entry = (PageRef) fragment.tocItems.get(position);
                // pageNumber is kept as a string; a non-numeric value makes parseInt throw
                // NumberFormatException.
                goToPage(fragment.getActivity(), Integer.parseInt(entry.pageNumber));
                return;
            }
            case 11: {
                BookmarkTabFragment fragment = (BookmarkTabFragment) b;
                Activity activity = fragment.getActivity();
                // A detached fragment or an unloaded bookmark list makes the tap do nothing.
                if (activity == null || fragment.bookmarks == null) {
                    return;
                }
                Annotation bookmark = (Annotation) fragment.bookmarks.get(position);
                Intent intent = new Intent();
                intent.putExtra("bookmark", bookmark);
                // The chapter extra is added only for an all-digit chapter. For example, "12" adds
                // 12, while null or "c3" leaves it out and the reader gets only the bookmark and
                // position.
                if (bookmark.chapter != null && bookmark.chapter.matches("\\d+")) {
                    intent.putExtra("chapter", Integer.parseInt(bookmark.chapter));
                }
                intent.putExtra("position", bookmark.chapterProgress);
                ((ReaderTocManager) ReaderTocManager.instance.getValue()).pageIndex = position;
                // Result code 3 marks a bookmark, 2 a note and 1 a chapter, so the caller can tell
                // the three lists apart by code.
                activity.setResult(3, intent);
                activity.finish();
                return;
            }
            case 12: {
                NoteTabFragment fragment = (NoteTabFragment) b;
                Activity activity = fragment.getActivity();
                if (activity == null) {
                    return;
                }
                Intent intent = new Intent();
                intent.putExtra("bookmark", (Annotation) fragment.notes.get(position));
                ((ReaderTocManager) ReaderTocManager.instance.getValue()).sectionIndex = position;
                activity.setResult(2, intent);
                activity.finish();
                return;
            }
            case 13: {
                // Chapters count from 1 in the "chapter" extra, as the list was opened with.
                BookmarkListFragment2 fragment = (BookmarkListFragment2) b;
                Activity activity = fragment.getActivity();
                if (activity == null) {
                    return;
                }
                Intent intent = new Intent();
                // Row 0 returns chapter 1, opened at page 0.
                intent.putExtra("chapter", position + 1);
                intent.putExtra("page", 0);
                activity.setResult(1, intent);
                activity.finish();
                return;
            }
            case 14: {
                MultiRoleHolder holder = (MultiRoleHolder) b;
                PubuLoginActivity activity = (PubuLoginActivity) holder.secondary;
                // The row index is turned into a carrier type using the activity's application
                // context.
                int type = PubuLoginActivity.resolveTelecomType(activity, activity.appContext, position);
                if (activity.telecomDialog != null) {
                    activity.telecomDialog.dismiss();
                    // Nulling the field after dismiss means a later null check sees no open
                    // dialog.
                    activity.telecomDialog = null;
                }
                ((IndexListener) holder.primary).onIndexSelected(type);
                return;
            }
            // Any other kind, including 9, ignores the tap.
            default:
        }
    }

    /**
     * Returns nothing when the fragment is detached and getActivity gave null. Otherwise it
     * finishes with RESULT_OK and the page under GoPage.
     */
    private static void goToPage(Activity activity, int page) {
        if (activity == null) {
            return;
        }
        Intent intent = new Intent();
        intent.putExtra("GoPage", page);
        activity.setResult(Activity.RESULT_OK, intent);
        activity.finish();
    }
}
