/*
 * RecyclerView adapter that shows numbered rows in one of two modes chosen by showOrders: cart
 * entries from items, or order lines from orderItems. getItemCount and onBindViewHolder both read
 * the flag, so the list for the current mode must be set before the list is drawn; the other list
 * is never read. onCreateViewHolder inflates one row layout and fills the four view fields of a
 * BookInfoViewHolder, which onBindViewHolder then fills with text.
 */
package app.bookshop;

import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.caldenor.prisaria.R;
import com.caldenor.network.beans.BookDetailBean;
import com.caldenor.network.beans.MyOrderDetailBean;

import java.util.ArrayList;
import java.util.List;

import app.support.TextHelper;

public final class CartAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public ArrayList<ShoppingCartItem> items;
    public List<MyOrderDetailBean.OrderitemsBean> orderItems;
    public boolean showOrders;

    @Override
    public int getItemCount() {
        return !showOrders ? items.size() : orderItems.size();
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, final int i) {
        BookInfoViewHolder holder = (BookInfoViewHolder) viewHolder;
        String str = "";
        // Row numbers appear only when there are two or more rows, so three rows show 1, 2 and 3.
        // A single row hides its counter and sets its width to 0 so it takes no space.
        if (getItemCount() > 1) {
            holder.nameView.setText("" + (i + 1));
            // setWidth(0) on a holder reused from a single-row list also pins its maximum width to
            // 0, so that limit is lifted before a number is shown.
            holder.nameView.setMaxWidth(Integer.MAX_VALUE);
            holder.nameView.setVisibility(View.VISIBLE);
        } else {
            holder.nameView.setWidth(0);
            holder.nameView.setVisibility(View.INVISIBLE);
        }
        if (!showOrders) {
            BookDetailBean ob = items.get(i).product;
            holder.authorView.setText(ob.getTitle());
            boolean z = items.get(i).selected;
            TextView tv1 = holder.nameView;
            TextView tv2 = holder.authorView;
            TextView tv3 = holder.dateView;
            View tv4 = holder.priceView;
            // A selected cart entry is drawn as removed: the removal message shows, the price
            // hides, and the title and counter turn grey with strike-through.
            if (z) {
                tv4.setVisibility(View.VISIBLE);
                tv3.setVisibility(View.GONE);
                tv2.setTextColor(Color.parseColor("#a9a9a9"));
                tv1.setTextColor(Color.parseColor("#a9a9a9"));
                tv2.setPaintFlags(tv2.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                return;
            }
            // The mask -17 clears only the bit Paint.STRIKE_THRU_TEXT_FLAG uses. This undoes the
            // strike-through a reused holder may carry from a selected row, while keeping the
            // other paint flags.
            tv2.setPaintFlags(tv2.getPaintFlags() & -17);
            tv2.setTextColor(Color.BLACK);
            tv1.setTextColor(Color.BLACK);
            tv3.setVisibility(View.VISIBLE);
            tv4.setVisibility(View.GONE);
            // The price string is parsed as an int, so a non-numeric or empty price throws
            // NumberFormatException during binding.
            tv3.setText(TextHelper.formatIntWithCommas(Integer.parseInt(ob.getPrice())));
            return;
        }
        List<MyOrderDetailBean.OrderitemsBean> items = this.orderItems;
        // A nonzero pid is added in parentheses, so name "Book" with pid 7 shows "Book(7)"; a pid
        // of 0 leaves the name as it is.
        if (items.get(i).getPid() != 0) {
            str = "(" + String.valueOf(items.get(i).getPid()) + ")";
        }
        holder.authorView.setText(items.get(i).getName() + str);
        // Order lines show the raw price after a dollar sign, without the comma formatting that
        // cart rows get.
        String str4 = "$" + String.valueOf(items.get(i).getPrice());
        holder.dateView.setText(str4);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        View view = android.view.LayoutInflater.from(parent.getContext()).inflate(R.layout.shoppingbook_item, parent, false);
        BookInfoViewHolder mshh = new BookInfoViewHolder(view);
        mshh.nameView = (TextView) view.findViewById(R.id.tv_book_count);
        mshh.authorView = (TextView) view.findViewById(R.id.tv_book_name);
        mshh.dateView = (TextView) view.findViewById(R.id.tv_book_dollars);
        mshh.priceView = (TextView) view.findViewById(R.id.tv_book_remove_msg);
        return mshh;
    }
}
