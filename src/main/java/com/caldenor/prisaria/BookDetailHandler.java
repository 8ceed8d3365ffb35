/*
 * Turns messages posted to this handler into changes on BookDetailActivity's views and fields,
 * which it reads and writes directly through the activity reference. Message 0 restores the
 * add-to-cart button to its enabled purchase look and shows the cart FAB with the item count.
 * Messages 555 and 666 show and dismiss the cache helper's dialog. Message 777 carries an
 * ElementDetail, possibly null, in obj; it stores it on the activity, hides every action button,
 * then shows the subset chosen by bookListType, login state, channel access and the book's string
 * flags. It may then fire a one-time automatic click, and any other what value does nothing.
 */
package com.caldenor.prisaria;

import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import app.account2.LoginManager;
import bookdetail.ui.ButtonAction;
import app.util.CartCipherHolder;
import app.crashreport.CrashReporter;
import app.support.PermissionChecker;

import com.caldenor.network.beans.sub.ElementDetail;

import java.util.Locale;

/**
 * The no-argument Handler constructor binds to the looper of the creating thread, which must own
 * the activity's views because every branch touches them.
 */
public final class BookDetailHandler extends Handler {
    /**
     * The only state here; every message updates this activity's public fields and widgets.
     */
    public final BookDetailActivity activity;

    public BookDetailHandler(BookDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        super.handleMessage(msg);
        // Message 0 re-enables add-to-cart with the orange background, white text and purchase
        // label, then reveals the FAB and its badge.
        if (msg.what == 0) {
            activity.addToCartButton.setEnabled(true);
            activity.addToCartButton.setBackgroundResource(R.drawable.btn_shape_orange2);
            activity.addToCartButton.setTextColor(activity.activity.getResources().getColor(R.color.white));
            activity.addToCartButton.setText(R.string.DeterminedPurchase);
            activity.floatingButton.setVisibility(View.VISIBLE);
            activity.fabBadgeText.setVisibility(View.VISIBLE);
            try {
                // The badge shows the cart item count as text, so three items give "3". Any
                // exception while reading the cart is sent to the crash reporter and leaves the
                // badge text unchanged, while the button changes above still stand.
                activity.fabBadgeText.setText(CartCipherHolder.getInstance2().getCartItems().size() + "");
            } catch (Exception e) {
                CrashReporter.logMessage("catch exception!! 3981");
                CrashReporter.saveCrashLog(activity.activity, e);
                e.printStackTrace();
            }
        } else if (msg.what == 555) {
            activity.bookCacheHelper.showDialog();
        } else if (msg.what == 666) {
            activity.bookCacheHelper.dismissDialog();
        } else if (msg.what == 777) {
            // lay out the action buttons for the current list type
            ElementDetail detail = (ElementDetail) msg.obj;
            // Stored before layout so later clicks see the same detail. A null obj selects the
            // branches that show toBookCaseButton or addToCartButton instead of
            // alreadyInBookCaseButton.
            activity.elementDetail = detail;
            // Every action view starts hidden and only the spacer visible, so each branch below
            // just turns on what it needs. A list type with no branch ends with only the spacer
            // shown.
            activity.readNowButton.setVisibility(View.GONE);
            activity.readBeforePayButton.setVisibility(View.GONE);
            activity.toBookCaseButton.setVisibility(View.GONE);
            activity.subscribeButton.setVisibility(View.GONE);
            activity.addToCartButton.setVisibility(View.GONE);
            activity.alreadyInBookCaseButton.setVisibility(View.GONE);
            activity.libraryCopyCountText.setVisibility(View.GONE);
            activity.readOnLibraryButton.setVisibility(View.GONE);
            activity.buttonSpaceView.setVisibility(View.VISIBLE);
            activity.userLibraryCopyCountLayout.setVisibility(View.GONE);
            activity.readOnUserLibraryButton.setVisibility(View.GONE);
            activity.loanButton.setVisibility(View.GONE);
            activity.reserveButton.setVisibility(View.GONE);
            // Without bookDetail nothing else runs: the pending auto action stays pending for a
            // later 777 message and the comment views are left as they are.
            if (activity.bookDetail != null) {
                // List type 1: a user logged in through LoginManager with channel "1" valid gets
                // read-now plus the bookcase button matching detail. Anyone else gets preview and
                // subscribe, whose label follows the activity's own loggedIn flag, which is a
                // separate source from LoginManager.
                if (activity.bookListType == 1) {
                    if (LoginManager.getInstance().isLoggedIn(activity.activity) && PermissionChecker.isChannelValid("1")) {
                        activity.readNowButton.setVisibility(View.VISIBLE);
                        if (detail != null) {
                            activity.alreadyInBookCaseButton.setVisibility(View.VISIBLE);
                        } else {
                            activity.toBookCaseButton.setVisibility(View.VISIBLE);
                        }
                    } else {
                        activity.readBeforePayButton.setVisibility(View.VISIBLE);
                        activity.subscribeButton.setVisibility(View.VISIBLE);
                        activity.subscribeButton.setText(activity.loggedIn ? R.string.subscribeBuffet : R.string.More);
                    }
                } else if (activity.bookListType == 2) {
                    // Long-term subscription options are shown only for a non-empty list and a set
                    // loggedIn flag; the button layout below runs either way.
                    if (activity.longTimeSubscribeList != null && activity.longTimeSubscribeList.size() > 0 && activity.loggedIn) {
                        activity.showLongTimeSubscribes();
                    }
                    if (activity.bookDetail == null) return;
                    // Book types other than "0" and "2" get one full-width 36dp button with the
                    // spacer removed: already-in-bookcase when logged in with a detail,
                    // add-to-cart in every other case.
                    if (!activity.bookDetail.getType().equals("0") && !activity.bookDetail.getType().equals("2")) {
                        if (LoginManager.getInstance().isLoggedIn(activity.activity)) {
                            if (detail != null) {
                                activity.buttonSpaceView.setVisibility(View.GONE);
                                activity.alreadyInBookCaseButton.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, MainApp.dpToPx(36)));
                                activity.buttonSpaceView.setVisibility(View.GONE);
                                activity.alreadyInBookCaseButton.setVisibility(View.VISIBLE);
                            } else {
                                activity.buttonSpaceView.setVisibility(View.GONE);
                                activity.addToCartButton.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, MainApp.dpToPx(36)));
                                activity.addToCartButton.setVisibility(View.VISIBLE);
                            }
                        } else {
                            activity.buttonSpaceView.setVisibility(View.GONE);
                            activity.addToCartButton.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, MainApp.dpToPx(36)));
                            activity.addToCartButton.setVisibility(View.VISIBLE);
                        }
                    } else {
                        // Types "0" and "2" keep a two-button row: read-now with
                        // already-in-bookcase when logged in with a detail, otherwise preview with
                        // add-to-cart.
                        if (LoginManager.getInstance().isLoggedIn(activity.activity)) {
                            if (detail != null) {
                                activity.readNowButton.setVisibility(View.VISIBLE);
                                // INVISIBLE rather than GONE keeps the spacer's room between the
                                // two buttons.
                                activity.buttonSpaceView.setVisibility(View.INVISIBLE);
                                activity.alreadyInBookCaseButton.setVisibility(View.VISIBLE);
                            } else {
                                activity.readBeforePayButton.setVisibility(View.VISIBLE);
                                activity.addToCartButton.setVisibility(View.VISIBLE);
                            }
                        } else {
                            activity.readBeforePayButton.setVisibility(View.VISIBLE);
                            activity.addToCartButton.setVisibility(View.VISIBLE);
                        }
                    }
                    // A price of exactly "0" overrides the choice above: preview is hidden and
                    // read-now shown, even next to add-to-cart or the single full-width button.
                    if (activity.bookDetail.getPrice().equals("0")) {
                        activity.readBeforePayButton.setVisibility(View.GONE);
                        activity.readNowButton.setVisibility(View.VISIBLE);
                    }
                } else if (activity.bookListType == 7) {
                    // List type 7 checks the activity's own channelId instead of "1". With access,
                    // read-now is shown with the bookcase button matching detail; without it,
                    // preview and subscribe are shown.
                    activity.readNowButton.setText(R.string.BBReadNow);
                    if (PermissionChecker.isChannelValid(activity.channelId)) {
                        if (detail != null) {
                            activity.readNowButton.setVisibility(View.VISIBLE);
                            activity.alreadyInBookCaseButton.setVisibility(View.VISIBLE);
                        } else {
                            activity.readNowButton.setVisibility(View.VISIBLE);
                            activity.toBookCaseButton.setVisibility(View.VISIBLE);
                        }
                    } else {
                        activity.readBeforePayButton.setVisibility(View.VISIBLE);
                        activity.subscribeButton.setVisibility(View.VISIBLE);
                        activity.subscribeButton.setText(activity.loggedIn ? R.string.ChannelTopViewButtonStatusSubscribe : R.string.More);
                    }
                } else if (activity.bookListType == 3) {
                    // List type 3 branches on the copyStatus string. "-1" shows only a full-width
                    // 38dp library read button. "0" shows the count text and the relabelled
                    // already-in-bookcase button. Any other value shows the count text and the
                    // library read button.
                    activity.alreadyInBookCaseButton.setText(R.string.PubuLibraryReadNowCopyZero);
                    activity.buttonSpaceView.setVisibility(View.VISIBLE);
                    String string = String.format(activity.getString(R.string.txt_bookdetail_loan_count), activity.copyStatus);
                    SpannableString savedVersion = new SpannableString(string);
                    // Colouring applies only when the default locale string contains "zh" and
                    // copyStatus is non-empty, since 2 != length + 2 holds just for a length above
                    // zero. The span then covers length characters from index 2, so "12" colours
                    // indices 2 and 3.
                    if (Locale.getDefault().toString().toLowerCase().contains("zh") && 2 != activity.copyStatus.length() + 2) {
                        int countChar = activity.activity.getResources().getColor(R.color.txt_newspaper_orange);
                        savedVersion.setSpan(new ForegroundColorSpan(countChar), 2, activity.copyStatus.length() + 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                    if (activity.copyStatus.equals("-1")) {
                        activity.buttonSpaceView.setVisibility(View.GONE);
                        activity.readOnLibraryButton.setVisibility(View.VISIBLE);
                        activity.readOnLibraryButton.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, MainApp.dpToPx(38)));
                    } else if (activity.copyStatus.equals("0")) {
                        activity.libraryCopyCountText.setVisibility(View.VISIBLE);
                        activity.libraryCopyCountText.setText(savedVersion);
                        activity.alreadyInBookCaseButton.setVisibility(View.VISIBLE);
                    } else {
                        activity.libraryCopyCountText.setVisibility(View.VISIBLE);
                        activity.libraryCopyCountText.setText(savedVersion);
                        activity.readOnLibraryButton.setVisibility(View.VISIBLE);
                    }
                } else if (activity.bookListType == 8) {
                    // List type 8: a copyStatus of "-2" is replaced by the book's own copy value
                    // before anything reads it.
                    if (activity.copyStatus.equals("-2")) {
                        activity.copyStatus = activity.bookDetail.getCopy();
                    }
                    if (!activity.bookDetail.getReservable().equals("true") && !activity.bookDetail.getLoanable().equals("true")) {
                    }
                    // The row gets a weight sum of 3, full width, 38dp height, centred gravity and
                    // a rule placing it below the on-sale layout. The cast requires buttonLayout's
                    // parent to be a RelativeLayout.
                    activity.buttonLayout.setWeightSum(3.0f);
                    RelativeLayout.LayoutParams savedVersion = (RelativeLayout.LayoutParams) activity.buttonLayout.getLayoutParams();
                    savedVersion.width = FrameLayout.LayoutParams.MATCH_PARENT;
                    savedVersion.height = MainApp.dpToPx(38);
                    savedVersion.addRule(RelativeLayout.BELOW, R.id.onSaleRelativeLayout);
                    activity.buttonLayout.setGravity(Gravity.CENTER);
                    activity.userLibraryCopyCountLayout.setVisibility(View.VISIBLE);
                    // The copy-count block takes weight 1 of the row's 3 when both reservable and
                    // loanable are "false", and 0.9 otherwise.
                    if (activity.bookDetail.getReservable().equals("false") && activity.bookDetail.getLoanable().equals("false")) {
                        ((LinearLayout.LayoutParams) activity.userLibraryCopyCountLayout.getLayoutParams()).weight = 1.0f;
                    } else {
                        ((LinearLayout.LayoutParams) activity.userLibraryCopyCountLayout.getLayoutParams()).weight = 0.9f;
                    }
                    // "-1" is displayed as the no-limit text. Other values appear as they are
                    // after the Copies prefix, or after the reading-count prefix when loanable is
                    // not "true".
                    String publicKey2 = activity.copyStatus;
                    if (publicKey2.equals("-1")) {
                        publicKey2 = activity.getString(R.string.NoLimit);
                    }
                    String string = activity.getString(R.string.Copies) + publicKey2;
                    SpannableString i = new SpannableString(string);
                    if (!activity.bookDetail.getLoanable().equals("true")) {
                        string = activity.getString(R.string.txt_bookdetail_can_reading_count) + publicKey2;
                        i = new SpannableString(string);
                    }
                    // Same colouring rule as type 3 but from index 5: with a zh locale, a count of
                    // "7" colours index 5 only.
                    if (Locale.getDefault().toString().toLowerCase().contains("zh") && 5 != publicKey2.length() + 5) {
                        int exp = activity.activity.getResources().getColor(R.color.txt_newspaper_orange);
                        i.setSpan(new ForegroundColorSpan(exp), 5, publicKey2.length() + 5, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                    activity.userLibraryCopyCountText.setText(i);
                    // With a detail, read-now and already-in-bookcase are shown, and read-now's
                    // label is reset unless keepReadNowText is set.
                    if (detail != null) {
                        if (!activity.keepReadNowText)
                            activity.readNowButton.setText(R.string.BBReadNow);
                        activity.readNowButton.setVisibility(View.VISIBLE);
                        activity.alreadyInBookCaseButton.setVisibility(View.VISIBLE);
                    } else {
                        // Without a detail, the library read button appears unless the user state
                        // denies all. Its style follows getReadable either way: orange and enabled
                        // for "true", grey and disabled otherwise.
                        if (!LoginManager.getInstance().userState.isBlackListAllDeny()) {
                            activity.readOnUserLibraryButton.setVisibility(View.VISIBLE);
                        }
                        if (activity.bookDetail.getReadable().equals("true")) {
                            activity.readOnUserLibraryButton.setBackgroundResource(R.drawable.map_lbs_shape_orange1);
                            activity.readOnUserLibraryButton.setTextColor(activity.activity.getResources().getColor(R.color.btn_orange));
                            activity.readOnUserLibraryButton.setEnabled(true);
                        } else {
                            activity.readOnUserLibraryButton.setBackgroundResource(R.drawable.btn_shape_gray);
                            activity.readOnUserLibraryButton.setTextColor(activity.activity.getResources().getColor(R.color.txt_newspaper_gray2));
                            activity.readOnUserLibraryButton.setEnabled(false);
                        }
                        // The spacer and a second button appear only if the book is reservable,
                        // loanable or already reserved. Loanable wins and shows the loan button.
                        // Otherwise the reserve button shows, grey and disabled with the
                        // already-reserved text when a reservation exists, and orange and enabled
                        // when not.
                        if (!activity.bookDetail.getReservable().equals("true") && !activity.bookDetail.getLoanable().equals("true")
                                && activity.bookDetail.getReservation() == null) {
                            activity.buttonSpaceView.setVisibility(View.GONE);
                        } else {
                            activity.buttonSpaceView.setVisibility(View.VISIBLE);
                            if (activity.bookDetail.getLoanable().equals("true")) {
                                activity.loanButton.setVisibility(View.VISIBLE);
                            } else {
                                if (activity.bookDetail.getReservable().equals("true") || activity.bookDetail.getReservation() != null) {
                                    activity.reserveButton.setVisibility(View.VISIBLE);
                                    if (activity.bookDetail.getReservation() != null) {
                                        activity.reserveButton.setBackgroundResource(R.drawable.btn_shape_gray);
                                        activity.reserveButton.setTextColor(activity.activity.getResources().getColor(R.color.txt_newspaper_gray2));
                                        activity.reserveButton.setText(R.string.actionAlreadyReserve);
                                        activity.reserveButton.setEnabled(false);
                                    } else {
                                        activity.reserveButton.setBackgroundResource(R.drawable.btn_shape_orange2);
                                        activity.reserveButton.setTextColor(activity.activity.getResources().getColor(R.color.white));
                                        activity.reserveButton.setText(R.string.ConfirmBtnTitleLibraryReservation);
                                        activity.reserveButton.setEnabled(true);
                                    }
                                }
                            }
                        }
                    }
                }
                // perform the pending action only once
                if (activity.enabledFlag) {
                    if (activity.autoButtonAction != null && activity.autoButtonAction != ButtonAction.NONE) {
                        // This switches on the ordinal, so reordering ButtonAction changes which
                        // button is clicked. Ordinal 1 reads (the library button for type 3),
                        // ordinal 2 previews, and other ordinals do nothing.
                        switch (activity.autoButtonAction.ordinal()) {
                            case 1:
                                // performClick invokes the button's current click listener
                                // directly, regardless of which buttons the layout above made
                                // visible.
                                if (activity.bookListType == 3) {
                                    activity.readOnLibraryButton.performClick();
                                } else {
                                    activity.readNowButton.performClick();
                                }
                                break;
                            case 2:
                                activity.readBeforePayButton.performClick();
                                break;
                        }
                    }
                    // The flag is cleared even when no action is set or it is NONE, so an auto
                    // click can happen only on the first 777 message that has bookDetail.
                    activity.enabledFlag = false;
                }
                // A non-null detail swaps the not-posted comment layout for the comment button; a
                // null detail leaves both as they were.
                if (detail != null) {
                    activity.notPostCommentLayout.setVisibility(View.GONE);
                    activity.commentButton.setVisibility(View.VISIBLE);
                }
            }
        }
    }
}
