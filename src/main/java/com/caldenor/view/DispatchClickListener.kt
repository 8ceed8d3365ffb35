/*
 * Routes clicks for six unrelated screens through one listener: a constructor stores a host, a
 * payload, an owner, an integer `type` and a `mode`, and `onClick` switches on `mode` and casts
 * the four untyped slots to the classes that branch expects. Mode 0 drives a download, 1 deletes a
 * note, 2 opens a keyword list, 3 opens an album, 4 opens a digest, and any other value toggles a
 * favorite. What `type` holds depends on the mode: a code, a list position or an index. If a
 * caller pairs a mode with objects of other classes, the casts throw `ClassCastException` at click
 * time.
 */
package com.caldenor.view

import android.content.Context
import android.content.Intent
import android.os.Handler
import android.view.KeyEvent
import android.view.View
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import app.download.BookDownloader
import app.download2.DownloadManager
import bookmark.NoteItem
import bookmark.NoteListFragment
import bookmark.NoteRecyclerAdapter
import com.caldenor.allreaders.ReaderTocActivity
import com.caldenor.prisaria.DigestArticleListDetailActivity
import com.caldenor.prisaria.LoginActivity
import com.caldenor.prisaria.fragment.bookcase.MediaRackAlbumActivity
import com.caldenor.network.beans.DigestTrendsBean
import com.caldenor.network.beans.sub.ElementDetail
import app.analytics2.AnalyticsTracker
import database.LocalDatabase
import app.bookcase3.AlbumItemAdapter
import app.bookcase3.AlbumItemInfo
import app.bookshop.DigestViewHolder
import app.cache.AppHolder
import app.digest2.DigestArticleFragment
import app.digest2.TrendsAdapter
import app.epub.html.AnnotationManager
import app.home.ActionCallback
import app.support.BookSyncUtils
import app.account2.LoginManager
import account.ui.DigestManager
import util.BitUtils

class DispatchClickListener : View.OnClickListener {
    @JvmField
    val mode: Int
    @JvmField
    val host: Any
    @JvmField
    val type: Int
    @JvmField
    val payload: Any
    @JvmField
    val owner: Any

    /**
     * Note the argument order: this overload takes `type` before `payload` and needs a
     * `KeyEvent.Callback` host, while the one below takes `payload` before `type` and accepts any
     * host.
     */
    constructor(host: KeyEvent.Callback, type: Int, payload: Any, owner: Any, mode: Int) {
        this.mode = mode
        this.host = host
        this.type = type
        this.payload = payload
        this.owner = owner
    }

    /**
     * The second argument is a `NoteItem`, not an Int, so this resolves to the `(Any, Any, Int,
     * Any, Int)` overload, and the list position is stored in `type` for mode 1.
     */
    constructor(fragment: NoteListFragment, noteItem: NoteItem, adapter: NoteRecyclerAdapter, position: Int) :
        this(fragment, noteItem, position, adapter, 1)

    constructor(host: Any, payload: Any, type: Int, owner: Any, mode: Int) {
        this.mode = mode
        this.host = host
        this.payload = payload
        this.type = type
        this.owner = owner
    }

    override fun onClick(v: View?) {
        when (mode) {
            0 -> {
                val target = host as ConstraintLayout
                val progressCircleType = type
                val book = payload as ElementDetail
                val activity = owner as FinishBookRatingDialogActivity
                // When offline the click is silently ignored.
                if (BookDownloader.getInstance().isNetworkConnected(target.context)) {
                    // Turns off clicks on the target and posts a `ClickableRunnable` to run 1000
                    // ms later on the current thread's looper.
                    target.isClickable = false
                    Handler().postDelayed(
                        ClickableRunnable(
                            target,
                            0
                        ), 1000
                    )
                    // The derived state picks the action: 1 pauses, 2 resumes or starts, and 0
                    // cancels a waiting task. Any other value does nothing, although the view has
                    // still been made unclickable.
                    val type = BitUtils.typeOf(progressCircleType)
                    when (type) {
                        1 -> {
                            DownloadManager.getInstance().pauseTask(book.documentId)
                        }

                        2 -> {
                            // Resuming needs an existing entry in `tasksByDocId` for the document;
                            // without one, a fresh task is added using the book's own file type.
                            if (DownloadManager.getInstance()
                                    .tasksByDocId[book.documentId] != null
                            ) {
                                DownloadManager.getInstance().resumeTask(book.documentId)
                            } else {
                                DownloadManager.getInstance()
                                    .addDownloadTask(activity, book, book.fileType, false)
                            }
                        }

                        0 -> {
                            DownloadManager.getInstance().cancelWaitingTask(book.documentId)
                        }
                    }
                }
            }

            1 -> {
                val fragment = host as NoteListFragment
                val noteItem = payload as NoteItem
                val adapter = owner as NoteRecyclerAdapter
                // Closes any open item menu before the note is removed.
                if (fragment.menuDialog != null) {
                    fragment.menuDialog!!.dismiss()
                }
                // The annotation index is split on "_" and its first piece is used as a document
                // id. For example, "abc_12" looks up "abc". `elementId` stays 0 if the model is
                // null or no book matches.
                val annotation = noteItem.model
                var elementId = 0
                if (annotation != null) {
                    val index = annotation.index
                    val indexArr =
                        index.split("_").toTypedArray()
                    if (indexArr.isNotEmpty()) {
                        val bookInfo =
                            LocalDatabase.findByDocumentId(indexArr.get(0))
                        if (bookInfo != null) elementId = bookInfo.elementId.toInt()
                    }
                }
                AnnotationManager.markRemovedByContent(fragment.context, elementId, noteItem.model)
                // `type` must still equal this note's index in `adapter.items`; if the list shrank
                // after binding, `removeAt` throws `IndexOutOfBoundsException`. The whole list is
                // then redrawn.
                adapter.items.removeAt(type)
                adapter.notifyDataSetChanged()
                val activity = fragment.activity
                // The result flag is set only when the hosting activity is a `ReaderTocActivity`.
                if (fragment.activity != null && fragment.activity is ReaderTocActivity) (activity as ReaderTocActivity).resultChanged =
                    true
            }
            2 -> {
                val context = host as Context
                val tagList = payload as List<String>
                val fragment = owner as DigestArticleFragment
                val intent = Intent()
                intent.setClass(context, DigestArticleListDetailActivity::class.java)
                intent.putExtra("digeat_type_intent", 8)
                // `type` indexes the tag list; an index outside it throws.
                intent.putExtra("keywords_intent_key", tagList[type])
                // Started through the fragment, so the new activity is launched from the
                // fragment's host.
                fragment.startActivity(intent)
            }
            3 -> {
                val activity = host as MediaRackAlbumActivity
                val albumItem = payload as AlbumItemInfo
                val adapter = owner as AlbumItemAdapter
                // `self` and `detail` are force-unwrapped; if either is null, this throws before
                // anything opens.
                AnalyticsTracker.INSTANCE.logElementViewer(
                    activity.self!!,
                    activity.detail!!
                )
                // `type` is forwarded unchanged, along with the album's progress time and mid.
                AppHolder(9).openMediaRack(
                    activity.self!!,
                    activity.bookListType,
                    activity.channelId,
                    type,
                    albumItem.progressTime,
                    albumItem.albumMid,
                    ActionCallback(adapter, 13)
                )
            }

            4 -> {
                val adapter = host as TrendsAdapter
                val holder = owner as DigestViewHolder
                // Login only decides whether the badge is hidden; opening the digest below does
                // not require login.
                if (LoginManager.getInstance().isLoggedIn(adapter.context)) {
                    holder.badgeView.visibility = View.GONE
                }
                // Opening is skipped while `digestStore.isDigestClicked` is true;
                // `saveDigestClicked(true)` is stored only after `openDigest` runs.
                val isDigestClicked = adapter.digestStore.isDigestClicked
                if (!isDigestClicked) {
                    val trendsItem = payload as DigestTrendsBean.DataBean
                    adapter.openDigest(trendsItem, type, false)
                    BookSyncUtils.saveDigestClicked(true)
                    // The view count is saved per digest under the key "digest_view_count_list"
                    // plus the id, so id 42 gives "digest_view_count_list42". Nothing is written
                    // when the preferences object is null.
                    val digestId = trendsItem.id.toString()
                    val digestViewCount = trendsItem.userCount
                    val digestIdEdit = BookSyncUtils.digestIdPrefs
                    if (digestIdEdit != null) {
                        digestIdEdit.edit()?.putInt("digest_view_count_list" + digestId, digestViewCount)
                            ?.apply()
                    }
                }
            }
            else -> {
                // This branch covers every mode other than 0–4. Here `payload` is the like icon,
                // `owner` is the bean whose id is sent, and `type` indexes `adapter.trendsList`.
                val adapter = host as TrendsAdapter
                val ivArticleLike = payload as ImageView
                val trendsItem = owner as DigestTrendsBean.DataBean
                val context = adapter.context
                if (BookDownloader.getInstance().isNetworkConnected(context)) {
                    if (LoginManager.getInstance().isLoggedIn(context)) {
                        val item = adapter.trendsList[type] as DigestTrendsBean.DataBean
                        // The current `isRead` value is passed first, then flipped, and the icon
                        // is redrawn from the flipped value.
                        DigestManager().toggleFavorite(ivArticleLike, item.isRead, trendsItem.id.toString())
                        item.isRead = !item.isRead
                        DigestManager().setFavoriteIcon(item.isRead, ivArticleLike, null)
                    } else {
                        // Logged-out users are sent to `LoginActivity` for a result with request
                        // code 200. Nothing happens if the adapter has no activity.
                        val activity = adapter.activity
                        if (activity != null) {
                            val intent = Intent()
                            intent.setClass(activity, LoginActivity::class.java)
                            activity.startActivityForResult(intent, 200)
                        }
                    }
                }
            }
        }
    }
}
