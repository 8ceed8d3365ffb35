/*
 * Holds an Activity and a Context together in two public final fields that the constructor sets
 * once.
 */
package app.support;

import android.app.Activity;
import android.content.Context;

public final class ActivityContextHolder {
   public final Activity activity;
   public final Context context;

   public ActivityContextHolder(Activity activity, Context context) {
      this.activity = activity;
      this.context = context;
   }
}
