package timer;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * The custom-duration row of the sleep timer list. selectedDuration is the length picked on it,
 * in seconds, as SleepTimerController reads a custom duration.
 */
public final class CustomTimerViewHolder extends RecyclerView.ViewHolder {
    public long selectedDuration;

    public CustomTimerViewHolder(View itemView) {
        super(itemView);
    }
}
