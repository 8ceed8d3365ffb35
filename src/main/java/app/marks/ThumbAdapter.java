/*
 * Fills a grid with page thumbnails for GridThumbActivity, one cell for each string in the
 * activity's thumbs list. Each cell is sized from the longer screen side and labelled with its
 * page number counting from 1. Its image comes either from a bundled drawable or from a
 * DownloadTask that gets the cell's holder.
 */
package app.marks;

import android.os.AsyncTask;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.caldenor.library.R;
import com.caldenor.segpdf.GridThumbActivity;

import app.task.DownloadTask;
import app.util.MultiRoleHolder;

public final class ThumbAdapter extends BaseAdapter {

	public final GridThumbActivity activity;
	public final LayoutInflater inflater;
	public final DisplayMetrics metrics;

	public ThumbAdapter(GridThumbActivity parent) {
		activity = parent;
		inflater = LayoutInflater.from(parent.activity);
		metrics = new DisplayMetrics();
		// metrics is filled here and refreshed in notifyDataSetChanged, but getView measures the
		// display again on its own.
		parent.activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
	}

	@Override
	public int getCount() {
		return activity.thumbs.size();
	}

	@Override
	public Object getItem(int arg0) {
		return (String) activity.thumbs.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		return 0;
	}

	@Override
	public View getView(int arg0, View arg1, ViewGroup arg2) {
		View view = inflater.inflate(R.layout.grid_thumb_item, null);
		// primary holds the thumbnail ImageView and secondary the page label; the same holder is
		// set as the view tag and passed to the DownloadTask.
		MultiRoleHolder holder = new MultiRoleHolder(0);
		holder.primary = (ImageView) view.findViewById(R.id.thumb);
		holder.secondary = (TextView) view.findViewById(R.id.page);
		view.setTag(holder);
		DisplayMetrics displayMetrics = new DisplayMetrics();
		final GridThumbActivity activity = this.activity;
		
	    activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
	    int maxSize;
		// Using the longer side keeps thumbnail size the same in portrait and landscape.
		if (displayMetrics.heightPixels > displayMetrics.widthPixels) {
			maxSize = displayMetrics.heightPixels;
		} else {
			maxSize = displayMetrics.widthPixels;
		}
		// The width is the longer side divided by 3.1, then scaled by 120/200, and the height
		// keeps a 120:180 ratio. For example, 1920 px gives 619, so the thumbnail is 371 wide and
		// 556 tall.
		int width = ((int) (maxSize / 3.1)) * 120 / 200;
		int height = width * 180 / 120;
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(width, height);
		((ImageView) holder.primary).setLayoutParams(lp);

		String thumbUrl = (String) activity.thumbs.get(arg0);
		// A URL containing this marker substring shows a bundled drawable instead of starting a
		// download.
		if (thumbUrl.indexOf("pubu_shopping") != -1) {
			((ImageView) holder.primary).setImageResource(R.drawable.pubu_shopping);
	    } else {
	    	AsyncTask task;
	    	task = new DownloadTask(this, thumbUrl, holder);
	    	// If the thread-pool launch throws, a new task runs with execute(), since an AsyncTask
	    	// instance can run only once. Errors from that attempt are printed and ignored.
	    	try {
	    		task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
	                    new Void[0]);
	        } catch (Exception ex) {
	        	ex.printStackTrace();
	        	try {
	        		task = new DownloadTask(this, thumbUrl, holder);
	        		task.execute(new Void[0]);
	        	} catch (Exception ex2) {
	        		ex2.printStackTrace();
	        	}
	        }
	    }
		((TextView) holder.secondary).setText("" + (arg0 + 1));
		return view;
	}

	@Override
	public void notifyDataSetChanged() {
		activity.activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
		super.notifyDataSetChanged();
	}
}
