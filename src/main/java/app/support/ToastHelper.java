/*
 * Shows toasts through one shared Toast so that a new message cancels the one still on screen.
 * Each toast is centered and its text is enlarged to 18sp when its view is reachable. It also
 * picks left or right arrow drawables by the app's current language.
 */
package app.support;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.caldenor.library.R;


public abstract class ToastHelper {

	/**
	 * Last toast shown; showToast and cancelToast cancel it.
	 */
	public static Toast toast;

	public static void showToast(Context context, int messageLength, String message) {
		if (toast != null) {
			toast.cancel();
		}

		int toastDuration = Toast.LENGTH_SHORT;
		// messageLength is a number chosen by the caller, not measured from the message: only
		// values above 10 give a long toast. For example, 5 gives a short one.
		if (messageLength > 10) {
			toastDuration = Toast.LENGTH_LONG;
		}
		toast = Toast.makeText(context, message, toastDuration);
		toast.setGravity(Gravity.CENTER, 0, 0);

		// getView can be null for text toasts on newer Android targets; styling is then skipped
		// and the default toast is shown.
		if(toast.getView() != null) {
			View view;
			if(toast.getView() instanceof LinearLayout) {
				view = ((LinearLayout)toast.getView()).getChildAt(0);
			} else {
				view = ((RelativeLayout)toast.getView()).getChildAt(0);
			}
			if (view instanceof TextView) {
				TextView tVText = (TextView) view;
				tVText.setTextSize(TypedValue.COMPLEX_UNIT_SP,18);
			}
		}

		toast.show();
	}

	public static void cancelToast(){
		if (toast != null) {
			toast.cancel();
		}
	}

	/**
	 * API 24 and later read the first configured locale; older versions use the single legacy
	 * locale. A language containing "zh" gets the base drawable, one containing "ja" gets the _jp
	 * drawable, and any other language gets _en.
	 */
	public static int getArrowIcon(Activity activity, boolean isRightArrow) {
		int resId;
		if (isRightArrow) {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
				if (activity.getApplicationContext().getResources().getConfiguration().getLocales().get(0).getLanguage().contains("zh")) {
					resId = R.drawable.right;
				} else if (activity.getApplicationContext().getResources().getConfiguration().getLocales().get(0).getLanguage().contains("ja")) {
					resId = R.drawable.right_jp;
				} else {
					resId = R.drawable.right_en;
				}
			} else {
				if (activity.getApplicationContext().getResources().getConfiguration().locale.getLanguage().contains("zh")) {
					resId = R.drawable.right;
				} else if (activity.getApplicationContext().getResources().getConfiguration().locale.getLanguage().contains("ja")) {
					resId = R.drawable.right_jp;
				} else {
					resId = R.drawable.right_en;
				}
			}
		} else {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
				if (activity.getApplicationContext().getResources().getConfiguration().getLocales().get(0).getLanguage().contains("zh")) {
					resId = R.drawable.left;
				} else if (activity.getApplicationContext().getResources().getConfiguration().getLocales().get(0).getLanguage().contains("ja")) {
					resId = R.drawable.left_jp;
				} else {
					resId = R.drawable.left_en;
				}
			} else {
				if (activity.getApplicationContext().getResources().getConfiguration().locale.getLanguage().contains("zh")) {
					resId = R.drawable.left;
				} else if (activity.getApplicationContext().getResources().getConfiguration().locale.getLanguage().contains("ja")) {
					resId = R.drawable.left_jp;
				} else {
					resId = R.drawable.left_en;
				}
			}
		}
		return resId;
	}
}
