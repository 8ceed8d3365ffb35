/*
 * Lets the user pick a donation recipient for an invoice and returns the choice to the caller.
 * Each of the three confirm buttons returns its institution text under key1, key2 or key3, and the
 * charity code button returns the typed code under key4. Each choice then finishes the activity.
 */
package com.caldenor.prisaria;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.caldenor.base.BaseGlobalToolBar;
import com.caldenor.prisaria.base.BasePubuActivity;

public class DonateReceiptActivity extends BasePubuActivity implements View.OnClickListener {
    public Button confirmButton1;
    public Button confirmButton2;
    public Button confirmButton3;
    public Button charityCodeButton;
    public EditText charityCodeInput;
    public TextView institution1Text;
    public TextView institution2Text;
    public TextView institution3Text;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_donate_receipt);
        BaseGlobalToolBar bottomToolToolBar = (BaseGlobalToolBar) findViewById(R.id.title_bar);
        bottomToolToolBar.setBtnBackMode(getResources().getString(R.string.invoice_donation));
        confirmButton1 = (Button) findViewById(R.id.btn_comfirm1);
        confirmButton2 = (Button) findViewById(R.id.btn_comfirm2);
        confirmButton3 = (Button) findViewById(R.id.btn_comfirm3);
        charityCodeInput = (EditText) findViewById(R.id.et_charity_code);
        charityCodeButton = (Button) findViewById(R.id.btn_charity_code);

        TextView charityCodeText = (TextView) findViewById(R.id.tv_charity_code);
        institution1Text = (TextView) findViewById(R.id.tv_invoice_donation_institutions_1);
        institution2Text = (TextView) findViewById(R.id.tv_invoice_donation_institutions_2);
        institution3Text = (TextView) findViewById(R.id.tv_invoice_donation_institutions_3);

        // All four buttons share onClick, which tells them apart by view id.
        confirmButton1.setOnClickListener(this);
        confirmButton2.setOnClickListener(this);
        confirmButton3.setOnClickListener(this);
        charityCodeButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        Intent i = null;
        // 300 is passed to setResult as the result code, so the caller sees 300 rather than
        // RESULT_OK or RESULT_CANCELED.
        int requestCode = 300; // 用于回调
        switch (v.getId()) {
            case R.id.btn_comfirm1:
                i = new Intent();
                i.putExtra("key1", institution1Text.getText().toString());
                setResult(requestCode, i);
                break;
            case R.id.btn_comfirm2:
                i = new Intent();
                i.putExtra("key2", institution2Text.getText().toString());
                setResult(requestCode, i);
                break;
            case R.id.btn_comfirm3:
                i = new Intent();
                i.putExtra("key3", institution3Text.getText().toString());
                setResult(requestCode, i);
                break;
            case R.id.btn_charity_code:
                // An empty code returns early, leaving the activity open with no result set.
                if(charityCodeInput.getText().toString().equals("")){
                    return;
                }
                i = new Intent();
                i.putExtra("key4", charityCodeInput.getText().toString());
                setResult(requestCode, i);
                break;
        }
        // Reached after each of the four cases, so the activity closes right after setting its
        // result.
        finish();
    }
}
