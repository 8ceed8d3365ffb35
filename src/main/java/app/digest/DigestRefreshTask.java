/*
 * Runs after a digest article is parsed and decides how much of it the reader sees. It first walks
 * the renderer's itemList to build a length-limited excerpt and a three-item preview. Then, based
 * on themeId and subscription, it shows the excerpt, a dimmed paywall preview, an unavailable
 * dialog, or the full list with up to four related articles appended. At the end it broadcasts a
 * share-tooltip action inside the app's own package and hands itemList to a BackgroundTask on a
 * one-shot executor.
 */
package app.digest;

import android.content.Context;
import android.view.View;
import android.content.Intent;

import androidx.fragment.app.FragmentActivity;

import com.caldenor.prisaria.DigestContentActivity;
import com.caldenor.library.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.support.DialogHelper;
import app.support.PermissionChecker;
import app.task2.BackgroundTask;
import digest.DigestEntry;
import app.bookcase.model.DigestHeaderItem;

public final class DigestRefreshTask implements Runnable {
    public final DigestParseTask owner;

    public DigestRefreshTask(DigestParseTask owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        // Marker item with headText hide, appended to the excerpt in the limited-access branches.
        DigestHeaderItem hideItem = new DigestHeaderItem();
        hideItem.headText = "hide";
        String emptyText = "";
        hideItem.sectionCode = "";
        DigestParseTask task = this.owner;
        // Replaced again below; this only clears any previous excerpt.
        task.renderer.itemsCache = new ArrayList<>();
        String sb = "";
        // Counts characters from item 1 onward, leaving out item 0, while the running length is
        // under 801. Text items add their sectionCode; video, audio and img add 100 each. The
        // check comes before appending, so the last counted item can go past 801. Example: lengths
        // 500, img, 300, 200 give 500, 600, 900, then stop, so paragraphCount is 3. With one item
        // or none, paragraphCount keeps its earlier value.
        int i = 1;
        DigestContentFragment renderer;

        //字数
        while (true) {
            renderer = task.renderer;
            if (i >= renderer.itemList.size()) {
                break;
            }
            String headText = ((DigestHeaderItem) renderer.itemList.get(i)).headText;
            if (sb.length() < 801) {
                if (!headText.equals("video") && !headText.equals("audio") && !headText.equals("img")) {
                    sb = new StringBuilder().append(sb).append(((DigestHeaderItem) renderer.itemList.get(i)).sectionCode).toString();
                } else {
                    // media items count as 100 characters
                    StringBuilder builder = new StringBuilder().append(sb);
                    String stars = "";
                    for (int fxa = 0; fxa < 100; fxa++) {
                        stars = (stars + "*");
                    }
                    sb = builder.append(stars).toString();
                }
                renderer.paragraphCount = i;
            }
            i++;
        }
        ArrayList<DigestHeaderItem> localList = new ArrayList<>();
        // The excerpt starts with a Head/H sentinel in place of item 0, then holds items 1 to
        // paragraphCount, skipping indexes past the end of itemList.
        DigestHeaderItem sentinel = new DigestHeaderItem();
        sentinel.headText = "Head";
        sentinel.sectionCode = "H";
        localList.add(sentinel);
        for (int j = 0; j < renderer.paragraphCount + 1; j++) {
            if (renderer.itemList.size() > j && j > 0) {
                localList.add((DigestHeaderItem) renderer.itemList.get(j));
            }
        }
        renderer.itemsCache = localList;
        renderer.pendingItems = new ArrayList<>();
        // The preview takes items 0 to 2, or fewer when itemList holds fewer than three items.
        ArrayList<DigestHeaderItem> previewList = new ArrayList<>();

        //取3篇顯示
        for (int k = 0; k < 3 && k < renderer.itemList.size(); k++) {
            previewList.add((DigestHeaderItem) renderer.itemList.get(k));
        }
        renderer.pendingItems = previewList;
        renderer.nestedScrollingEnabled = false;
        // Channel 1's validity is read once here; the theme 2 branch asks again.
        boolean subscribed = PermissionChecker.isChannelValid("1");
        Context context = task.context;
        String articleId = task.articleId;
        // Theme 3 without subscription records the read under the account plus _noAuth. A
        // playCount of 5 or less shows the excerpt followed by the hide marker. Above 5, the
        // three-item preview is shown behind the paywall layout, with the list dimmed to 5%
        // opacity and nestedScrollingEnabled set.
        if (!subscribed && renderer.themeId == 3) {
            DigestContentFragment.recordRead(renderer, renderer.account + "_noAuth", articleId);
            if (renderer.playCount <= 5) {
                renderer.itemsCache.add(hideItem);
                DigestContentFragment.setupRecycler(renderer, renderer.itemsCache, articleId);
            } else {
                renderer.nestedScrollingEnabled = true;
                DigestContentFragment.setupRecycler(renderer, renderer.pendingItems, articleId);
                renderer.hideContentLayout.setVisibility(View.VISIBLE);
                // Blocks the running thread for 500 ms before the price text is set; an interrupt
                // only prints the stack trace.
                try {
                    Thread.sleep(500L);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                // The price line is formatted with itemCount only while isFetching is set;
                // otherwise it is empty.
                renderer.subscribeMoneyText.setText(renderer.isFetching ? String.format(context.getString(R.string.txt_subscriber_price_6), Integer.valueOf(renderer.itemCount)) : emptyText);
                renderer.contentLayout.setVisibility(View.VISIBLE);
                renderer.toolContainer.setVisibility(View.GONE);
                renderer.recyclerView.setAlpha(0.05F);
            }
        } else if (!PermissionChecker.isChannelValid("1") && renderer.themeId == 2) {
            DigestContentFragment.recordRead(renderer, renderer.account + "_partialAuth", articleId);
            if (renderer.playCount <= 5) {
                renderer.itemsCache.add(hideItem);
                DigestContentFragment.setupRecycler(renderer, renderer.itemsCache, articleId);
            } else {
                renderer.nestedScrollingEnabled = true;
                DigestContentFragment.setupRecycler(renderer, renderer.pendingItems, articleId);
                renderer.hideContentLayout.setVisibility(View.VISIBLE);
                try {
                    Thread.sleep(500L);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                renderer.subscribeMoneyText.setText(renderer.isFetching ? String.format(context.getString(R.string.txt_subscriber_price_6), Integer.valueOf(renderer.itemCount)) : emptyText);
                renderer.contentLayout.setVisibility(View.VISIBLE);
                renderer.toolContainer.setVisibility(View.GONE);
                renderer.recyclerView.setAlpha(0.05F);
                renderer.progressBar.setVisibility(View.GONE);
            }
        } else if (renderer.themeId == 1) {
            // Theme 1 treats an article as readable when sourceType is -1 or positive, so 0 and
            // other negatives are blocked unless editorMode is on. Blocked readers get a dialog
            // whose button uses FinishClickListener mode 1.
            int sourceType = task.sourceType;
            boolean readable = sourceType == -1 || sourceType > 0;
            if (!renderer.editorMode && !readable) {
                renderer.progressBar.setVisibility(View.GONE);
                DialogHelper dialogHelper = DialogHelper.getInstance();
                String title = renderer.getString(R.string.UnableToRead);
                String message = renderer.getString(R.string.ArticleTemporaryUnavailable);
                String button = renderer.getString(com.caldenor.prisaria.R.string.OK);
                FinishClickListener listener = new FinishClickListener(renderer, 1);
                dialogHelper.showAlert(task.context, title, message, button, null, listener, null, false);
            } else {
                renderer.hideContentLayout.setVisibility(View.GONE);
                renderer.recyclerView.setAlpha(1.0F);
                renderer.contentLayout.setVisibility(View.VISIBLE);
                renderer.toolContainer.setVisibility(View.VISIBLE);
                FragmentActivity activity = renderer.activity;
                // Only a DigestContentActivity host adds related articles, and articleId must
                // parse as an int for the id comparison.
                if (activity instanceof DigestContentActivity) {
                    DigestContentActivity digestActivity = (DigestContentActivity) activity;
                    int currentId = Integer.parseInt(articleId);
                    ArrayList<DigestEntry> related;
                    if (digestActivity.trendsList != null) {
                        related = new ArrayList<>();
                        Iterable entries = digestActivity.trendsList;
                        ArrayList<DigestEntry> candidates = new ArrayList<>();
                        for (Object entry : entries) {
                            if (((DigestEntry) entry).data.getId() != currentId) {
                                candidates.add((DigestEntry) entry);
                            }
                        }
                        // pick up to 4 other articles at random
                        if (candidates.size() > 4) {
                            // Draws with replacement and keeps only new picks, so with more than 4
                            // candidates the loop ends with 4 distinct entries. With 4 or fewer,
                            // all are taken; either way the result is then shuffled.
                            while (related.size() < 4 && related.size() < candidates.size()) {
                                DigestEntry picked = (DigestEntry) kotlin.collections.CollectionsKt.random(candidates, kotlin.random.Random.Default);
                                if (!related.contains(picked)) {
                                    related.add(picked);
                                }
                            }
                        } else {
                            related.addAll(candidates);
                        }
                        Collections.shuffle(related);
                    } else {
                        related = null;
                    }
                    // The more_item entry goes into itemList itself after the excerpt and preview
                    // were copied, so only the full list shown next includes it.
                    if (related != null && related.size() > 0) {
                        DigestHeaderItem moreItem = new DigestHeaderItem();
                        moreItem.headText = "more_item";
                        moreItem.extraList = related;
                        renderer.itemList.add(moreItem);
                    }
                }
                DigestContentFragment.setupRecycler(renderer, renderer.itemList, articleId);
            }
        }
        Intent intent = new Intent();
        intent.setAction("digest_share_tooltip");
        // setPackage keeps the broadcast inside this app.
        intent.setPackage(context.getPackageName());
        context.sendBroadcast(intent);
        ArrayList items = renderer.itemList;
        // A new single-thread executor is created per run; shutdown lets the submitted task finish
        // but accepts no further work.
        ExecutorService service = Executors.newSingleThreadExecutor();
        service.submit(new BackgroundTask(7, task, items));
        service.shutdown();
    }
}
