/*
 * Runs one no-argument action, chosen by kind, on target. Each branch casts target to the type it
 * needs, so a target of the wrong type fails with ClassCastException. Most branches call into an
 * activity, fragment, view model or view and then return Unit. Kinds 4 and 6 and the fallback
 * branch return a value built from target instead.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE") // case 6 is the sqlite framework helper's lazy delegate, on its non-public members
package com.caldenor.prisaria

import android.app.Activity
import android.content.Context
import android.os.Build
import android.view.View
import app.digest2.DigestArticleFragment
import app.digest.list.BookListViewModel
import com.caldenor.prisaria.fragment.bookcase.DigestFavoriteFragment
import com.caldenor.prisaria.memberCenterMVP.DeviceBindingActivity
import com.caldenor.prisaria.memberCenterMVP.MyOrderActivity
import com.caldenor.prisaria.memberCenterMVP.NotificationsActivity
import com.caldenor.prisaria.memberCenterMVP.PubuMemberCenterActivity
import com.caldenor.epubreader.view.SelectCustomFontView
import androidx.sqlite.db.framework.FrameworkSQLiteOpenHelper as LazyDatabaseHelper
import androidx.sqlite.db.framework.FrameworkSQLiteOpenHelper.OpenHelper as DatabaseOpenHelper
import app.analytics2.FragmentHost
import app.fontcache.FontCacheHelper
import androidx.sqlite.db.framework.FrameworkSQLiteOpenHelper.DBRefHolder as DatabaseRefHolder
import kotlinx.coroutines.flow.Flow
import app.membercenter.OrderLoader
import fcmtoken.MultiTaskHelper
import app.digest.PublisherTemplateFragment
import com.caldenor.view.ReaderBottomToolbar as QuadeRoToolbar
import provider.Host
import app.reader.aa.SelectFontRunnable
import app.bookcase3.ElementDetailAction
import app.bookcase3.ResetLockCallback
import app.util.ActionHandlerKt
import app.subtitle.PlaybackSpeedSheet
import app.sync2.NoteSyncViewModel
import java.io.File
import java.util.ArrayList
import java.util.concurrent.Executors
import kotlin.jvm.internal.Lambda
import kotlin.jvm.internal.Ref
import com.caldenor.network.Result
import com.caldenor.network.beans.MyOrderDetailBean

/**
 * Arity 0 is passed to Lambda because invoke takes no arguments; kind is used only to pick the
 * branch.
 */
class DispatchLambda(
    val target: Any?,
    val kind: Int,
) : Lambda<Any?>(0), () -> Any? {

    /**
     * Wraps any function as kind 19, which just calls it back; the function must be a Lambda
     * instance or this cast throws.
     */
    constructor(target: () -> Any?) : this(target as Lambda<*>, 19)

    @Suppress("UNCHECKED_CAST")
    override operator fun invoke(): Any? {
        when (kind) {
            0 -> {
                target as ContentGroupLikeActivity
                target.updateCartBadge()
            }

            1 -> {
                target as DigestContentActivity
                // Runs only when favoritesChanged is set, and every non-null entry in the shared
                // handler list must be a DigestFavoriteFragment. The loading view is set before
                // the context check, so a fragment without a context still gets it but is not put
                // into editing or reloaded.
                if (target.favoritesChanged) for (item in MultiTaskHelper.getSharedInstance().handler as ArrayList<FragmentHost?>) {
                    if (item != null) {
                        item as DigestFavoriteFragment
                        item.favoriteRecyclerview.setLoadingView(item.loadingProgressBar)
                        val ctx = item.context ?: continue
                        item.isEditing = true
                        item.loadFavorites(ctx, false, 0, 0)
                    }
                }
            }

            2 -> {
                target as PublisherTemplateActivity
                target.updateFabState()
            }

            3 -> {
                target as QuadeRoToolbar
                target.javaClass
            }

            4 -> {
                target as Host
                return target.create()
            }

            5 -> {
                target as ResetLockCallback
                target.invoke()
            }

            6 -> {
                target as LazyDatabaseHelper
                // Places the database in the no-backup directory when requested.
                return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && target.databaseName != null && target.useNoBackupDirectory) {
                    val noBackupFilesDir = target.context.noBackupFilesDir
                    val fullPath = File(noBackupFilesDir, target.databaseName).absolutePath
                    DatabaseOpenHelper(
                        target.context,
                        fullPath,
                        DatabaseRefHolder(null),
                        target.callback,
                        target.allowDataLossOnRecovery
                    )
                } else {
                    // This branch is used below M, when the name is null, or when the no-backup
                    // option is off; the name is passed as given, and SQLiteOpenHelper treats a
                    // null name as an in-memory database.
                    DatabaseOpenHelper(
                        target.context,
                        target.databaseName,
                        DatabaseRefHolder(null),
                        target.callback,
                        target.allowDataLossOnRecovery
                    )
                }.apply {
                    // apply runs on whichever helper the if produced, so both paths get the
                    // write-ahead logging setting before the helper is returned.
                    setWriteAheadLoggingEnabled(target.writeAheadLoggingEnabled)
                }
            }

            7 -> {
                target as DeviceBindingActivity
                target.javaClass
                // Each call makes a new executor so the task runs off the calling thread; calling
                // shutdown right after submit still lets that one task finish, and the thread ends
                // once it does.
                val executor = Executors.newSingleThreadExecutor()
                executor.submit(
                    androidx.lifecycle.h0_2(
                        target,
                        19
                    )
                )
                executor.shutdown()
            }

            8 -> {
                target as MyOrderActivity
                val presenter = target.presenter
                // The holder starts with a null element and is handed to OrderLoader together with
                // the presenter.
                val snap = Ref.ObjectRef<Result<ArrayList<MyOrderDetailBean>>?>()
                val executor = Executors.newSingleThreadExecutor()
                executor.submit(
                    OrderLoader(
                        snap,
                        presenter,
                        0
                    )
                )
                executor.shutdown()
            }

            9 -> {
                target as NotificationsActivity
                // Search mode is left first, then the delete controls replace the back and search
                // buttons.
                if (target.isSearching) target.exitSearchMode()
                target.deleteLayout.visibility = View.VISIBLE
                target.rlCancel.visibility = View.VISIBLE
                target.btnBack.visibility = View.GONE
                target.btnSearch.visibility = View.GONE
            }

            10 -> {
                target as PubuMemberCenterActivity
                target.populateOptions()
            }

            11 -> {
                // target must be an Activity; it is cast through Context on the way.
                FontCacheHelper.restoreSystemUi((target as Context) as Activity)
            }

            12 -> {
                // A null target does nothing; the function's own result is discarded and Unit is
                // returned.
                target as (() -> Any?)?
                target?.invoke()
            }

            13 -> {
                target as BookListViewModel
                // The pending flag is cleared even when the state holds no loader, in which case
                // nothing is invalidated.
                ActionHandlerKt.pending = false
                (target.dataSourceFactory.state.value as app.productsync.SearchResultLoader?)?.invalidate()
            }

            14 -> {
                // The view's context must be an Activity, since the runnable is posted to that
                // activity's UI thread.
                target as SelectCustomFontView
                (target.context as Activity).runOnUiThread(
                    SelectFontRunnable(
                        target,
                        3
                    )
                )
            }

            15 -> {
                target as PlaybackSpeedSheet
                // Only options whose itemType is "1.0" end up chosen; every other option is
                // cleared.
                for (option in target.speedOptions) option.chosen = (option.itemType == "1.0")
            }

            16 -> {
                target as PublisherTemplateFragment
                target.contentListener?.invoke()
            }

            17 -> {
                target as DigestArticleFragment
                target.showNewArticleHint(true)
            }

            18 -> {
                target as NoteSyncViewModel
                target.syncLatch?.countDown()
            }

            19 -> {
                ((target as Lambda<*>) as () -> Any?).invoke()
            }

            20 -> {
                target as ElementDetailAction
                target.invoke()
            }

            else -> {
                // Every kind not listed above, including negatives, lands here, and target must be
                // an array of flows. The result only mirrors its size: three flows give an array
                // of three nulls.
                target as Array<Flow<*>>
                return arrayOfNulls<Any>(target.size)
            }
        }
        // Reached by every branch that does not return on its own.
        return Unit
    }
}
