/*
 * Serves two dialogs with one listener, chosen by type. Type 0 opens LoginActivity and then
 * dismisses the dialog held by SubscribeManager. Any other type first dismisses
 * PermissionChecker's blacklist dialog and then opens ReportActivity with reportType
 * "permissionStatus".
 */
package account.ui;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import app.support.PermissionChecker;
import com.caldenor.prisaria.LoginActivity;
import com.caldenor.tools.ReportActivity;

public final class DialogClickListener implements View.OnClickListener {
   public final int type;
   public final Context context;

   public DialogClickListener(Context context, int type) {
      this.type = type;
      this.context = context;
   }

   @Override
   public final void onClick(View v) {
      Context context = this.context;
      // Only 0 is matched exactly, so every other value, such as 1 or -1, takes the report path.
      switch (this.type) {
         case 0: {
            Intent intent = new Intent();
            intent.setClass(context, LoginActivity.class);
            context.startActivity(intent);
            SubscribeManager.INSTANCE.dialog.dismiss();
            return;
         }
         default: {
            PermissionChecker.blackListDialog.dismiss();
            Intent intent = new Intent(context, ReportActivity.class);
            intent.putExtra("reportType", "permissionStatus");
            context.startActivity(intent);
            return;
         }
      }
   }
}
