/*
 * Runs one narration UI step chosen by its action code. 0 and 1 show the TTS-unsupported dialog, 2
 * refreshes the popup's play state, 3 finds the chapter holding the line being spoken and opens
 * it, 4 hides the loading bar and starts loading text, 5 fills in the title and sentence list, and
 * any other code shows an empty-text toast. Actions 0, 1, 2, 5 and 6 are posted with
 * runOnUiThread, while action 3 runs on a one-off executor thread. Actions 4, 5 and 6 chain
 * together: the load started by 4 reports to TextLoadCallback, which posts 5 or 6.
 */
package epub.tts;

import android.content.Context;
import android.speech.tts.TextToSpeech;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.support.ToastHelper;

import com.caldenor.epubreader.book.NAEpubbook;
import com.caldenor.epubreader.epubReaderMVP.EpubTextSearch;
import com.caldenor.epubreader.epubTtsMVP.view.EpubTTSActivity;
import com.caldenor.epubreader.epubTtsMVP.view.EpubTTSPopUpView;
import com.caldenor.library.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Set;


public final class TtsUiTask implements Runnable {
    /**
     * Picks the branch in run(). Values 0 to 5 have their own cases, and every other value reaches
     * the toast branch.
     */
    public final int action;
    public final EpubTTSActivity owner;

    public TtsUiTask(EpubTTSActivity activity, int index) {
        this.action = index;
        this.owner = activity;
    }

    @Override
    public final void run() {
        EpubTTSActivity owner = this.owner;
        String previousLine = null;
        switch (this.action) {
            case 0:
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(owner, "this$0");
                // Posted by TtsInitListener when the engine reports status -1.
                EpubTTSActivity.showTtsUnsupportedDialog(owner);
                return;
            case 1:
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(owner, "this$0");
                // Posted by TtsInitListener when the activity's tts field is null at
                // initialisation.
                EpubTTSActivity.showTtsUnsupportedDialog(owner);
                return;
            case 2:
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(owner, "this$0");
                EpubTTSPopUpView epubTTSPopUpView = owner.getEpubTTSPopUpView();
                // The popup view must be initialized, and tts must be non-null for checkNotNull.
                if (epubTTSPopUpView == null) {
                    kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("epubTTSPopUpView");
                    throw null;
                }
                TextToSpeech textToSpeech = owner.tts;
                kotlin.jvm.internal.Intrinsics.checkNotNull(textToSpeech);
                // Passes !isSpeaking(), so an idle engine yields true.
                epubTTSPopUpView.setIsPlaying(!textToSpeech.isSpeaking());
                return;
            case 3:
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(owner, "this$0");
                int currentIndex = owner.paragraphIndex;
                String currentContent = (String) owner.ttsContent.get(currentIndex);
                // Null, empty and single-space lines end the lookup without any search.
                if (currentContent == null || currentContent.length() == 0 || currentContent.equals(" ")) {
                    return;
                }
                EpubTextSearch search = EpubTextSearch.INSTANCE;
                // searchAll returns pairs whose first element is a chapter index held as a String,
                // which is parsed with parseInt for the comparison.
                ArrayList result = search.searchAll(currentContent);
                ArrayList curListSearch = new ArrayList();
                for (Object element : result) {
                    // Hits before startingChapter are dropped. With startingChapter 5, a hit in
                    // "3" is ignored and a hit in "7" is kept.
                    if (Integer.parseInt((String) ((kotlin.Pair) element).getFirst()) >= owner.startingChapter) {
                        curListSearch.add(element);
                    }
                }
                if (curListSearch.isEmpty()) {
                    return;
                }
                // A single remaining hit is unambiguous, so that chapter is opened with the
                // current line.
                if (curListSearch.size() == 1) {
                    kotlin.Pair first = (kotlin.Pair) kotlin.collections.CollectionsKt.first(curListSearch);
                    EpubTTSActivity.openChapter(owner, Integer.parseInt((String) first.getFirst()), currentContent);
                    return;
                }
                // The neighbours are the lines at the keys one below and one above. Index 0 has no
                // previous line, and the last index has no next line.
                int nextParg = currentIndex + 1;
                String nextLine = nextParg < owner.ttsContent.size() ? (String) owner.ttsContent.get(nextParg) : null;
                int prevParg = currentIndex - 1;
                if (prevParg >= 0) {
                    previousLine = (String) owner.ttsContent.get(prevParg);
                }
                // With several hits and no non-empty neighbour there is nothing to tell them
                // apart, so no chapter is opened.
                if ((nextLine == null || nextLine.length() == 0) && (previousLine == null || previousLine.length() == 0)) {
                    return;
                }
                ArrayList nextResults = new ArrayList();
                if (nextLine != null && nextLine.length() != 0) {
                    EpubTextSearch nextSearch = EpubTextSearch.INSTANCE;
                    ArrayList nextResult = nextSearch.searchAll(nextLine);
                    nextResults = new ArrayList();
                    for (Object element : nextResult) {
                        if (Integer.parseInt((String) ((kotlin.Pair) element).getFirst()) >= owner.startingChapter) {
                            nextResults.add(element);
                        }
                    }
                }
                ArrayList searchResults = new ArrayList();
                if (previousLine != null && previousLine.length() != 0) {
                    EpubTextSearch previousSearch = EpubTextSearch.INSTANCE;
                    ArrayList searchResult = previousSearch.searchAll(previousLine);
                    searchResults = new ArrayList();
                    for (Object element : searchResult) {
                        if (Integer.parseInt((String) ((kotlin.Pair) element).getFirst()) >= owner.startingChapter) {
                            searchResults.add(element);
                        }
                    }
                }
                // Keep only the chapters that also contain the neighbouring lines
                ArrayList common = new ArrayList();
                // collectionSizeOrDefault only presizes the list. The keys gathered are each hit's
                // chapter string.
                int curKeyCount = kotlin.collections.CollectionsKt.collectionSizeOrDefault(curListSearch, 10);
                ArrayList curIndexKeys = new ArrayList(curKeyCount);
                for (kotlin.Pair pair : (ArrayList<kotlin.Pair>) curListSearch) {
                    curIndexKeys.add((String) pair.getFirst());
                }
                common.add(kotlin.collections.CollectionsKt.toSet(curIndexKeys));
                // A neighbour with no hits is left out of the list instead of being added as an
                // empty set, so it cannot wipe out the intersection.
                if (!nextResults.isEmpty()) {
                    int nextKeyCount = kotlin.collections.CollectionsKt.collectionSizeOrDefault(nextResults, 10);
                    ArrayList nextIndexKeys = new ArrayList(nextKeyCount);
                    Iterator nextIterator = nextResults.iterator();
                    while (nextIterator.hasNext()) {
                        nextIndexKeys.add((String) ((kotlin.Pair) nextIterator.next()).getFirst());
                    }
                    common.add(kotlin.collections.CollectionsKt.toSet(nextIndexKeys));
                }
                if (!searchResults.isEmpty()) {
                    int prevKeyCount = kotlin.collections.CollectionsKt.collectionSizeOrDefault(searchResults, 10);
                    ArrayList prevIndexKeys = new ArrayList(prevKeyCount);
                    Iterator prevIterator = searchResults.iterator();
                    while (prevIterator.hasNext()) {
                        prevIndexKeys.add((String) ((kotlin.Pair) prevIterator.next()).getFirst());
                    }
                    common.add(kotlin.collections.CollectionsKt.toSet(prevIndexKeys));
                }
                Iterator iterator = common.iterator();
                // common always holds the current line's set, so this exception is not reached
                // from the branch above.
                if (!iterator.hasNext()) {
                    throw new UnsupportedOperationException("Empty collection can't be reduced.");
                }
                // The fold runs left to right over the sets in the order current, next, previous.
                Object accumulator = iterator.next();
                while (iterator.hasNext()) {
                    Set other = (Set) iterator.next();
                    Set current = (Set) accumulator;
                    kotlin.jvm.internal.Intrinsics.checkNotNullParameter(current, "<this>");
                    kotlin.jvm.internal.Intrinsics.checkNotNullParameter(other, "other");
                    // Each step intersects a fresh copy. Current {3, 7}, next {7, 9} and previous
                    // {2, 7} reduce to {7}, in the current set's order.
                    Set intersection = new LinkedHashSet(current);
                    intersection.retainAll(other);
                    accumulator = intersection;
                }
                Set commonSet = (Set) accumulator;
                ArrayList matches = new ArrayList();
                // Filtering curListSearch keeps the original pairs, whose chapter string is parsed
                // again for openChapter.
                for (Object element : curListSearch) {
                    if (commonSet.contains(((kotlin.Pair) element).getFirst())) {
                        matches.add(element);
                    }
                }
                // A chapter opens only when exactly one hit survives. Zero means the neighbours
                // disagree, and two or more stay ambiguous, even when they share one chapter.
                if (matches.isEmpty() || matches.size() > 1) {
                    return;
                }
                kotlin.Pair last = (kotlin.Pair) kotlin.collections.CollectionsKt.first(matches);
                EpubTTSActivity.openChapter(owner, Integer.parseInt((String) last.getFirst()), currentContent);
                return;
            case 4:
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(owner, "this$0");
                View view = owner.getLoadingProgressBar();
                if (view == null) {
                    kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("loadingProgressBar");
                    throw null;
                }
                // GONE hides the bar and frees its layout space before the load starts.
                view.setVisibility(View.GONE);
                // The text arrives in TextLoadCallback.onResult, which posts action 5 or 6.
                owner.loadContent(owner.positionKeyword, owner.startingChapter, new TextLoadCallback(owner));
                return;
            case 5:
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(owner, "this$0");
                NAEpubbook nAEpubbook = owner.epubBook;
                kotlin.jvm.internal.Intrinsics.checkNotNull(nAEpubbook);
                TextView textView = owner.epubTitleText;
                if (textView != null) {
                    // presenter, tvEpubTitle and rvTTS must already be initialized and epubBook
                    // must be non-null; a missing one throws before the list is built.
                    if (owner.presenter == null) {
                        kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("presenter");
                        throw null;
                    }
                    textView.setText(nAEpubbook.getBookTitle());
                    LinkedHashMap linkedHashMap = owner.ttsContent;
                    Context context = owner.getMContext();
                    if (context == null) {
                        kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("mContext");
                        throw null;
                    }
                    // Orientation 1 is VERTICAL and false disables reversed layout, so the lines
                    // run top to bottom in key order.
                    LinearLayoutManager layoutManager = new LinearLayoutManager(context, 1, false);
                    RecyclerView recyclerView = owner.ttsRecyclerView;
                    if (recyclerView != null) {
                        recyclerView.setLayoutManager(layoutManager);
                        // The adapter reads paragraphIndex when each row is bound, so the current
                        // line is highlighted.
                        TtsSentenceAdapter ttsSentenceAdapter = new TtsSentenceAdapter(owner, linkedHashMap);
                        RecyclerView recyclerView2 = owner.ttsRecyclerView;
                        if (recyclerView2 != null) {
                            recyclerView2.setAdapter(ttsSentenceAdapter);
                            EpubTTSPopUpView epubTTSPopUpView2 = owner.getEpubTTSPopUpView();
                            if (epubTTSPopUpView2 == null) {
                                kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("epubTTSPopUpView");
                                throw null;
                            }
                            float currentSpeed = owner.currentSpeed;
                            // Refreshes the popup's estimated time from currentSpeed now that the
                            // content is in place.
                            owner.updateEstimatedTime(epubTTSPopUpView2, currentSpeed);
                            return;
                        }
                        kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("rvTTS");
                        throw null;
                    }
                    kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("rvTTS");
                    throw null;
                }
                kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("tvEpubTitle");
                throw null;
            default:
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(owner, "this$0");
                Context toastContext = owner.getMContext();
                if (toastContext == null) {
                    kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("mContext");
                    throw null;
                }
                // Reached by action 6 from TextLoadCallback when the loaded text is blank, and by
                // any other code not given its own case.
                ToastHelper.showToast(toastContext, 5, toastContext.getString(R.string.TTSEmpty));
                return;

        }
    }
}
