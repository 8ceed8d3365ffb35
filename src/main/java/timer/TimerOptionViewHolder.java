package timer;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * An option row of the sleep timer list; a click reads the option at its adapter position.
 */
public final class TimerOptionViewHolder extends RecyclerView.ViewHolder {
    public TimerOptionViewHolder(View itemView) {
        super(itemView);
    }
}
