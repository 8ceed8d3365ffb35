/*
 * RecyclerView adapter listing purchased ShoppingBean books for choosing what to download. Each
 * row shows a check state, cover and title, and a file-type spinner for books that offer both pdf
 * and epub. The constructor works out one default file type per book into fileTypes, in item
 * order, so an index into fileTypes matches the adapter position. Selection is kept as positions
 * in selectedPositions, which onBindViewHolder reads to draw each row checked or unchecked. Row
 * clicks go to a MultiActionClickListener and spinner choices go to an ItemVisibilityCallback,
 * both built with this adapter and the row position.
 */
package app.bookshop;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.FileTypeAdapter;
import androidx.recyclerview.widget.RecyclerView;

import com.example.pubushow.R;
import com.caldenor.prisaria.DownloadPurchasedSelectionActivity;
import com.caldenor.prisaria.MultiActionClickListener;
import com.caldenor.network.beans.BookDetailBean;
import com.caldenor.shopping.ShoppingBean;

import java.util.ArrayList;
import java.util.Iterator;

import kotlin.jvm.internal.Intrinsics;
import app.home.ItemVisibilityCallback;
import kotlin.text.StringsKt;
import app.util5.AppUtils;

public final class DownloadPurchasedAdapter extends RecyclerView.Adapter {
    public final Context context;
    public final ArrayList items;
    /**
     * Holds positions, tested with contains(position), which boxes the int, so entries must be
     * Integer values.
     */
    public final ArrayList selectedPositions;
    public final DownloadPurchasedSelectionActivity activity;
    public ArrayList<String> fileTypes;

    public DownloadPurchasedAdapter(ArrayList<ShoppingBean> items, Context activityContext, DownloadPurchasedSelectionActivity activity ) {
        Intrinsics.checkNotNullParameter(activityContext, "activityContext");

        this.selectedPositions = new ArrayList();
        this.fileTypes = new ArrayList<>();
        this.items = items;
        this.context = activityContext;
        this.activity = activity;
        ArrayList fileTypes1 = new ArrayList();
        Iterator allItems = items.iterator();
        while (allItems.hasNext()) {
            ShoppingBean item = (ShoppingBean)allItems.next();
            String filetype = item.getFileType();
            // A null file type defaults to "epub", and so does any type that names both pdf and
            // epub, for example "pdf,epub". A single type such as "pdf" is kept as it is. The
            // contains checks are case-sensitive.
            if(filetype == null) {
                String  s="epub";
                fileTypes1.add(s);
            }else if (StringsKt.contains((CharSequence)filetype, "pdf", false) && StringsKt.contains((CharSequence)filetype, "epub", false)) {
                String  s="epub";
                fileTypes1.add(s);
            }else{
                fileTypes1.add(filetype);
            }
        }
        this.fileTypes = fileTypes1;

    }


    @Override
    public int getItemCount() {
        return this.items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Binding happens only for DownloadViewHolder, and onCreateViewHolder always returns one.
        if(holder instanceof DownloadViewHolder) {
            ((DownloadViewHolder)holder).setChecked(this.selectedPositions.contains(position));

            // A new listener is made on each bind so that it carries the position this holder now
            // shows.
            MultiActionClickListener onItemClick=new MultiActionClickListener(this,position,holder,5 );
            ((DownloadViewHolder) holder).itemLayout.setOnClickListener(onItemClick);

            Object item = this.items.get(position);
            Intrinsics.checkNotNullExpressionValue(item, "items.get(position)");
            // The cast target and the declared type differ, so ShoppingBean must be a
            // BookDetailBean for this line to compile.
            BookDetailBean item1 = (ShoppingBean)item;
            String str = item1.getTitle();

            ((DownloadViewHolder) holder).titleText.setText(str);

            String coverImageUrl=item1.getCoverImageUrl();
            AppUtils.loadImageWithStoragePermission(R.drawable.default_book, context, ((DownloadViewHolder) holder).coverImage, coverImageUrl);

            str=item1.getFileType();
            // The type picker shows only when the type contains both pdf and epub. These are the
            // same items the constructor set to "epub" by default.
            if(str == null) {
                ((DownloadViewHolder) holder).typeLayout.setVisibility(View.GONE);
            }else if (StringsKt.contains((CharSequence)str, "pdf", false) && StringsKt.contains((CharSequence)str, "epub", false)) {
                ((DownloadViewHolder) holder).typeLayout.setVisibility(View.VISIBLE);
            }else{
                ((DownloadViewHolder) holder).typeLayout.setVisibility(View.GONE);
            }

            //set up the spinner adapter.
            FileTypeAdapter spadapter = new FileTypeAdapter(((DownloadViewHolder) holder).adapter.context);

            ((DownloadViewHolder) holder).typeSpinner.setAdapter(spadapter);

            //define the callback function.
            ItemVisibilityCallback SelectCallBack= new ItemVisibilityCallback(this,position,4);
            //when select back hook back to activity.
            ((DownloadViewHolder) holder).typeSpinner.setOnItemSelectedListener(new android.widget.AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(android.widget.AdapterView<?> parent, View view, int pos, long id) {
                    // Every selection is passed on by index, including one the Spinner may report
                    // when it is first laid out after setAdapter.
                    SelectCallBack.invoke(pos);
                }

                // Clearing the selection triggers nothing.
                @Override
                public void onNothingSelected(android.widget.AdapterView<?> parent) {
                }
            });

        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        // The row is inflated with attachToRoot false so that RecyclerView attaches it when
        // needed.
        View view = LayoutInflater.from(parent.getContext()).inflate(com.caldenor.prisaria.R.layout.download_purchased_adapter_itemview, parent, false);
        Intrinsics.checkNotNullExpressionValue(view, "from(parent!!.context).i\u2026_itemview, parent, false)");
        return new DownloadViewHolder(this, view);
    }

}
