/*
 * Sends clicks from an OwnPTStoreView to one of its static handlers, with the store view and the
 * clicked View. Mode 0 calls onRedeemClicked and every other mode calls onTermToggleClicked.
 */
package com.caldenor.prisaria.view;

import android.view.View;

public final class OwnPTStoreClickListener implements View.OnClickListener{

    public final int storeClickMode;
    public final OwnPTStoreView storeView;

    public OwnPTStoreClickListener(OwnPTStoreView storeView, int mode){
        this.storeClickMode = mode;
        this.storeView = storeView;
    }

    @Override
    public final void onClick(View view) {
        switch (storeClickMode){
            case 0:
                OwnPTStoreView.onRedeemClicked(storeView, view);
                break;
            default:
                OwnPTStoreView.onTermToggleClicked(storeView, view);
                break;
        }
    }
}
