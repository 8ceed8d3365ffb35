/*
 * Handles three kinds of buttons on the book detail screen, chosen by actionType: 0 builds a share
 * link, 1 closes the message dialog, and any other value toggles the book's collection state.
 * Sharing reads the activity's bookDetail and bookListType and builds a title, a description and
 * Branch link properties. It then asks BranchUniversalObject for a short URL, whose callback
 * receives the title and description. Toggling needs a logged-in user and runs a BookDetailTask2
 * that is kept in the activity's pendingTasks.
 */
package com.caldenor.prisaria;

import android.view.View;

import io.branch.indexing.BranchUniversalObject;
import io.branch.referral.util.LinkProperties;
import app.account2.LoginManager;
import app.work.AppConfig;

import java.util.HashMap;

public final class BookDetailButtonListener implements View.OnClickListener {
    public final int actionType;
    public final BookDetailActivity activity;

    public BookDetailButtonListener(BookDetailActivity activity, int actionType) {
        this.actionType = actionType;
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        switch (actionType) {
            case 0:
                // Share button click handling
                if (activity.bookDetail != null) {
                    String s = String.format(activity.getString(R.string.ShareFromPubu), activity.bookDetail.getTitle());
                    BranchUniversalObject buo = new BranchUniversalObject();
                    buo.setTitle(s);
                    // The description is built in order: a formatted publisher line, then a
                    // formatted author line, each ending in a newline, then the abstract. Empty
                    // parts are skipped, so a book with a publisher and an abstract but no author
                    // gives the publisher line, a newline, then the abstract.
                    String desc = "";
                    if (activity.bookDetail.getPublisher().length() > 0) {
                        desc += String.format(
                                activity.getString(R.string.MetaDescriptionPublisher),
                                activity.bookDetail.getPublisher()
                        ) + "\n";
                    }
                    if (activity.bookDetail.getAuthor() != null &&
                            activity.bookDetail.getAuthor().length() > 0) {
                        desc += String.format(
                                activity.getString(R.string.MetaDescriptionAuthor),
                                activity.bookDetail.getAuthor()
                        ) + "\n";
                    }
                    if (activity.bookDetail.getmAbstract() != null && activity.bookDetail.getmAbstract().length() > 0) {
                        desc += activity.bookDetail.getmAbstract();
                    }
                    // The cover image is attached only when its URL is non-empty.
                    if (activity.bookDetail.getCoverImageUrl().length() > 0) {
                        buo.setContentImageUrl(activity.bookDetail.getCoverImageUrl());
                    }
                    LinkProperties linkProperties = new LinkProperties();
                    linkProperties.addControlParameter("$email_subject", String.format(
                            activity.getString(R.string.ShareFromPubu),
                            activity.bookDetail.getTitle()
                    ));

                    // The deep-link prefix depends on bookListType: 1, 3 and 12 each have their
                    // own prefix, and any other value uses the retail prefix. The product id is
                    // appended, so list type 12 with product id 123 gives the case-12 prefix
                    // followed by 123.
                    String deeplinkPath;
                    switch (activity.bookListType) {
                        case 1:
                            deeplinkPath = "buffet-book://";
                            break;
                        case 3:
                            deeplinkPath = "buffetNotPubuLibrary-book://";
                            break;
                        case 12:
                            deeplinkPath = "pubuLibrary-book://";
                            break;
                        default:
                            deeplinkPath = "retail-book://";
                            break;
                    }
                    String deeplink = deeplinkPath + activity.bookDetail.getProductId();
                    linkProperties.addControlParameter("$deeplink_path", deeplink);

                    // The web fallback starts as the general ebook page with fixed tracking
                    // parameters. List type 1 uses its own ebook path, or its media path when type
                    // is "6" or "7". Other list types use the media path for type "6" and the
                    // album path for type "7".
                    String shareUrl = "https://www.bookstore.example/ebook/" + activity.bookDetail.getProductId() + "?utm_source=bookstore&utm_medium=app&utm_campaign=product-share";

                    if (activity.bookListType == 1) {
                        shareUrl = "https://www.bookstore.example/prisaria/ebook/" + activity.bookDetail.getProductId() +
                                "?utm_source=bookstore&utm_medium=app&utm_campaign=product-share";
                        if (activity.bookDetail.getType().equals("6") || activity.bookDetail.getType().equals("7")) {
                            shareUrl = "https://www.bookstore.example/prisaria/media/" + activity.bookDetail.getProductId() +
                                    "?utm_source=bookstore&utm_medium=app&utm_campaign=product-share";
                        }
                    } else if (activity.bookDetail.getType().equals("6")) {
                        shareUrl = "https://www.bookstore.example/media/" + activity.bookDetail.getProductId() +
                                "?utm_source=bookstore&utm_medium=app&utm_campaign=product-share";
                    } else if (activity.bookDetail.getType().equals("7")) {
                        shareUrl = "https://www.bookstore.example/album/" + activity.bookDetail.getProductId() +
                                "?utm_source=bookstore&utm_medium=app&utm_campaign=product-share";
                    }

                    // The web fallback URLs and redirect mode are added only for list types other
                    // than 3 and 12, and only when AppConfig.isEnabled() returns false. Otherwise
                    // the link carries just the deep link and the email subject.
                    if (activity.bookListType != 3 &&
                            activity.bookListType != 12 &&
                            !AppConfig.isEnabled()) {
                        linkProperties.addControlParameter("$ios_url", shareUrl);
                        linkProperties.addControlParameter("$android_url", shareUrl);
                        linkProperties.addControlParameter("$desktop_url", shareUrl);
                        linkProperties.addControlParameter("$uri_redirect_mode", "1");
                    }

                    // Nothing is shared directly here; the generated short URL reaches
                    // ShareLinkCallback together with the title and description built above.
                    buo.generateShortUrl(
                            activity,
                            linkProperties,
                            new ShareLinkCallback(activity, s, desc)
                    );
                }
                break;

            case 1:
                activity.messageDialog.dismiss();
                break;

            default:
                // Collection button click handling
                if (!LoginManager.getInstance().isLoggedIn(activity.activity)) {
                    activity.launchLoginActivity();
                    return;
                }

                // Create task parameters
                HashMap<String, String> taskParams = new HashMap<>();
                // The collection layout's activated state decides which task is sent. This
                // listener never changes that state, so until something else updates it, repeated
                // clicks send the same task name.
                if (activity.collectionLayout.isActivated()) {
                    taskParams.put("taskName", "deleteCollection");
                } else {
                    taskParams.put("taskName", "addCollection");
                }

                // Create and execute new task
                io.branch.referral.BranchAsyncTask collectionTask = new BookDetailTask2(activity);
                activity.pendingTasks.add(collectionTask);
                collectionTask.executeTask(taskParams);
                break;
        }
    }
}
