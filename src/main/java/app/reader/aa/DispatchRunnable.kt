/*
 * Bundles many unrelated small tasks behind one Runnable. kind picks the branch, and target is
 * cast to the type that branch needs, so a mismatched pair throws ClassCastException when the task
 * runs. The branches refresh UI state, drive private members of libraries by reflection, rethrow
 * errors, cancel work, or build a category pager. The secondary constructor fixes kind 16 for an
 * AllYouCanScrollFragment and ignores its ReaderPrefs argument. Each branch reads its target's
 * state when it runs, not when it is built, so it acts on whatever the target holds once the task
 * is executed.
 */
package app.reader.aa

import android.app.AlertDialog
import android.content.SharedPreferences
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.work.CoroutineWorker
import com.example.pubushow.bottomview.RelateVideoListView
import com.journeyapps.barcodescanner.CameraPreview
import com.caldenor.base.BaseGlobalActivity
import com.caldenor.bookInfo.CommentModel
import com.caldenor.prisaria.PageEventListener
import com.caldenor.prisaria.fragment.MixedPrisaRia.MixedPrisaRiaFragment
import com.caldenor.prisaria.fragment.allyoucanscroll.AllYouCanScrollFragment
import com.caldenor.prisaria.fragment.bookcase.DigestFavoriteFragment
import com.caldenor.prisaria.fragment.category.CategorySubPage.CategorySubPageFragment
import com.caldenor.epubreader.view.EpubReaderAaView
import app.home.DailyRecommendFragment
import prefs.ReaderPrefs
import java.util.ArrayDeque
import java.util.Locale
import java.util.concurrent.ScheduledFuture
import kotlin.jvm.internal.Ref.ObjectRef
import app.support.PostedRunnable
import app.support.PreviewHolder
import app.adapter2.RelatedVideoAdapter
import app.network.api.CommentApi
import app.category2.CategorySubPageAction
import app.bookshop.CategoryPagerAdapter

/** Runs one of several small posted tasks; [kind] selects the task and [target] is its subject. */
class DispatchRunnable(
    val target: Any,
    val kind: Int
) : Runnable {

    constructor(unused: ReaderPrefs, target: AllYouCanScrollFragment) : this(target, 16)

    override fun run() {
        val z = true
        when (kind) {
            0 -> {
                val aaView = target
                aaView as EpubReaderAaView
                // The percent label is hidden by setting alpha to zero rather than changing
                // visibility, so it keeps its place in the layout.
                aaView.tvPercent.alpha = 0f
            }
            1 -> {
                val listView = target
                listView as RelateVideoListView
                // The loading flag is cleared before the adapter refresh. recyclerView is asserted
                // non-null, and its adapter must be a RelatedVideoAdapter.
                listView.loading = false
                val adapter = listView.recyclerView!!.adapter
                adapter as RelatedVideoAdapter
                adapter.notifyDataSetChanged()
            }
            2 -> {
                val preview = (target as PreviewHolder).preview
                preview as CameraPreview
                // CameraPreview's own reaction to a rotation change, private in the library.
                val rotationChanged = CameraPreview::class.java.getDeclaredMethod("rotationChanged")
                rotationChanged.isAccessible = true
                rotationChanged.invoke(preview)
            }
            3 -> {
                val queue = target
                // Firebase Messaging's SharedPreferencesQueue, whose fields are private in the library.
                fun field(name: String): Any? = queue.javaClass.getDeclaredField(name).let { it.isAccessible = true; it.get(queue) }
                // The queue is serialised while its deque's monitor is held, so other synchronized
                // changes cannot interleave with the loop. Each item is followed by the separator;
                // with a separator of "," the items a and b would become "a,b,". commit() writes
                // synchronously, still inside the lock, so the stored string matches the deque at
                // that moment.
                synchronized(field("internalQueue") as ArrayDeque<*>) {
                    var sb = StringBuilder()
                    for (str in field("internalQueue") as ArrayDeque<String>) {
                        sb.append(str)
                        sb.append(field("itemSeparator") as String)
                    }
                    (field("sharedPreferences") as SharedPreferences).edit().putString(field("queueName") as String, sb.toString()).commit()
                }
            }
            4 -> {
                // The request's task is completed with a null result; trySetResult has no effect
                // if the task is already complete.
                val request = target
                // Firebase Messaging's bind request, whose intent and task source are not public.
                fun field(name: String): Any? = request.javaClass.getDeclaredField(name).let { it.isAccessible = true; it.get(request) }
                (field("intent") as android.content.Intent).getAction()
                (field("taskCompletionSource") as com.google.android.gms.tasks.TaskCompletionSource<Void?>).trySetResult(null)
            }
            5 -> {
                // zxing-android-embedded's AutoFocusManager callback: its manager, focusing flag and
                // autoFocusAgainLater() are private, so they are reached by reflection.
                val callback = target
                val delegate = callback.javaClass.getDeclaredField("this\$0").let { it.isAccessible = true; it.get(callback) }
                    as com.journeyapps.barcodescanner.camera.AutoFocusManager
                val managerClass = com.journeyapps.barcodescanner.camera.AutoFocusManager::class.java
                // The flag is cleared before autoFocusAgainLater() runs.
                managerClass.getDeclaredField("focusing").let { it.isAccessible = true; it.setBoolean(delegate, false) }
                managerClass.getDeclaredMethod("autoFocusAgainLater").let { it.isAccessible = true; it.invoke(delegate) }
            }
            6 -> {
                // Dismisses only if the shared holder still has a dialog; a null element is
                // ignored.
                val dialogRef = target as ObjectRef<AlertDialog?>
                if (dialogRef.element != null) {
                    dialogRef.element!!.dismiss()
                }
            }
            7 -> {
                val comment = target
                comment as CommentModel
                try {
                    val commentApi = CommentApi.getInstance()
                    // Any exception from the rating call is printed and swallowed, so it does not
                    // reach whoever runs this task.
                    CommentApi.rateComment(comment.getId())
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            8 -> {
                // Firebase datatransport's WorkInitializer: its guard and the critical section that
                // schedules the stored contexts are private, so they are reached by reflection.
                val owner = target
                owner as com.google.android.datatransport.runtime.scheduling.jobscheduling.WorkInitializer
                val ownerClass = com.google.android.datatransport.runtime.scheduling.jobscheduling.WorkInitializer::class.java
                // The private lambda is wrapped as a CriticalSection, so it runs through the
                // instance's own guard rather than being invoked directly.
                val section = ownerClass.getDeclaredMethod("lambda\$ensureContextsScheduled\$0").apply { isAccessible = true }
                val callback = com.google.android.datatransport.runtime.synchronization.SynchronizationGuard.CriticalSection<Any?> { section.invoke(owner) }
                val guard = ownerClass.getDeclaredField("guard").let { it.isAccessible = true; it.get(owner) }
                (guard as com.google.android.datatransport.runtime.synchronization.SynchronizationGuard).runCriticalSection(callback)
            }
            9 -> {
                val stream = (target as n9.d_2).b as ra.b_2
                val name = stream.javaClass.simpleName
                a.a_2.h(1, name, "(%x) Stream is open", System.identityHashCode(stream))
                stream.h = ra.p_2.Open
                stream.l.a()
                // The timeout task is scheduled only while a_4 is null, and the scheduled handle
                // is kept in a_4, so a second run does not schedule a second timeout.
                if (stream.a_4 == null) {
                    val timeoutTask = ra.a_2(stream, 1)
                    stream.a_4 = stream.f.x(sa.e_2.HEALTH_CHECK_TIMEOUT, ra.b_2.p, timeoutTask)
                }
            }
            10 -> {
                val tracker = target
                tracker as l3.b0_2
                tracker.d = null
                yb.l_2.i(if (tracker.a_4 != 1) false else z, "Timer should be canceled if we transitioned to a different state.")
                val locale = Locale.ENGLISH
                tracker.b("Backend didn't respond within 10 seconds\n")
                tracker.c(3)
            }
            11 -> {
                val cause = target
                cause as Throwable
                // An OutOfMemoryError is rethrown as a new OutOfMemoryError with the original as
                // its cause, so it stays an Error. Every other throwable is wrapped in a
                // RuntimeException. This branch never returns normally.
                if (cause is OutOfMemoryError) {
                    val outOfMemoryError = OutOfMemoryError("Firestore (24.0.2) ran out of memory. Check your queries to make sure they are not loading an excessive amount of data.")
                    outOfMemoryError.initCause(cause)
                    throw outOfMemoryError
                }
                throw RuntimeException("Internal error in Cloud Firestore (24.0.2).", cause)
            }
            12 -> {
                val task = target
                task as PostedRunnable
                (task.source as sa.f_2).S()
                // The target runnable runs only while a scheduled future is still stored, and
                // clearSchedule runs first, so the schedule is dropped before the run.
                if ((task.payload as ScheduledFuture<*>?) != null) {
                    task.clearSchedule()
                    (task.target as Runnable).run()
                }
            }
            13 -> {
                val activity = target
                activity as BaseGlobalActivity
                val dailyRecommendFragment: Fragment = DailyRecommendFragment()
                // An empty arguments Bundle is attached before the fragment is shown under the tag
                // "dailyRecommend".
                dailyRecommendFragment.arguments = Bundle()
                activity.showFragment(dailyRecommendFragment, "dailyRecommend")
            }
            14 -> {
                val worker = target as CoroutineWorker
                // future and job are internal members of WorkManager's CoroutineWorker, reached by
                // suppressing the visibility checks.
                @Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
                val futureValue = worker.future
                @Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
                val job = worker.job
                if (futureValue.isCancelled) {
                    // Cancels the job only when the worker's future was cancelled.
                    job.cancel()
                }
            }
            15 -> {
                // x is the sum of the widths of tabs 0 to 2, plus half of tab 3, minus half of the
                // tooltip, using integer halves. E.g. tabs of 100, 120 and 80, a 90-wide fourth
                // tab and a 60-wide tooltip give 100+120+80+45-30 = 315. The strip needs at least
                // four children.
                val fragment = target as MixedPrisaRiaFragment
                // Centre the tooltip over the fourth tab
                fragment.tooltipMixBuffet.x = (((fragment.mSlidingTabLayout.tabStrip.getChildAt(3).width / 2) + fragment.mSlidingTabLayout.tabStrip.getChildAt(0).width + fragment.mSlidingTabLayout.tabStrip.getChildAt(1).width + fragment.mSlidingTabLayout.tabStrip.getChildAt(2).width).toFloat()) - (fragment.tooltipMixBuffet.width / 2)
            }
            16 -> {
                val fragment = target as AllYouCanScrollFragment
                // Modes 0 and 2 get member tabs, and every other mode value gets guest tabs.
                if (ReaderPrefs.getMode() != 2 && ReaderPrefs.getMode() != 0) {
                    fragment.setGuestTabs()
                } else {
                    fragment.setMemberTabs()
                }
            }
            17 -> {
                val fragment = target as DigestFavoriteFragment
                val recyclerView = fragment.favoriteRecyclerview
                val onScrollListener = fragment.scrollListener
                // Nothing happens when the fragment has no scroll listener.
                onScrollListener?.hideLoadingView(recyclerView)
            }
            18 -> {
                (target as x6.h_2).d()
            }
            else -> {
                val fragment = target as CategorySubPageFragment
                val state = fragment.pageState
                // The page's list type stands where the category tag did, and the categories that
                // DispatchingLambda 19 stored in items are the pager's labels. The pager is built
                // only when the list type and categoryId are present and the fragment is added.
                if (state.bookListType != null && state.categoryId != null && fragment.isAdded) {
                    val context = fragment.context
                    val fm = fragment.childFragmentManager
                    val data = state.categoryId!!
                    val tag = state.bookListType!!
                    val mLabel = state.items as ArrayList<Any?>
                    val mListener = CategorySubPageAction(fragment, 1)
                    val onPageTouchListener = fragment.touchListener
                    val categoryPagerAdapter = CategoryPagerAdapter(fm)
                    categoryPagerAdapter.context = context
                    categoryPagerAdapter.categories = mLabel
                    categoryPagerAdapter.categoryId = data
                    categoryPagerAdapter.rootCategoryId = state.rootCategoryId
                    categoryPagerAdapter.bookListType = tag
                    categoryPagerAdapter.touchListener = onPageTouchListener
                    categoryPagerAdapter.subPageAction = mListener
                    fragment.pageRefresher = categoryPagerAdapter
                    fragment.viewPager4.adapter = categoryPagerAdapter
                    // A limit of 5 keeps up to five pages on each side of the current one alive,
                    // so switching between nearby categories does not rebuild them.
                    fragment.viewPager4.offscreenPageLimit = 5
                    fragment.viewPager4.addOnPageChangeListener(PageEventListener(fragment, 7))
                    fragment.slidingTabLayout.setViewPager(fragment.viewPager4)
                    // E.g. three categories with list type 2 show the tabs and enable scroll
                    // behaviour. The same three with type 3, or a single category of any type,
                    // hide the tabs.
                    val size = (state.items as ArrayList<*>).size
                    val tag2 = state.bookListType!!
                    // A single tab or these list types hide the tab bar
                    if (size == 0 || size == 1 || tag2 == 1 || tag2 == 3 || tag2 == 1001) {
                        fragment.slidingTabLayout.visibility = View.GONE
                        fragment.setScrollBehavior(false)
                    } else {
                        fragment.slidingTabLayout.visibility = View.VISIBLE
                        fragment.setScrollBehavior(true)
                    }
                    fragment.viewPager4.adapter?.notifyDataSetChanged()
                }
                // Screen tracking runs whenever categoryId is set, even if the pager was not built
                // above. A missing list type is reported as 0, and the third argument is "全部" only
                // when items is non-empty, otherwise an empty string.
                if (state.categoryId != null) {
                    if ((state.items as ArrayList<*>).isEmpty()) {
                        CategorySubPageFragment.trackScreen(state.bookListType ?: 0, state.title, "", state.categoryId)
                    } else {
                        CategorySubPageFragment.trackScreen(state.bookListType ?: 0, state.title, "全部", state.categoryId)
                    }
                }
            }
        }
    }
}
