/*
 * Fills the member center's coupon expiration line from a compact timestamp. It reformats dateText
 * from yyyyMMddHHmmss into yyyy/MM/dd, makes the view visible and inserts the date into one of two
 * status strings chosen by isActiveInit.
 */
package com.caldenor.prisaria;

import android.view.View;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;

public final class MemberStatusUpdater implements Runnable {

    public final boolean isActiveInit;
    public final MemberCenterRunnable memberRef;
    public final String dateText;

    public MemberStatusUpdater(MemberCenterRunnable memberRef, String dateText, boolean isActiveInit) {
        this.memberRef = memberRef;
        this.dateText = dateText;
        this.isActiveInit = isActiveInit;
    }

    @Override
    public void run() {
        MemberCenterRunnable memberCenterRunnable = memberRef;
        DateFormat dateFormat1 = new SimpleDateFormat("yyyyMMddHHmmss");
        DateFormat dateFormat2 = new SimpleDateFormat("yyyy/MM/dd");

        // Parsing comes before setVisibility, so an unparseable date only prints the stack trace
        // and leaves the view's visibility and text unchanged.
        try {
            String dateText2 = dateFormat2.format(dateFormat1.parse(dateText));
            memberCenterRunnable.activity.couponExpirationView.setVisibility(View.VISIBLE);

            // True selects the gtBBStatusActiveInit format and false selects gtBBStatusActiveEnd;
            // each gets the reformatted date as its only argument.
            if (isActiveInit) {
                MemberCenterActivity activity = memberCenterRunnable.activity;
                activity.couponExpirationView.setText(String.format(activity.getString(R.string.gtBBStatusActiveInit), dateText2));
            } else {
                MemberCenterActivity activity = memberCenterRunnable.activity;
                activity.couponExpirationView.setText(String.format(activity.getString(R.string.gtBBStatusActiveEnd), dateText2));
            }
        } catch (ParseException exception) {
            exception.printStackTrace();
        }
    }
}
