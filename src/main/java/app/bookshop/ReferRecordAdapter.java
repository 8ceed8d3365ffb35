/*
 * ListView adapter that shows each element of records, cast to DownloadInfo, as a referral row.
 * getView inflates a new row on every call, fills three texts and an icon from the item's fields,
 * and keeps the view references in a MultiTaskHelper set as the row's tag. records and context are
 * not set by any constructor, so they must be assigned before the list asks for rows.
 */
package app.bookshop;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.caldenor.prisaria.R;

import app.bookcase.model.DownloadInfo;
import app.util5.AppUtils;
import fcmtoken.MultiTaskHelper;

import java.util.ArrayList;

public final class ReferRecordAdapter extends BaseAdapter {
    public ArrayList records;
    public Context context;

    @Override
    public final int getCount() {
        return records.size();
    }

    @Override
    public final Object getItem(int i) {
        // Elements must be DownloadInfo, or this cast throws ClassCastException.
        return (DownloadInfo) records.get(i);
    }

    @Override
    public final long getItemId(int i) {
        // Uses the position itself as the id.
        return (long) i;
    }

    @Override
    public final View getView(int i, View view, ViewGroup viewGroup) {
        // Inflated without a parent and without reusing the view passed in.
        View inflate = LayoutInflater.from(context).inflate(R.layout.refer_record_view, null);
        MultiTaskHelper taskHelper = new MultiTaskHelper();
        taskHelper.state = (TextView) inflate.findViewById(R.id.refer_nickname);
        taskHelper.handler = (TextView) inflate.findViewById(R.id.refer_day);
        taskHelper.listeners = (TextView) inflate.findViewById(R.id.refer_rage);
        taskHelper.owner = (ImageView) inflate.findViewById(R.id.refer_icon);
        ((TextView) taskHelper.state).setText(((DownloadInfo) records.get(i)).localPath + "<" + ((DownloadInfo) records.get(i)).url + ">");
        // finished picks the leading string: refer_action_info_2 when true and refer_action_info_1
        // otherwise, followed by size and the days string. In both cases the icon URL is
        // errorMessage.
        if (((DownloadInfo) records.get(i)).finished) {
            ((TextView) taskHelper.handler).setText(context.getResources().getString(com.caldenor.library.R.string.refer_action_info_2) + ((DownloadInfo) records.get(i)).size + context.getString(com.caldenor.library.R.string.days));
            AppUtils.loadImageUrl(inflate.getContext(), ((DownloadInfo) records.get(i)).errorMessage, (ImageView) taskHelper.owner);
        } else {
            ((TextView) taskHelper.handler).setText(context.getResources().getString(com.caldenor.library.R.string.refer_action_info_1) + ((DownloadInfo) records.get(i)).size + context.getString(com.caldenor.library.R.string.days));
            AppUtils.loadImageUrl(inflate.getContext(), ((DownloadInfo) records.get(i)).errorMessage, (ImageView) taskHelper.owner);
        }
        ((TextView) taskHelper.listeners).setText(((DownloadInfo) records.get(i)).bookId + " ~ " + ((DownloadInfo) records.get(i)).fileName);
        inflate.setTag(taskHelper);
        ((ImageView) taskHelper.owner).setVisibility(View.VISIBLE);
        return inflate;
    }
}
