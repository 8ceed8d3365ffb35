/*
 * RecyclerView adapter for a full-width bottom sheet of BottomSheetInfo rows, with an optional
 * trailing Close row. Binding marks chosen rows with a check icon and clears selectionPending when
 * it meets one. The Close row shows the check while selectionPending is still true. Item rows get
 * a MultiActionClickListener and the Close row an ActionClickListener, each given the adapter and
 * the position, so they can reach the adapter's callbacks and fields.
 */
package app.subtitle;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.barrage.BarrageRepository;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function0;

import bookmark.ActionClickListener;

import com.example.pubushow.FullWidthBottomSheetDialog;
import com.example.pubushow.R;
import com.caldenor.prisaria.MultiActionClickListener;

import java.util.ArrayList;

public final class SubtitleAdapter extends RecyclerView.Adapter {
    public final boolean showCloseItem;
    public final FullWidthBottomSheetDialog dialog;
    public final ArrayList items;
    public final Function2 clickCallback;
    public final Lambda action;
    public final boolean enabled;
    public final Function0 dismissAction;
    public final BarrageRepository prefs;
    public final String key;
    /**
     * Starts true and is cleared at bind time by a chosen row. The Close row reads it when that
     * row is bound, so it reflects only chosen rows bound before it.
     */
    public boolean selectionPending;

    public SubtitleAdapter(boolean showCloseItem, FullWidthBottomSheetDialog fullWidthBottomSheetDialog, ArrayList infoList, Function2 clickCallBack, Function0 action, boolean enabled, Function0 dismissAction, BarrageRepository appPreferences, String key) {
        this.showCloseItem = showCloseItem;
        this.dialog = fullWidthBottomSheetDialog;
        this.items = infoList;
        this.clickCallback = clickCallBack;
        // Throws ClassCastException unless the callback passed in is also a Lambda.
        this.action = (Lambda) action;
        this.enabled = enabled;
        this.dismissAction = dismissAction;
        this.prefs = appPreferences;
        this.key = key;
        this.selectionPending = true;
    }

    @Override
    public final int getItemCount() {
        boolean showClose = this.showCloseItem;
        ArrayList arrayList = this.items;
        // one extra row for the close item
        return showClose ? arrayList.size() + 1 : arrayList.size();
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        ItemViewHolder itemViewHolder = (ItemViewHolder) viewHolder;
        ArrayList arrayList = this.items;
        // An empty list binds nothing, not even the Close row, so the holder's views are left as
        // they were.
        if (!arrayList.isEmpty() && i < arrayList.size() + 1 && i >= 0) {
            boolean showClose = this.showCloseItem;
            View view = itemViewHolder.contentLayout;
            TextView textView = itemViewHolder.titleView;
            View imageView = itemViewHolder.imageView;
            // Without showCloseItem every position is an item; with it, only positions below the
            // list size are items.
            if (!showClose || i < arrayList.size()) {
                BottomSheetInfo bottomSheetInfo = (BottomSheetInfo) arrayList.get(i);
                boolean chosen = bottomSheetInfo.chosen;
                if (chosen) {
                    imageView.setBackgroundResource(R.drawable.icon_signin_checkin);
                } else {
                    // Resource 0 removes the background, which clears a check left over from a
                    // reused holder.
                    imageView.setBackgroundResource(0);
                }
                if (((BottomSheetInfo) arrayList.get(i)).chosen) {
                    this.selectionPending = false;
                }
                textView.setText(((BottomSheetInfo) arrayList.get(i)).uiName);
                view.setOnClickListener(new MultiActionClickListener(this, i, itemViewHolder, 1));
                return;
            }
            // close row: checked while no item has been chosen
            boolean pending = this.selectionPending;
            if (pending) {
                imageView.setBackgroundResource(R.drawable.icon_signin_checkin);
            } else {
                imageView.setBackgroundResource(0);
            }
            // The Close label comes from the dialog's context, because the adapter holds no
            // context of its own.
            Context context = this.dialog.getContext();
            textView.setText(context.getString(R.string.Close));
            view.setOnClickListener(new ActionClickListener(this, i, 1));
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // attachToRoot is false because RecyclerView attaches the row itself; passing the parent
        // still applies its layout params.
        View inflate = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.bottom_sheet_subtitle_item_dialog, viewGroup, false);
        return new ItemViewHolder(inflate);
    }
}
