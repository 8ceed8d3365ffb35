/*
 * Packs one deferred action into a Runnable. The constructor stores a target object, an int
 * argument and an action code, and run casts the target to the type that code implies and acts on
 * it. The actions include one-time setup of the digest screen, reader page recycling,
 * text-to-speech creation, a paged highlight download, a reading progress upload, and ExoPlayer
 * audio focus and session callbacks. Each run touches only its own target, and what argument means
 * changes with the action. Three private helpers reach private fields and methods by name for the
 * audio cases, and they turn any reflection failure into an IllegalStateException.
 */
package com.caldenor.prisaria;

import app.adapter.ReaderPagerAdapter;
import android.view.ViewGroup;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.speech.tts.TextToSpeech;
import android.util.SparseArray;
import android.view.View;
import android.widget.TableRow;

import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import app.network.api.ApiService;
import app.book.PageInkState;
import app.book.PagesModel;
import app.bookshop.DigestPagerAdapter;
import com.github.vivchar.viewpagerindicator.ViewPagerIndicator;
import com.caldenor.prisaria.view.BookcaseEditBar;
import com.caldenor.epubreader.epubReaderMVP.NAEpubWebview;
import com.caldenor.epubreader.epubReaderMVP.ReaderTask;
import com.caldenor.epubreader.epubTtsMVP.view.EpubTTSActivity;
import com.caldenor.network.Result;
import com.caldenor.network.beans.BookHighLightListResultBean;
import com.caldenor.network.beans.sub.ElementDetail;
import com.caldenor.network.beans.sub.HighLightList;
import com.caldenor.quadero.QuadeRoActivity;
import app.crashreport.CrashReporter;
import display.DisplayUtils;
import app.highlight.EmptyStateRunnable;
import app.highlight.HighLightListFragment;
import app.log.DebugUtils;
import app.bitmap.ReadingProgressHelper;
import epub.tts.TtsInitListener;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

import kotlin.jvm.internal.Intrinsics;

public final class ActionDispatchRunnable implements Runnable {
    /**
     * Selects the branch in run. Codes 0 to 9 have their own case, and every other value,
     * negatives included, goes to the audio session branch.
     */
    public final int actionType;
    /**
     * Its meaning depends on the branch: page count, page index, font failure reason, TTS listener
     * value, highlight page number, audio focus change or audio session id.
     */
    public final int argument;
    /**
     * Cast in run to the type the branch expects, so a target of another type throws
     * ClassCastException.
     */
    public final Object target;

    public ActionDispatchRunnable(Object target, int argument, int actionType) {
        this.actionType = actionType;
        this.target = target;
        this.argument = argument;
    }

    /**
     * Fixes actionType to 4, so run recycles the view of the page at index argument in the
     * adapter.
     */
    public ActionDispatchRunnable(int argument, Bitmap bitmap, ReaderPagerAdapter target) {
        this(target, argument, 4);
    }

    @Override
    public final void run() {
        int argument = this.argument;
        Object target = this.target;
        switch (this.actionType) {
            case 0: {
                DigestContentActivity activity = (DigestContentActivity) target;
                Intrinsics.checkNotNullParameter(activity, "this$0");
                // Runs only once per activity. initPending is cleared before any view is touched,
                // so if an unset view property throws partway through, later runs skip the rest of
                // the setup instead of retrying it.
                if (activity.initPending) {
                    activity.initPending = false;
                    // One shared click listener goes on the top bar and on each tooltip, back and
                    // share button.
                    View headerView = activity.rlTopBar;
                    View.OnClickListener listener = activity.clickListener;
                    headerView.setOnClickListener(listener);
                    activity.hzvIndicator.setHorizontalScrollBarEnabled(false);
                    View view = activity.tooltipGotItButton;
                    if (view == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("tooltip_gotit_button");
                        throw null;
                    }
                    view.setOnClickListener(listener);
                    View view2 = activity.tooltipFavoriteClose;
                    if (view2 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("tooltip_close");
                        throw null;
                    }
                    view2.setOnClickListener(listener);
                    View view3 = activity.rlBack;
                    if (view3 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("rlBack");
                        throw null;
                    }
                    view3.setOnClickListener(listener);
                    View view4 = activity.rlShare;
                    if (view4 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("rlShare");
                        throw null;
                    }
                    view4.setOnClickListener(listener);
                    View view5 = activity.btTooltipShareGotIt;
                    if (view5 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("btTooltipShareGotIt");
                        throw null;
                    }
                    view5.setOnClickListener(listener);
                    // With fewer than 10 pages the indicator strip wraps its content and uses
                    // gravity 1, horizontal centring, so a short strip sits in the middle. With 10
                    // or more it keeps its layout params from the layout.
                    if (activity.pageCount < 10) {
                        TableRow.LayoutParams layoutParams = new TableRow.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        layoutParams.gravity = 1;
                        activity.hzvIndicator.setLayoutParams(layoutParams);
                    }
                    // A single page needs no indicator. The indicator is hidden and the article
                    // gets 15 times the density value as top padding in its place.
                    if (activity.pageCount == 1) {
                        activity.hzvIndicator.setVisibility(View.GONE);
                        View view6 = activity.llDigestArticle;
                        if (view6 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("llDigestArticle");
                            throw null;
                        }
                        view6.setPadding(0, DisplayUtils.getDensity(activity.mContext) * 15, 0, 0);
                    }
                    if (activity.hideHeader) {
                        activity.rlTopBar.setVisibility(View.GONE);
                    }
                    View view7 = activity.progressBar;
                    if (view7 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("loadingProgressBar");
                        throw null;
                    }
                    view7.setVisibility(View.GONE);
                    Context context = activity.mContext;
                    Intrinsics.checkNotNullExpressionValue(context, "context");
                    View findViewById = activity.findViewById(R.id.vpDigestContent);
                    Intrinsics.checkNotNullExpressionValue(findViewById, "findViewById(R.id.vpDigestContent)");
                    activity.mPager = (ViewPager) findViewById;
                    View findViewById2 = activity.findViewById(R.id.view_pager_indicator);
                    Intrinsics.checkNotNullExpressionValue(findViewById2, "findViewById(R.id.view_pager_indicator)");
                    activity.viewPagerIndicator = (ViewPagerIndicator) findViewById2;
                    FragmentManager fragmentManager = activity.getSupportFragmentManager();
                    Intrinsics.checkNotNullExpressionValue(fragmentManager, "supportFragmentManager");
                    // The adapter's page count comes from argument, while the layout choices above
                    // read activity.pageCount.
                    DigestPagerAdapter digestPagerAdapter = new DigestPagerAdapter(fragmentManager);
                    digestPagerAdapter.pageCount = argument;
                    activity.setPagerAdapter(digestPagerAdapter);
                    activity.mPager.setAdapter(activity.getPagerAdapter());
                    // The activity itself receives page change events, and the indicator is then
                    // bound to the same pager.
                    activity.mPager.addOnPageChangeListener(activity);
                    ViewPagerIndicator viewPagerIndicator = activity.viewPagerIndicator;
                    if (viewPagerIndicator == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("viewPagerIndicator");
                        throw null;
                    }
                    viewPagerIndicator.setupWithViewPager(activity.mPager);
                    ViewPagerIndicator viewPagerIndicator2 = activity.viewPagerIndicator;
                    if (viewPagerIndicator2 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("viewPagerIndicator");
                        throw null;
                    }
                    viewPagerIndicator2.y = activity;
                    Intent intent = new Intent();
                    intent.setAction("onDigestActivityViewComplete");
                    // setPackage limits the broadcast to receivers inside this app's own package.
                    intent.setPackage(activity.getPackageName());
                    context.sendBroadcast(intent);
                    com.android.billingclient.api.i_2.a().a.add(activity);
                }
                return;
            }
            // Cases 1 to 3 pass argument unchanged to a single call on the target.
            case 1:
                ((BookcaseEditBar) target).checkEditFolderTitle(argument);
                return;
            case 2:
                NAEpubWebview.gotoPageIndex((NAEpubWebview) target, argument);
                return;
            case 3:
                ((androidx.core.content.res.ResourcesCompat.FontCallback) target).onFontRetrievalFailed(argument);
                return;
            case 4: {
                ReaderPagerAdapter adapter = (ReaderPagerAdapter) target;
                Intrinsics.checkNotNullParameter(adapter, "this$0");
                // argument indexes adapter.pages. Any exception while fetching or recycling, such
                // as an index outside the list, is uploaded, saved as a crash log and printed,
                // then swallowed so the posting thread keeps going.
                try {
                    DebugUtils.applyDeviceWorkaround("testPageRecycle");
                    adapter.recycleView(((PageInkState) adapter.pages.get(argument)).view);
                } catch (Exception e) {
                    String str = "PReader adapter 386 " + e;
                    Context context2 = adapter.context;
                    DebugUtils.uploadInBackground(context2, "user", str);
                    CrashReporter.logMessage("catch exception!! PReader adapter 386");
                    CrashReporter.saveCrashLog(context2, e);
                    e.printStackTrace();
                }
                return;
            }
            case 5: {
                int i = EpubTTSActivity.NO_ACTION;
                EpubTTSActivity activity2 = (EpubTTSActivity) target;
                Intrinsics.checkNotNullParameter(activity2, "this$0");
                EpubTTSActivity epubTTSActivity = activity2.mContext;
                if (epubTTSActivity == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("mContext");
                    throw null;
                }
                // mContext must already be set. The new TextToSpeech uses the engine read from
                // settings, and its init listener carries argument through to the activity.
                TtsInitListener listener2 = new TtsInitListener(activity2, argument);
                String engine = android.support.v4.media.session.MediaSettings.getTtsEngine(activity2);
                activity2.tts = new TextToSpeech(epubTTSActivity, listener2, engine);
                return;
            }
            case 6: {
                na.g_2 indexManagerState = (na.g_2) target;
                SparseArray sparseArray = indexManagerState.k;
                // argument is the key into the target's SparseArray of TargetData. Whether the
                // lookup found anything is handed on with a message naming argument before
                // anything is removed.
                local.TargetData targetData = (local.TargetData) sparseArray.get(argument);
                yb.l_2.i(targetData != null, "Tried to release nonexistent target: %s", argument);
                // Each DocumentKey the iterator yields for argument goes to persistence.g().c in
                // turn.
                Iterator it = indexManagerState.i.u(argument).iterator();
                while (true) {
                    collection.SortedSetIterator sortedSetIterator = (collection.SortedSetIterator) it;
                    boolean hasNext = ((Iterator) sortedSetIterator.inner).hasNext();
                    na.j_2 persistence = indexManagerState.a_4;
                    // Only after the last key is the target data passed to s. Then argument is
                    // dropped from the SparseArray and targetData.target from the second map.
                    if (!hasNext) {
                        persistence.g().s(targetData);
                        sparseArray.remove(argument);
                        indexManagerState.l.remove(targetData.target);
                        return;
                    }
                    model.DocumentKey documentKey = (model.DocumentKey) sortedSetIterator.next();
                    persistence.g().c(documentKey);
                }
            }
            case 7: {
                HighLightListFragment fragment = (HighLightListFragment) target;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                // Runs the network call on the calling thread. Every UI change is posted with
                // runOnUiThread and is skipped when the fragment is no longer attached to an
                // activity.
                String str2 = fragment.productId;
                // With no product id there is nothing to fetch, so paging stops and empty state 1
                // is shown.
                if (str2 == null || str2.length() == 0) {
                    fragment.hasMore = false;
                    Activity activity3 = fragment.getActivity();
                    if (activity3 != null) {
                        activity3.runOnUiThread(new EmptyStateRunnable(fragment, 1));
                    }
                } else {
                    ArrayList arrayList = fragment.highLightItems;
                    int size = arrayList.size();
                    // Passes the count of items already held and pageSize times argument. For
                    // example, 40 held items, pageSize 20 and argument 2 send (40, 40, productId).
                    Result result = ApiService.getInstance().getHighlightList(size, fragment.pageSize * argument, str2);
                    if (result.isSuccess()) {
                        HighLightList[] highLightArr = ((BookHighLightListResultBean) result.getResultBean()).getHighLightList();
                        // Taken before appending, so it is the position where the new items start.
                        // ReaderTask gets it with the new array to update the list.
                        int size2 = arrayList.size();
                        Intrinsics.checkNotNullParameter(highLightArr, "elements");
                        arrayList.addAll((Collection) kotlin.collections.ArraysKt.asList(highLightArr));
                        Activity activity4 = fragment.getActivity();
                        if (activity4 != null) {
                            activity4.runOnUiThread(new ReaderTask(fragment, size2, highLightArr, 7));
                        }
                        // An empty page ends paging, but the new items, if any, are still shown
                        // first.
                        if (highLightArr.length == 0) {
                            fragment.hasMore = false;
                        }
                        Activity activity5 = fragment.getActivity();
                        if (activity5 != null) {
                            activity5.runOnUiThread(new EmptyStateRunnable(fragment, 0));
                        }
                    } else {
                        // A failed request also ends paging, and empty state 1 is shown.
                        fragment.hasMore = false;
                        Activity activity6 = fragment.getActivity();
                        if (activity6 != null) {
                            activity6.runOnUiThread(new EmptyStateRunnable(fragment, 1));
                        }
                    }
                }
                // Set on every path, so the fragment records argument as its page and becomes
                // ready for another load.
                fragment.page = argument;
                fragment.loaded = false;
                return;
            }
            case 8: {
                // ExoPlayer's AudioFocusManager, its focus listener and the player's component
                // listener are not public, so their members are reached by reflection.
                Object audioFocus = read(target, "this$0");
                // Maps the focus change to the stored state: -3 to 3, -2 to 2, -1 to -1 and 1 to
                // 1.
                if (argument == -3) {
                    write(audioFocus, "audioFocusState", 3);
                } else if (argument == -2) {
                    write(audioFocus, "audioFocusState", 2);
                } else if (argument == -1) {
                    write(audioFocus, "audioFocusState", -1);
                } else if (argument != 1) {
                    audioFocus.getClass();
                    return;
                } else {
                    write(audioFocus, "audioFocusState", 1);
                }
                // The state just written decides the player command. -1 sends command -1 and then
                // abandons focus, 1 sends 1, 2 sends 0, and 3 sends no command.
                int i2 = (int) read(audioFocus, "audioFocusState");
                Object sink = read(audioFocus, "playerControl");
                if (i2 != -1) {
                    if (i2 != 0) {
                        if (i2 != 1) {
                            if (i2 == 2) {
                                call(sink, "executePlayerCommand", int.class, 0);
                            } else if (i2 != 3) {
                                throw new IllegalStateException("Unknown audio focus state: " + i2);
                            }
                        } else {
                            call(sink, "executePlayerCommand", int.class, 1);
                        }
                    }
                } else {
                    call(sink, "executePlayerCommand", int.class, -1);
                    call(audioFocus, "abandonAudioFocusIfHeld", null, null);
                }
                // State 3 lowers the volume multiplier to 0.2, and every other state restores 1.0.
                // For example, argument -3 stores 3 and yields 0.2.
                float f = (int) read(audioFocus, "audioFocusState") == 3 ? 0.2f : 1.0f;
                // The field and the player are updated only when the multiplier changes, so
                // repeated identical events do not reset the volume.
                if ((float) read(audioFocus, "volumeMultiplier") != f) {
                    write(audioFocus, "volumeMultiplier", f);
                    call(sink, "setVolumeMultiplier", float.class, f);
                }
                return;
            }
            case 9: {
                int i3 = QuadeRoActivity.DEFAULT_ZERO;
                QuadeRoActivity activity7 = (QuadeRoActivity) target;
                Intrinsics.checkNotNullParameter(activity7, "this$0");
                PagesModel pagesModel = activity7.createPageSettings;
                if (pagesModel != null && activity7.bookDetail != null) {
                    int i4 = pagesModel.currentPage;
                    int pagePosition = activity7.getPagePosition(pagesModel, activity7.hasActivePicView, i4);
                    PagesModel pagesModel2 = activity7.createPageSettings;
                    Intrinsics.checkNotNull(pagesModel2);
                    int i5 = pagePosition - pagesModel2.pageOffset;
                    if (activity7.bookDetail != null) {
                        ReadingProgressHelper readingProgressHelper = activity7.noteManager;
                        if (readingProgressHelper != null) {
                            PagesModel pagesModel3 = activity7.createPageSettings;
                            Intrinsics.checkNotNull(pagesModel3);
                            if (!pagesModel3.progressDisabled) {
                                QuadeRoActivity context3 = activity7;
                                ElementDetail elementDetail = activity7.bookDetail;
                                Intrinsics.checkNotNull(elementDetail);
                                readingProgressHelper.uploadReadingProgress(context3, i5, argument, elementDetail);
                            }
                        }
                    }
                }
                return;
            }
            default: {
                // An audio renderer's event dispatcher hands its listener the new audio session
                // id. The listener is private, so it and its handler are reached by reflection;
                // ExoPlayer 2.14's listeners have no such handler, so this fails there.
                Object source = target;
                source.getClass();
                int i6 = com.google.android.exoplayer2.util.Util.SDK_INT;
                // Reads the target's private listener field and invokes its onAudioSessionId(int)
                // with argument.
                call(read(source, "listener"), "onAudioSessionId", int.class, argument);
                return;
            }
        }
    }

    /**
     * getDeclaredField searches only the runtime class itself, not its superclasses. A field
     * declared higher up therefore fails, and the failure is wrapped in IllegalStateException.
     */
    private static Object read(Object owner, String name) {
        try {
            java.lang.reflect.Field field = owner.getClass().getDeclaredField(name);
            field.setAccessible(true);
            return field.get(owner);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Field.set unboxes the boxed value into the primitive field, for example an Integer into an
     * int state or a Float into a float multiplier.
     */
    private static void write(Object owner, String name, Object value) {
        try {
            java.lang.reflect.Field field = owner.getClass().getDeclaredField(name);
            field.setAccessible(true);
            field.set(owner, value);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * A null type looks up and invokes a no-argument method. Otherwise it finds a one-parameter
     * method declared with exactly that type and passes value.
     */
    private static void call(Object owner, String name, Class type, Object value) {
        try {
            java.lang.reflect.Method method = type == null ? owner.getClass().getDeclaredMethod(name)
                    : owner.getClass().getDeclaredMethod(name, type);
            method.setAccessible(true);
            if (type == null) {
                method.invoke(owner);
            } else {
                method.invoke(owner, value);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
