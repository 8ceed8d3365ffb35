/*
 * Click handler for the cancel control of a reservation row. The clicked view's tag gives the row
 * position, which picks the ElementDetail in the activity's reserves list. A yes/no dialog then
 * shows the book title and the expected arrival date. The yes button gets a ChapterListener with
 * mode 9 and the item. The dialog is stored on the activity before it is shown.
 */
package com.caldenor.prisaria;

import android.content.Context;
import android.view.View;

import com.caldenor.network.beans.sub.ElementDetail;

public final class ReserveCancelClick implements View.OnClickListener {
    public final ReserveListAdapter adapter;

    public ReserveCancelClick(ReserveListAdapter reserveListAdapter) {
        this.adapter = reserveListAdapter;
    }

    @Override
    public final void onClick(View view) {
        // The tag must hold the row position as text; a missing tag throws NullPointerException
        // and a non-numeric one NumberFormatException.
        int parseInt = Integer.parseInt(view.getTag().toString());
        ReserveListAdapter reserveListAdapter = this.adapter;
        ElementDetail elementDetail = (ElementDetail) reserveListAdapter.activity.reserves.get(parseInt);
        MainApp mainApp = MainApp.instance;
        Context context = this.adapter.activity.context;
        String string = this.adapter.activity.getString(R.string.dialog_reservation_cancel_or_not);
        // The body is the title, a blank line, then the reservation-date label followed by the
        // expected arrival date.
        String str = elementDetail.getTitle() + "\n\n" + this.adapter.activity.getString(R.string.library_resevation_ondate) + elementDetail.getReservation().getExpectedArrivalDate();
        String string2 = this.adapter.activity.context.getResources().getString(R.string.actionYES);
        ChapterListener reserveCancelPopupListener = new ChapterListener(9, this, elementDetail);
        String string3 = this.adapter.activity.context.getResources().getString(R.string.actionNO);
        androidx.appcompat.app.d_2 noListener = new androidx.appcompat.app.d_2(this, 23);
        mainApp.getClass();
        // The dialog replaces any earlier one kept in the activity's dialog field.
        reserveListAdapter.activity.dialog = MainApp.createMessageDialog(context, string, str, string2, reserveCancelPopupListener, string3, noListener);
        this.adapter.activity.dialog.show();
    }
}
