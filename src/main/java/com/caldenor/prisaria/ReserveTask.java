/*
 * Background task for ReserveListActivity that runs one of two jobs named by the taskName entry of
 * its parameter map: getReserve loads the reservation list and cancelReserve cancels one
 * reservation by reserveId. doInBackground makes the network call and keeps the response in a
 * field, returning only whether it threw. onPostExecute reads the same copied map to pick the UI
 * update: a list load rebuilds the activity's reserves and reserveItems with date header rows and
 * sets a new adapter, and a cancel shows a success or failure dialog.
 */
package com.caldenor.prisaria;

import android.content.Context;
import android.view.View;
import android.content.Intent;

import com.caldenor.network.beans.ReservationListBean;
import com.caldenor.network.beans.sub.ElementDetail;
import com.caldenor.network.beans.sub.ReservationDetail;

import app.network.api.ApiService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public final class ReserveTask extends io.branch.referral.BranchAsyncTask<Map, Void, Object> {
    public final ReserveListActivity activity;
    /**
     * Set only by the cancel job; onPostExecute treats the string "0" as success.
     */
    public String cancelResult;
    /**
     * Response of the list job; stays null when the job is a cancel or when the call throws first.
     */
    public com.caldenor.network.Result result;
    /**
     * Replaced by a copy of the caller's map in doInBackground, so later changes to the caller's
     * map don't reach this task.
     */
    public Map taskParams = new HashMap();

    public ReserveTask(ReserveListActivity reserveListActivity) {
        this.activity = reserveListActivity;
    }

    @Override // io.branch.referral.BranchAsyncTask
    public final Object doInBackground(Map[] objArr) {
        Map[] mapArr = (Map[]) objArr;
        Boolean bool;
        // The first argument must be a HashMap; clone makes a shallow copy, so the keys and values
        // are shared with the caller's map.
        this.taskParams = (Map) ((HashMap) mapArr[0]).clone();
        try {
            // A missing taskName makes equals throw inside the try, so the task returns false; an
            // unknown name makes no call and still returns true.
            String str = (String) this.taskParams.get("taskName");
            if (str.equals("getReserve")) {
                this.result = ApiService.getInstanceOfType8().getReservationList(MainApp.pendingTag);
            } else if (str.equals("cancelReserve")) {
                String str2 = (String) this.taskParams.get("reserveId");
                ApiService instanceOfType8 = ApiService.getInstanceOfType8();
                String str3 = MainApp.pendingTag;
                instanceOfType8.getClass();
                this.cancelResult = ApiService.cancelReservation(str2, str3);
            }
            // true only means nothing threw; whether the server accepted the request is checked
            // separately in onPostExecute.
            bool = true;
        } catch (Exception e) {
            bool = false;
        }
        return bool;
    }

    @Override // io.branch.referral.BranchAsyncTask
    public final void onPostExecute(Object obj) {
        Boolean bool = (Boolean) obj;
        super.onPostExecute(bool);
        String str2 = (String) this.taskParams.get("taskName");
        if (str2.equals("getReserve")) {
            this.activity.loadingProgressBar.setVisibility(View.GONE);
            // A list is built only when the call completed and the server result reports success;
            // any other outcome takes the empty-list branch below.
            if (bool.booleanValue() && this.result.isSuccess()) {
                ElementDetail[] data = ((ReservationListBean) this.result.getResultBean()).getData();
                this.activity.reserves = new ArrayList<>();
                this.activity.reserveItems = new ArrayList<>();
                int i = 0;
                // The previous date starts empty, so the first item gets a header row unless its
                // own reservation date is empty.
                String str3 = "";
                // A date header row goes in front of each new reservation date; its position is recorded too
                for (ElementDetail elementDetail : data) {
                    if (!elementDetail.getReservation().getReservationDate().equals(str3)) {
                        str3 = elementDetail.getReservation().getReservationDate();
                        ElementDetail elementDetail2 = new ElementDetail();
                        // A header row is an ElementDetail marked by the title SECTION_DATE, with
                        // a ReservationDetail that holds only the date.
                        elementDetail2.setTitle("SECTION_DATE");
                        ReservationDetail reservationDetail = new ReservationDetail();
                        reservationDetail.setReservationDate(str3);
                        elementDetail2.setReservation(reservationDetail);
                        this.activity.reserves.add(elementDetail2);
                        // reserveItems records the indexes of header rows in reserves. Example:
                        // items a1 and a2 on date A and b1 on date B give reserves [header A, a1,
                        // a2, header B, b1] and reserveItems [0, 3].
                        this.activity.reserveItems.add(Integer.valueOf(i));
                        i++;
                    }
                    this.activity.reserves.add(elementDetail);
                    i++;
                }
                ReserveListAdapter reserveListAdapter = new ReserveListAdapter(this.activity);
                this.activity.adapter = reserveListAdapter;
                this.activity.gridView.setAdapter(reserveListAdapter);
                // Each server item adds at least one row, so reserves is empty only when the
                // server returned no items.
                if (this.activity.reserves.size() == 0) {
                    this.activity.noDataText.setVisibility(View.VISIBLE);
                    this.activity.sectionTitleText.setVisibility(View.GONE);
                } else {
                    this.activity.noDataText.setVisibility(View.GONE);
                    ReserveListActivity reserveListActivity = this.activity;
                    // Row 0 is a header whenever the first item's date is non-empty, so its
                    // reservation carries the first date shown in the list.
                    reserveListActivity.sectionTitleText.setText(reserveListActivity.getString(R.string.txt_bookdetail_reservation_time) + ((ElementDetail) this.activity.reserves.get(0)).getReservation().getReservationDate());
                    this.activity.sectionTitleText.setVisibility(View.VISIBLE);
                }
                this.activity.swipeLayout.setRefreshing(false);
            } else {
                this.activity.reserves = new ArrayList<>();
                this.activity.reserveItems = new ArrayList<>();
                this.activity.noDataText.setVisibility(View.VISIBLE);
                this.activity.sectionTitleText.setVisibility(View.GONE);
                // Unlike the success path, no new adapter is created; the existing one is told
                // that its data changed.
                this.activity.adapter.notifyDataSetChanged();
                this.activity.swipeLayout.setRefreshing(false);
            }
        } else if (str2.equals("cancelReserve")) {
            String str4 = this.cancelResult;
            // Only the string "0" counts as success; null or any other value leads to the failure
            // dialog.
            if (str4 != null && str4.equals("0")) {
                MainApp mainApp = MainApp.instance;
                Context context = this.activity.context;
                String string3 = this.activity.getString(R.string.ReservationCancelSuccess);
                String string4 = this.activity.context.getResources().getString(R.string.OK);
                PopupDismissListener popupDismissListener = new PopupDismissListener(this, 0);
                mainApp.getClass();
                this.activity.dialog = MainApp.createMessageDialog(context, string3, "", string4, popupDismissListener, "", null);
                this.activity.dialog.setOnDismissListener(new DismissListener(this, 0));
                this.activity.dialog.show();
                Intent intent = new Intent();
                intent.putExtra("refresh", true);
                // -1 is RESULT_OK; the refresh extra is set to true so the activity that started
                // this list can reload.
                this.activity.setResult(-1, intent);
                return;
            }
            MainApp mainApp2 = MainApp.instance;
            Context context2 = this.activity.context;
            String string5 = this.activity.getString(R.string.dialog_reservation_cancel_fail);
            String string6 = this.activity.context.getResources().getString(R.string.OK);
            PopupDismissListener popupDismissListener2 = new PopupDismissListener(this, 1);
            mainApp2.getClass();
            this.activity.dialog = MainApp.createMessageDialog(context2, string5, "", string6, popupDismissListener2, "", null);
            this.activity.dialog.show();
        }
    }
}
