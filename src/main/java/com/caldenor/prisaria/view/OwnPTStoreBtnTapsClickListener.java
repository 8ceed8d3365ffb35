/*
 * Dispatches clicks on an OwnPTStoreBtnTapsView's history buttons to its static handlers, passing
 * that view and the clicked View. Mode 0 calls onGainHistoryClicked and any other mode calls
 * onRedeemHistoryClicked.
 */
package com.caldenor.prisaria.view;

import android.view.View;

public final class OwnPTStoreBtnTapsClickListener implements View.OnClickListener{

    public final int storeTapMode;
    public final OwnPTStoreBtnTapsView btnTapsView;

    public OwnPTStoreBtnTapsClickListener(OwnPTStoreBtnTapsView btnTapsView, int mode){
        this.storeTapMode = mode;
        this.btnTapsView = btnTapsView;
    }

    @Override
    public final void onClick(View view) {
        switch (storeTapMode){
            case 0:
                OwnPTStoreBtnTapsView.onGainHistoryClicked(btnTapsView, view);
                break;
            default:
                OwnPTStoreBtnTapsView.onRedeemHistoryClicked(btnTapsView, view);
                break;
        }
    }
}
