package com.caldenor.prisaria;

import android.view.View;

import app.network.api.BaseApi;

/**
 * Kind 1 loads the login page over HTTPS on BaseApi.baseHost. Kind 0 and any other kind close the
 * activity.
 */
public final class EsliteLoginClickListener implements View.OnClickListener {
   public final int kind;
   public final EsliteLoginActivity activity;

   public EsliteLoginClickListener(EsliteLoginActivity activity, int kind) {
      this.kind = kind;
      this.activity = activity;
   }

   @Override
   public final void onClick(View view) {
      switch (this.kind) {
         case 0:
            this.activity.finish();
            break;
         case 1:
            this.activity.webView.loadUrl("https://" + BaseApi.baseHost + "/api/mobile/eslite/login");
            break;
         default:
            this.activity.finish();
      }

   }
}
