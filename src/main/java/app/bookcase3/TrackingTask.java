/*
 * Runs one track-list request, chosen by the taskName entry of the passed map, and updates
 * TrackFragment with the result. doInBackground copies the map, calls ApiService for getTrackList,
 * addTrack or deleteTrack, and returns false on any exception. onPostExecute then sets the offline
 * view from the last HTTP code and, if the fragment is still added, either rebuilds the list and
 * adapter or maps the add or remove result code to a toast, dialog or message. The pos entry,
 * parsed back from a string, indexes fragment.tracks in both steps.
 */
package app.bookcase3;

import android.content.Context;
import android.view.View;

import app.network.api.ApiService;
import app.network.api.NetConnector;
import kotlin.jvm.internal.Intrinsics;
import app.support.ToastHelper;
import tasks.LockStateRunnable;
import app.util.ActionHandlerKt;

import com.facebook.share.internal.ViewUtils;
import com.caldenor.library.R;
import com.caldenor.network.Result;
import com.caldenor.network.beans.TrackListBean;
import com.caldenor.network.beans.sub.TrackItemDetail;

import io.branch.referral.BranchAsyncTask;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class TrackingTask extends BranchAsyncTask {
    /**
     * Set only for getTrackList; add and remove leave it null and use resultCode.
     */
    public Result result;
    public String resultCode;
    public String taskName;
    public final TrackFragment fragment;
    /**
     * Replaced by a copy of the caller's map in doInBackground; updateTrackedStatus reads pos from
     * it, so it only works after that step.
     */
    public Map params = new HashMap();

    public TrackingTask(TrackFragment fragment) {
        this.fragment = fragment;
    }

    public final void updateTrackedStatus(boolean tracked) {
        int posIndex = Integer.parseInt((String) params.get("pos"));
        TrackItemDetail[] trackItems = fragment.tracks;
        // A null array or an index out of range leaves the state unchanged and skips the redraw.
        if (trackItems != null && posIndex >= 0 && posIndex < trackItems.length) {
            trackItems[posIndex].setTracked(tracked);
            fragment.trackAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public final Object doInBackground(Object[] taskParams) {
        // Cloning means later changes to the caller's map do not reach this task.
        params = (Map) ((HashMap) taskParams[0]).clone();
        try {
            taskName = ((String) params.get("taskName"));
            if (taskName.equals("getTrackList")) {
                result = ApiService.getInstance().getTrackList();
            } else if (taskName.equals("addTrack")) {
                int posIndex = Integer.parseInt((String) params.get("pos"));
                resultCode = ApiService.getInstance().addTrack(
                        fragment.tracks[posIndex].getProductId());
            } else if (taskName.equals("deleteTrack")) {
                int posIndex = Integer.parseInt((String) params.get("pos"));
                resultCode = ApiService.getInstance().removeTrack(
                        fragment.tracks[posIndex].getProductId());
            }
        } catch (Exception e) {
            // Any exception, including a bad pos or index, reports failure to onPostExecute
            // instead of propagating.
            return Boolean.valueOf(false);
        }
        return Boolean.valueOf(true);
    }

    @Override
    public final void onPostExecute(Object isSuccess) {
        super.onPostExecute((Boolean) isSuccess);
        ViewUtils.setVisible(fragment.unconnectView,
                !(NetConnector.lastResponseCode == 200));
        if (fragment.loadingBar != null) {
            fragment.loadingBar.setVisibility(View.GONE);
        }
        if (fragment.unconnectView != null) {
            fragment.unconnectView.updateUnConnectMessage();
        }
        // Results are applied only while the fragment is attached; a detached fragment gets only
        // the view updates above.
        if (fragment.isAdded()) {
            if (taskName.equals("getTrackList") && fragment.swipeRefresh != null) {
                fragment.swipeRefresh.setRefreshing(false);
            }
            if (taskName.equals("getTrackList")) {
                // Both the task and the API result must succeed; on failure the old tracks and
                // adapter stay.
                if (((Boolean) isSuccess).booleanValue() && result.isSuccess()) {
                    if (fragment.swipeRefresh != null) {
                        fragment.swipeRefresh.setRefreshing(false);
                    }
                    fragment.tracks = null;
                    TrackListBean trackListBean = (TrackListBean) result.getResultBean();
                    if (trackListBean.getItem() != null) {
                        fragment.tracks = trackListBean.getItem();
                        // Sorts the whole array, from index 0 to the last.
                        ActionHandlerKt.sortByPublishDate(fragment.tracks, 0, fragment.tracks.length - 1);
                        // A new adapter is built for the new array and attached to the list when
                        // the list view exists.
                        fragment.trackAdapter = new TrackListAdapter(fragment);
                        if (fragment.trackView != null) {
                            fragment.trackView.setAdapter(fragment.trackAdapter);
                        }
                        fragment.trackAdapter.notifyDataSetChanged();
                    }
                    TrackItemDetail[] trackItems = fragment.tracks;
                    View noDataLayout = fragment.noDataLayout;
                    if (noDataLayout != null) {
                        // A null item array leaves tracks null, so the empty layout is shown.
                        if (trackItems == null || trackItems.length == 0) {
                            noDataLayout.setVisibility(View.VISIBLE);
                        } else {
                            noDataLayout.setVisibility(View.GONE);
                        }
                    }
                }
            } else if (taskName.equals("addTrack")) {
                // A null code, as after a failed request, is treated the same as "1"; codes not
                // listed here show nothing.
                if (resultCode == null || resultCode.equals("1")) {
                    fragment.showMessage(fragment.context, R.string.txt_track_bookstore_fail);
                } else if (resultCode.equals("0")) {
                    ToastHelper.showToast(fragment.context, 5, fragment.getResources()
                            .getString(R.string.TrackSuccess));
                    updateTrackedStatus(true);
                    Context context = fragment.context;
                    Intrinsics.checkNotNullParameter(context, "context");
                    ExecutorService service = Executors.newSingleThreadExecutor();
                    // After a successful change a LockStateRunnable with mode 2 runs on its own
                    // executor, shut down at once so its thread ends after the task.
                    service.submit(new LockStateRunnable(context, 2));
                    service.shutdown();
                } else if (resultCode.equals("3")) {
                    TrackFragment.showErrorDialog(fragment, fragment.context, R.string.txt_tracked_bookstore);
                    // Code 3 still marks the row tracked, in addition to showing the error dialog.
                    updateTrackedStatus(true);
                } else if (resultCode.equals("6")) {
                    TrackFragment.showErrorDialog(fragment, fragment.context, R.string.PublisherCannotBeTracked);
                } else if (resultCode.equals("9")) {
                    TrackFragment.showErrorDialog(fragment, fragment.context, R.string.TrackingMoreThan20Publishers);
                }
            } else if (taskName.equals("deleteTrack")) {
                if (resultCode == null || resultCode.equals("1")) {
                    fragment.showMessage(fragment.context, R.string.TrackerRemoveFailed);
                } else if (resultCode.equals("0")) {
                    ToastHelper.showToast(fragment.context, 5, fragment.getResources()
                            .getString(R.string.UnTrackSuccess));
                    updateTrackedStatus(false);
                    Context context = fragment.context;
                    Intrinsics.checkNotNullParameter(context, "context");
                    ExecutorService service = Executors.newSingleThreadExecutor();
                    service.submit(new LockStateRunnable(context, 2));
                    service.shutdown();
                }
            }
        }
    }
}
