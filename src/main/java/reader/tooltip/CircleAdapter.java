/*
 * Shows itemCount circle indicators whose images follow the selectedPosition LiveData.
 * onCreateViewHolder records the parent's context, and onBindViewHolder then uses it as the
 * lifecycle owner for observing. The caller must set selectedPosition and itemCount, and must call
 * refresh after changing itemCount.
 */
package reader.tooltip;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.RecyclerView;

import com.caldenor.prisaria.CallbackDispatcher;
import com.caldenor.epubreader.epubReaderMVP.EPubReaderActivity;
import com.caldenor.library.R;

import kotlin.jvm.internal.Intrinsics;

import java.util.HashMap;
import java.util.Map;

public final class CircleAdapter extends RecyclerView.Adapter {
    public MutableLiveData<Integer> selectedPosition;
    public Context context;
    public int itemCount;
    /**
     * Maps each bound holder to its current observer, so a recycled holder's old observer is
     * removed before a new one is added; without this a holder would keep reacting for earlier
     * bindings.
     */
    private final Map<RecyclerView.ViewHolder, Observer> boundObservers = new HashMap<>();

    public final void refresh() {
        notifyDataSetChanged();
    }

    @Override
    public final int getItemCount() {
        return this.itemCount;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        CircleViewHolder holder = (CircleViewHolder) viewHolder;
        Context context = this.context;
        if (context == null) {
            // Throws if no holder has been created yet, since only onCreateViewHolder assigns the
            // context.
            Intrinsics.throwUninitializedPropertyAccessException("context");
            throw null;
        }
        LiveData<Integer> selectedPosition = this.selectedPosition;
        Intrinsics.checkNotNullParameter(selectedPosition, "selectedPosition");

        ImageView circleImage = (ImageView) holder.circleView.findViewById(R.id.img_circle);
        Observer previous = boundObservers.remove(holder);
        if (previous != null) {
            selectedPosition.removeObserver(previous);
        }
        CallbackDispatcher observer = new CallbackDispatcher(2, holder, circleImage);
        boundObservers.put(holder, observer);
        // The context is cast to EPubReaderActivity to act as lifecycle owner, so the adapter only
        // works inside that activity, and LiveData drops the observer when the activity is
        // destroyed.
        selectedPosition.observe((EPubReaderActivity) context, observer);
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        Context context = parent.getContext();
        Intrinsics.checkNotNullExpressionValue(context, "parent.context");
        this.context = context;
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_circle, parent, false);
        Intrinsics.checkNotNullExpressionValue(view, "view");
        return new CircleViewHolder(view);
    }
}
