/*
 * A function object that carries out one reader action, chosen by the kind code fixed in its
 * constructor, on the argument it is invoked with. Kinds 0 and 1 refresh the web view's action
 * menu. Kind 2 saves a note from a selection map, reloads bookmarks, opens the new note and marks
 * its span on the page. Kind 3 shows the share controls with their animation and wires their
 * buttons. Any other kind rebuilds the default action menu when the argument is 1. Each branch
 * casts the argument to the type it expects, so a mismatched argument throws ClassCastException.
 */
package com.caldenor.epubreader.epubReaderMVP

import android.view.View
import com.caldenor.prisaria.ClickDispatcher
import com.caldenor.prisaria.view.MultiClickListener
import com.caldenor.network.beans.sub.ElementDetail
import app.epub.html.AnnotationManager
import java.lang.ref.WeakReference

class EpubActionCallback(
    private val webView: NAEpubWebview,
    private val kind: Int
) : (Any?) -> Unit {
    override fun invoke(p1: Any?) {
        when (kind) {
            0 -> {
                val position = p1 as Int
                webView.updateActionMenuWindow()
            }

            1 -> {
                val position = p1 as Int
                webView.updateActionMenuWindow()
            }

            2 -> {
                val selectKeyword = p1 as HashMap<String, String>?
                selectKeyword?.let {
                    // Only a map whose "selectContentText" is non-empty creates a note; a null map
                    // or missing or empty text does nothing.
                    if (it["selectContentText"]?.isNotEmpty() == true) {
                        webView.readerActivity?.apply {
                            // readerActivity must be an EPubReaderActivity, or this cast throws.
                            val activity = (this as EPubReaderActivity)
                            val presenter = activity.epubReaderPresenter
                            val context = activity.hostContext
                            val documentId = presenter.epubbook.documentId
                            val productId = presenter.epubbook.productId
                            // The annotation key joins the two ids with an underscore, for example
                            // documentId "12" and productId "34" give "12_34".
                            val key = (documentId + "_" + productId)
                            var key2 = AnnotationManager.saveAnnotationFromMap(context, presenter.epubbook, presenter.epubbook.bookmarks, it, "new_note", key)
                            // Bookmarks are reloaded before findBookmark below, so the lookup can
                            // see the annotation just saved.
                            presenter.loadBookmarks()
                            // A "-1" result opens no note, but the span below is still added with
                            // that key.
                            if (key2 == "-1") {
                                key2 = "-1"
                            } else {
                                activity.epubReaderPresenter.findBookmark(key2)?.let { activity.showBookmarkNote(it, true) }
                            }
                            webView.addSpanUri(webView.PubuNote, key2)
                            webView.readerActivity?.let {
                                (webView.readerActivity as EPubReaderActivity).handlePageClick()
                            }
                            webView.getNotePositionAtPage(webView.currentPageIndex)
                        }
                    }
                }
            }

            3 -> {
                val keyword = p1 as String?
                keyword?.let {
                    webView.readerActivity?.apply {
                        val activity = (this as EPubReaderActivity)
                        // The presenter's element must be an ElementDetail, or the cast throws.
                        val detail = activity.epubReaderPresenter.bookHolder.element as ElementDetail
                        activity.drawCropView?.setVisibility(if (true) android.view.View.VISIBLE else android.view.View.GONE)
                        // The listeners get weak references, so they do not keep the activity's
                        // views reachable.
                        val mainViewRef = WeakReference(activity.mainView)
                        val drawCropViewRef = WeakReference(activity.drawCropView)

                        activity.shareHelper.run {
                            this.isShowing = true
                            this.toggleButton?.visibility = View.VISIBLE
                            this.sureButton?.visibility = View.VISIBLE
                            this.cancelButton?.visibility = View.VISIBLE
                            this.footerButton?.visibility = View.VISIBLE

                            this.toggleButton?.startAnimation(this.showAnimation)
                            this.sureButton?.startAnimation(this.showAnimation)
                            this.cancelButton?.startAnimation(this.showAnimation)
                            this.footerButton?.startAnimation(this.showAnimation)
                            mainViewRef.get()?.postInvalidate()
                            // Handle button click events
                            sureButton?.setOnClickListener(
                                MultiClickListener(mainViewRef, drawCropViewRef, this, detail, 9)
                            )
                            cancelButton?.setOnClickListener(
                                ClickDispatcher(this, mainViewRef, drawCropViewRef, 14)
                            )
                        }

                    }
                }
            }
            else -> {
                val position = p1 as Int
                // Only position 1 rebuilds the menu in DEFAULT mode; any other value does nothing.
                if (position == 1) {
                    webView.createActionMenu(AnnotationMode.DEFAULT)
                }
            }
        }
    }
}
