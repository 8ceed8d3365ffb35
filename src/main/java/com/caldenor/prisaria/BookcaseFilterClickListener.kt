/*
 * Handles taps on the bookcase filter screen, and the position given at construction picks what a
 * tap does: 0 closes, 1 resets the filter, 2 toggles one fixed flag chosen by the tapped view's
 * id, and any other value toggles an extra option keyed by the view's String tag. Every branch
 * works on the activity's shared filterSet and ends the activity with result code 123, so the
 * caller reads the new filter after the screen closes.
 */
package com.caldenor.prisaria

import android.content.SharedPreferences
import android.content.Context
import android.view.View
import app.filter.FilterState
import app.fontcache.FontCacheHelper

class BookcaseFilterClickListener(
    val activity: BookcaseFilterActivity,
    val position: Int
) : View.OnClickListener {
    override fun onClick(view: View) {
        when (position) {
            // Closes without touching filterSet or the stored preferences, yet still returns 123.
            0 -> {
                activity.setResult(123)
                activity.finish()
            }
            1 -> {
                // A fresh FilterState makes updateOptionStates below draw every option as cleared;
                // this branch clears a stored key instead of calling saveFilterSet.
                activity.filterSet = FilterState()
                val filterType = BookcaseFilterActivity.filterType
                var editor: SharedPreferences.Editor
                //選擇"全部"，並儲存v
                if (filterType == 1) {
                    editor = MainApp.instance
                        .getSharedPreferences("sort_filter_options", Context.MODE_PRIVATE)
                        .edit()
                    editor.putString("bookfilterby", null as String?).commit()
                }
                if (filterType == 2) {
                    editor = MainApp.instance
                        .getSharedPreferences("sort_filter_options", Context.MODE_PRIVATE)
                        .edit()
                    editor.putString("mediafilterby", null as String?).commit()
                }
                activity.updateOptionStates()
                activity.updateFrameVisibility()
                activity.setResult(123)
                activity.finish()
            }
            2 -> {
                // View ids and flag names don't match one to one, e.g. vAudioOption flips
                // exclusive, so go by each branch body.
                when (view.id) {
                    R.id.vAudioOption -> activity.filterSet
                        .setExclusive(!activity.filterSet.exclusive)
                    R.id.vDownloadingOption -> activity.filterSet
                        .setEbook(!activity.filterSet.ebook)
                    R.id.vFolderOption -> activity.filterSet
                        .setOngoing(!activity.filterSet.ongoing)
                    // Turning finished on forces ongoing off, but turning it off leaves ongoing
                    // alone. E.g. finished=false, ongoing=true: one tap gives finished=true,
                    // ongoing=false; a second tap gives finished=false with ongoing still false.
                    R.id.vProductOption -> {
                        activity.filterSet.finished = !activity.filterSet.finished
                        if (activity.filterSet.finished) {
                            activity.filterSet.setOngoing(false)
                        }
                    }
                    // Enabling series clears bestSeller, ebook and audiobook; turning those on
                    // again doesn't clear series.
                    R.id.vUpdateOption -> {
                        activity.filterSet.series = !activity.filterSet.series
                        if (activity.filterSet.series) {
                            activity.filterSet.setBestSeller(false)
                            activity.filterSet.setEbook(false)
                            activity.filterSet.setAudiobook(false)
                        }
                    }
                    R.id.vReadOption -> activity.filterSet.setFree(!activity
                        .filterSet.free)
                    R.id.vReadCompleteOption -> activity.filterSet
                        .setNewArrival(!activity.filterSet.newArrival)
                    R.id.vPdfOption -> activity.filterSet.setOffline(!activity
                        .filterSet.offline)
                    // Enabling discounted clears free and newArrival.
                    R.id.vUnreadOption -> {
                        activity.filterSet.discounted = !activity.filterSet.discounted
                        if (activity.filterSet.discounted) {
                            activity.filterSet.setFree(false)
                            activity.filterSet.setNewArrival(false)
                        }
                    }
                    // Enabling favorite clears downloaded, offline and exclusive.
                    R.id.vVideoOption -> {
                        activity.filterSet.favorite = !activity.filterSet.favorite
                        if (activity.filterSet.favorite) {
                            activity.filterSet.setDownloaded(false)
                            activity.filterSet.setOffline(false)
                            activity.filterSet.setExclusive(false)
                        }
                    }
                    R.id.vUnDownloadOption -> activity.filterSet
                        .setAudiobook(!activity.filterSet.audiobook)
                    R.id.vDownloadOption -> activity.filterSet
                        .setBestSeller(!activity.filterSet.bestSeller)
                    R.id.vEpubOption -> activity.filterSet
                        .setDownloaded(!activity.filterSet.downloaded)
                }
                activity.updateOptionStates()

                // The save is keyed by the static BookcaseFilterActivity.filterType, the same
                // value branch 1 uses to choose a preference key.
                FontCacheHelper.saveFilterSet(activity.filterSet, BookcaseFilterActivity.filterType)
                activity.setResult(123)
                activity.finish()
            }
            else -> {
                // The tag must be a String and a stored value a Boolean, or the casts throw. A new
                // key is set to true and an existing one inverted, so two taps on a new tag give
                // true, then false.
                val tag = view.tag as String
                if (activity.filterSet.extraOptions.containsKey(tag)) {
                    val value = activity.filterSet.extraOptions[tag]!!
                    activity.filterSet.setOption(tag, !(value as Boolean))
                } else {
                    activity.filterSet.setOption(tag, true)
                }
                FontCacheHelper.saveFilterSet(activity.filterSet, BookcaseFilterActivity.filterType)
                activity.updateOptionStates()
                activity.updateFrameVisibility()
                activity.setResult(123)
                activity.finish()
            }
        }
    }
}
