/*
 * Handles dialog buttons on the product screen by action code. Code 0 just closes the screen. Any
 * other code first calls DebugUtils.ensureLoaded, then opens ReportActivity with reportType
 * "integrationFault", and finally closes the product screen.
 */
package com.caldenor.prisaria;

import android.content.DialogInterface;
import android.content.Intent;

import com.caldenor.tools.ReportActivity;

import app.log.DebugUtils;

public final class ViboProductDialogClickListener implements DialogInterface.OnClickListener {

  public final int action;

  public final ViboProductActivity activity;

  public ViboProductDialogClickListener(ViboProductActivity vPA, int i) {
    this.action = i;
    this.activity = vPA;
  }

@Override
public final void onClick(DialogInterface dialogInterface, int i) {
    Intent intent;
    switch (this.action) {
      case 0:
        this.activity.finish();
        break;
      default:
        DebugUtils.ensureLoaded();
        ViboProductActivity vPA = this.activity;
        // The report intent uses the activity's self field as its context. The report screen is
        // started before finish, so it opens on top as the product screen closes.
        intent = new Intent(vPA.self, ReportActivity.class);
        intent.putExtra("reportType", "integrationFault");
        vPA.startActivity(intent);
        vPA.finish();
        break;
    }
  }
}
