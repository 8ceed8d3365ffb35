package com.caldenor.prisaria;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Handler;
import android.view.View;

import app.account2.LoginManager;
import app.cache2.ElementDetailHolder;
import app.digest.SearchBookcaseFragment;
import app.media.ActivityRunnable;
import bookmark.NoteListFragment;

import com.caldenor.epubreader.EpubReaderPreviewActivity;
import com.caldenor.epubreader.epubTtsMVP.view.EpubTTSActivity;
import com.caldenor.epubreader.epubTtsMVP.view.EpubTTSPopUpView;
import com.caldenor.network.beans.sub.ActionData;
import com.caldenor.prisaria.memberCenterMVP.MyOrderActivity;
import com.caldenor.prisaria.memberCenterMVP.NotificationsActivity;
import com.caldenor.prisaria.view.ChangePasswordSuccessDialog;
import com.caldenor.view.CommonDialogBuilder;
import com.caldenor.view.ReaderAdxView;

import java.util.ArrayList;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Ref;

/**
 * One click listener for many owners; kind decides what owner is cast to, and a mismatch throws
 * ClassCastException on click.
 */
public final class ViewClickListener implements View.OnClickListener {
    public final int kind;
    public final Object owner;

    public ViewClickListener(Object owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            // OK of the channel's "no items yet" notice (not cancellable) leaves the subscribe screen
            case 2: {
                SubscribeChannelActivity activity = (SubscribeChannelActivity) owner;
                activity.noProductDialog.dismiss();
                activity.finish();
                return;
            }
            // OK of the password-changed dialog logs the user out
            case 4:
                ChangePasswordSuccessDialog.runLogoutClick((ChangePasswordSuccessDialog) owner, view);
                return;
            // The TTS icon opens or closes the pop-up; the back bar returns to the reader
            case 13: {
                EpubTTSActivity activity = (EpubTTSActivity) owner;
                int id = view.getId();
                if (id == R.id.ivTTS) {
                    activity.showPopUp();
                } else if (id == R.id.rlBackToEpubReader) {
                    activity.finishWithCurrentParagraph();
                }
                return;
            }
            // OK closes the dialog
            case 14:
                ((Dialog) owner).dismiss();
                return;
            case 15:
                EpubTTSPopUpView.onViewClick((EpubTTSPopUpView) owner, view);
                return;
            // The reader's ad switch: its question icon runs the callback the reader gave (none set, nothing)
            case 11: {
                Function0 callback = ((ReaderAdxView) owner).mClickCallBack;
                if (callback != null) {
                    callback.invoke();
                }
                return;
            }
            // The order screen's toolbar back: as the back key (an open order detail closes first)
            case 20:
                ((MyOrderActivity) owner).onBackPressed();
                return;
            // The notifications' toolbar, search and delete controls
            case 21: {
                NotificationsActivity activity = (NotificationsActivity) owner;
                int id = view.getId();
                if (id == R.id.btnSearch) {
                    activity.isSearching = true;
                    activity.enterSearchMode();
                } else if (id == R.id.imgDeleteSearch) {
                    activity.editSearchKeyword.setText("");
                } else if (id == R.id.rlSearchSort) {
                    // the order flips (newest first is the default) and a search made is run again in it
                    activity.enabled = !activity.enabled;
                    if (activity.searchResults != null && activity.keyword != null) {
                        activity.searchResults.removeObserver(activity.dataObserver);
                        activity.searchResults = activity.notificationsViewModel.queryNotifications(activity.keyword, activity.enabled);
                        activity.searchResults.observe(activity, activity.dataObserver);
                    }
                } else if (id == R.id.btnDeleteSure) {
                    // the selected notifications are deleted (the list follows the table) and selection mode ends
                    ArrayList selected = new ArrayList(activity.notificationsAdapter.selectedItems);
                    String userEmail = LoginManager.getInstance().getAccountName();
                    new Thread(() -> {
                        for (Object messageId : selected) {
                            activity.notificationsViewModel.repository.deleteMessage((String) messageId, userEmail);
                        }
                    }).start();
                    activity.onBackPressed();
                } else {
                    // back and cancel: as the back key, which leaves selection, then search, then the screen
                    activity.onBackPressed();
                }
                return;
            }
            // The points store's "How to get points": the points page, as the member centre's question icon opens it
            case 26: {
                Activity activity = (Activity) owner;
                ActionData actionData = new ActionData();
                actionData.setUrl("https://www.ebookstore.example/campaign/game/gachaPoint.html");
                activity.startActivity(new Intent(activity, WebviewActivity.class).putExtra("actionData", actionData));
                return;
            }
            // The page strip's TTS button: "preparing" shows, then the text is checked and TTS opens (ActivityRunnable 0,
            // which closes the dialog); before the first page is drawn the preview webview posts it once drawn
            case 12: {
                EpubReaderPreviewActivity activity = (EpubReaderPreviewActivity) owner;
                activity.showTtsLoading(true);
                if (activity.initialized) {
                    activity.unusedToggle = true;
                } else {
                    new Handler().postDelayed(new ActivityRunnable(activity, 0), 1000);
                }
                return;
            }
            // Cancel of the remove-note/highlight question closes it
            case 18: {
                NoteListFragment fragment = (NoteListFragment) owner;
                if (fragment.menuDialog != null) {
                    fragment.menuDialog.dismiss();
                }
                return;
            }
            // The search's bookcase tab: sign in (as the bookcase's login button), select all, delete the selected
            // after a question (ClickDispatcher 7 then runs startAction), cancel the edit; move and the fab: unsettled
            case 28: {
                SearchBookcaseFragment fragment = (SearchBookcaseFragment) owner;
                int id = view.getId();
                if (id == R.id.btnLoginBookcase) {
                    fragment.requireActivity().startActivityForResult(new Intent(fragment.requireContext(), LoginActivity.class), 300);
                } else if (id == R.id.rl_select_all && fragment.adapter != null) {
                    ElementDetailHolder.getInstance().removeFolders(fragment.adapter.getSortedAndFilteredBookList(), new ArrayList());
                    fragment.adapter.notifyDataSetChanged();
                } else if (id == R.id.rl_delete && fragment.checkSelection()) {
                    Ref.ObjectRef dialog = new Ref.ObjectRef();
                    CommonDialogBuilder builder = new CommonDialogBuilder(fragment.requireContext());
                    builder.showTitle(fragment.getString(com.caldenor.library.R.string.ConfirmToRemoveThisBookFromDevice));
                    builder.showMessage(fragment.getString(com.caldenor.library.R.string.OnceDeletedPurchasedBooks));
                    builder.showOkButton(fragment.getString(com.caldenor.library.R.string.CartConfirmDelete), new ClickDispatcher(dialog, fragment, builder, ClickDispatcher.CASE_7));
                    builder.showCancelButton(fragment.getString(android.R.string.cancel), new DialogDismissListener(5, dialog));
                    dialog.element = builder.show();
                } else if (id == R.id.rl_cancel) {
                    fragment.cancelEdit();
                }
                return;
            }
            // The note dialog's Delete/Cancel button runs the owner's action
            case 29:
                ((Function0) owner).invoke();
                return;
            default:
                return;
        }
    }
}
