/*
 * Handles two clicks on the library screen, chosen by the action code. Action 0 retries loading
 * after a lost connection; any other value opens the reserve list.
 */
package app.digest;

import android.content.Intent;
import android.view.View;

import com.caldenor.prisaria.MainActivity;
import com.caldenor.prisaria.ReserveListActivity;
import com.caldenor.prisaria.SearchLoadTask;

import java.util.HashMap;

public final class ReserveClickListener implements View.OnClickListener {
    public final int action;
    public final LibraryFragment owner;

    public ReserveClickListener(LibraryFragment fragment, int i) {
        this.action = i;
        this.owner = fragment;
    }

    @Override
    public final void onClick(View v) {
        int i = this.action;
        LibraryFragment outer = this.owner;
        switch (i) {
            case 0:
                // The no-connection view is hidden and the progress bar shown before the task
                // starts. SearchLoadTask receives the fragment and the getCategory task name.
                outer.unconnectView.setVisibility(View.GONE);
                outer.loadingProgress.setVisibility(View.VISIBLE);
                HashMap<String, String> params = new HashMap();
                params.put("taskName", "getCategory");
                new SearchLoadTask(outer).execute(params);
                return;
            default:
                // The cast requires the host activity to be a MainActivity. ReserveListActivity is
                // started from it with request code 100, so the result comes back to MainActivity.
                MainActivity mainActivity = (MainActivity) outer.getActivity();
                mainActivity.getClass();
                Intent reserveIntent = new Intent();
                reserveIntent.setClass(mainActivity.context, ReserveListActivity.class);
                mainActivity.startActivityForResult(reserveIntent, 100);
                return;
        }
    }
}
