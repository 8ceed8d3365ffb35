package timer;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.caldenor.prisaria.ClickActionListener;
import com.caldenor.prisaria.R;

import java.util.ArrayList;

import app.analytics.SleepTimerController;
import oh.ActionClickListener;

/**
 * The sleep timer list: one row per entry of mSleepTimerData, an option row (type 1) showing the
 * option's label and the closing row (type 2) showing Cancel. A click goes to ClickActionListener
 * kind 22; the custom option hands over to customClickListener.
 */
public final class TimerOptionAdapter extends RecyclerView.Adapter {
    public final Context context;
    public final ArrayList mSleepTimerData;
    public final View.OnClickListener customClickListener;

    public TimerOptionAdapter(Context context, ArrayList sleepTimerData, View.OnClickListener customClickListener) {
        this.context = context;
        this.mSleepTimerData = sleepTimerData;
        this.customClickListener = customClickListener;
    }

    @Override
    public int getItemCount() {
        return mSleepTimerData.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_1, parent, false);
        return new TimerOptionViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ActionClickListener item = (ActionClickListener) mSleepTimerData.get(position);
        TextView text = (TextView) holder.itemView;
        if (item.type == 1) {
            text.setText(SleepTimerController.getInstance(context).getModeLabel(item.option));
        } else {
            text.setText(context.getString(R.string.Cancel));
        }
        holder.itemView.setOnClickListener(new ClickActionListener(22, this, holder));
    }
}
