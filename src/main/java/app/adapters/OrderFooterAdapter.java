/*
 * Supplies a single footer row for the order list, whose text is the xDaysOrdersOnly string filled
 * in with "90". The constructor builds the inflater once from the context. onCreateViewHolder
 * reuses it and stores the text view on OrderFooterViewHolder, so the view is set before binding
 * uses it.
 */
package app.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.caldenor.prisaria.memberCenterMVP.MyOrderActivity;
import com.caldenor.library.R;

import java.util.Arrays;
import java.util.List;

public final class OrderFooterAdapter extends RecyclerView.Adapter {
    public final Context context;
    public final LayoutInflater inflater;

    public OrderFooterAdapter(Context context, MyOrderActivity listener) {
        this.context = context;
        LayoutInflater from = LayoutInflater.from(context);
        this.inflater = from;
    }

    @Override 
    public final int getItemCount() {
        // There is always exactly one row, so the position arguments are never read.
        return 1;
    }

    @Override 
    public final void onBindViewHolder(RecyclerView.ViewHolder itemViewHolder, int i) {
    }

    @Override 
    public final void onBindViewHolder(RecyclerView.ViewHolder itemViewHolder, int i, List list) {
        String string = this.context.getString(R.string.xDaysOrdersOnly);
        // Arrays.copyOf on a one-element array yields the same single argument, so any %s
        // placeholder in the resource string becomes 90.
        String str = String.format(string, Arrays.copyOf(new Object[]{"90"}, 1));
        OrderFooterViewHolder orderFooterViewHolder = (OrderFooterViewHolder) itemViewHolder;
        orderFooterViewHolder.descText.setText(str);
    }

    @Override 
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View inflate = this.inflater.inflate(com.caldenor.prisaria.R.layout.my_order_footer_item, (ViewGroup) null);
        OrderFooterViewHolder orderFooterViewHolder = new OrderFooterViewHolder(inflate);
        View findViewById = inflate.findViewById(com.caldenor.prisaria.R.id.footerDescTv);
        // descText is assigned right after creation, so the bind method can use it without a null
        // check.
        orderFooterViewHolder.descText = (TextView) findViewById;
        return orderFooterViewHolder;
    }
}
