/*
 * Shows a RedeemCodeFragment under a toolbar whose back mode carries the redeem title. Result code
 * 819 from any child activity is forwarded to this activity's own caller.
 */
package com.caldenor.prisaria;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.caldenor.base.BaseGlobalToolBar;
import com.caldenor.prisaria.base.BasePubuActivity;

import app.digest.RedeemCodeFragment;
import app.support.FragmentTransactions;

public final class RedeemCodeActivity extends BasePubuActivity {

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the code is passed up, without the data intent, and this activity stays open.
        if (resultCode == 819) {
            setResult(819);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_redeem_code);
        View findViewById = findViewById(R.id.title_bar);
        ((BaseGlobalToolBar) findViewById).setBtnBackMode(getString(R.string.redeemPrepaidCodesAndPromoCodes));
        // The fragment gets its viewModelOwner before the transaction places it in
        // fragment_container.
        RedeemCodeFragment redeemCodeFragment = new RedeemCodeFragment();
        redeemCodeFragment.viewModelOwner = new androidx.lifecycle.DispatchingLambda(this, 1);
        FragmentTransactions.replaceFragment(R.id.fragment_container, redeemCodeFragment, this);
    }
}
