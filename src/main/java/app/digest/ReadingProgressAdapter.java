/*
 * Feeds the reading-progress grid from the fragment's records list, which mixes date section
 * headers with book tiles. Each book tile's subtitle comes from a status code. That code is worked
 * out from the record's own last status, a freshly polled status in the fragment's statusMap and
 * the stored statuses in detailMap. The resolved status is written back onto matching records. The
 * adapter reads and writes the fragment's shared fields directly, so the fragment must keep
 * records, the two maps and currentSession current.
 */
package app.digest;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.caldenor.prisaria.MainApp;
import com.caldenor.library.R;
import com.caldenor.network.beans.sub.LibraryReadingProgressDetail;
import com.caldenor.network.beans.sub.QueryResultDetail;

import app.bookshop.CoverImageBinder;
import app.media.ViewActionListener;
import app.support.PermissionChecker;

import java.util.ArrayList;
import java.util.concurrent.ConcurrentHashMap;

public final class ReadingProgressAdapter extends RecyclerView.Adapter {
    public final ReadingProgressFragment fragment;

    public ReadingProgressAdapter(ReadingProgressFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final int getItemViewType(int n) {
        // A record whose title is "SECTION_DATE" marks a date header (type 0); every other record
        // is a book tile (type 1).
        return ((LibraryReadingProgressDetail) this.fragment.records.get(n)).getTitle().equals("SECTION_DATE") ? 0 : 1;
    }

    @Override
    public final int getItemCount() {
        // A null or empty records list shows an empty grid.
        if (this.fragment.records != null && this.fragment.records.size() > 0) {
            return this.fragment.records.size();
        }
        return 0;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int n) {
        View view;
        if (n == 0) {
            view = android.view.LayoutInflater.from(viewGroup.getContext()).inflate(com.caldenor.prisaria.R.layout.main_section, viewGroup, false);
            TextViewHolder textViewHolder = new TextViewHolder(view);
            textViewHolder.label = (TextView) view.findViewById(com.caldenor.prisaria.R.id.txtSectionTitle);
            return textViewHolder;
        }
        view = android.view.LayoutInflater.from(viewGroup.getContext()).inflate(com.caldenor.prisaria.R.layout.ez_book, viewGroup, false);
        ArticleViewHolder2 articleViewHolder2 = new ArticleViewHolder2(view);
        articleViewHolder2.layout = (RelativeLayout) view.findViewById(com.caldenor.prisaria.R.id.rlBookZone);
        articleViewHolder2.icon = (ImageView) view.findViewById(com.caldenor.prisaria.R.id.imgBook);
        ImageView imageView = (ImageView) view.findViewById(com.caldenor.prisaria.R.id.imgEpub);
        TextView textView = (TextView) view.findViewById(com.caldenor.prisaria.R.id.txtRanking);
        articleViewHolder2.title = (TextView) view.findViewById(com.caldenor.prisaria.R.id.txtBookTitle);
        articleViewHolder2.subtitle = (TextView) view.findViewById(com.caldenor.prisaria.R.id.txtBookAction);
        return articleViewHolder2;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int n) {
        // Header rows show the reading-date label followed by that record's reading date.
        if (holder instanceof TextViewHolder) {
            ((TextViewHolder) holder).label.setText(this.fragment.getString(R.string.txt_reading_date) + ((LibraryReadingProgressDetail) this.fragment.records.get(n)).getReadingDate());
        } else {
            ArticleViewHolder2 articleViewHolder2 = (ArticleViewHolder2) holder;
            // Holders are recycled, so visibility, image and title are reset before any early
            // return, leaving no stale content from another row.
            articleViewHolder2.icon.setVisibility(View.VISIBLE);
            articleViewHolder2.title.setVisibility(View.VISIBLE);
            articleViewHolder2.layout.setVisibility(View.VISIBLE);
            articleViewHolder2.icon.setImageBitmap(null);
            String text = "";
            articleViewHolder2.title.setText("");
            LibraryReadingProgressDetail detail = (LibraryReadingProgressDetail) this.fragment.records.get(n);
            articleViewHolder2.icon.getLayoutParams().width = MainApp.instance.baseTileWidth;
            articleViewHolder2.layout.getLayoutParams().width = MainApp.instance.baseTileWidth;
            articleViewHolder2.icon.getLayoutParams().height = MainApp.instance.baseTileHeight;
            if (detail == null) {
                return;
            }
            String coverImageUrl = detail.getCoverImageUrl();
            CoverImageBinder.loadCover(this.fragment.activity, articleViewHolder2.icon, coverImageUrl, detail.getType());
            articleViewHolder2.title.setText(detail.getTitle());
            articleViewHolder2.icon.setBackgroundColor(Color.TRANSPARENT);
            // The adapter position is stored as a string tag, e.g. "3", on the tile's click
            // target.
            articleViewHolder2.layout.setTag("" + n);
            articleViewHolder2.layout.setOnClickListener(new ViewActionListener(this, 25));
            // Without a valid channel the tile always shows the subscribe prompt and no status is
            // resolved.
            boolean channelValid = PermissionChecker.isChannelValid("1");
            if (!channelValid) {
                articleViewHolder2.subtitle.setText(R.string.subscribeBuffet);
                return;
            }
            // Without a watcher session no status is resolved and the subtitle is left as it was.
            if (this.fragment.currentSession == null) return;
            ArrayList records = this.fragment.records;
            String productId = detail.getProductId();
            String lastStatus = detail.getLastStatus();
            ConcurrentHashMap statusMap = this.fragment.statusMap;
            ConcurrentHashMap detailMap = this.fragment.detailMap;
            if (!PermissionChecker.isChannelValid("1")) {
                lastStatus = "-3";
            } else {
                // a freshly polled status moves into the stored statuses
                String polledStatus;
                // remove() consumes the polled status so it is moved into detailMap only once.
                // E.g. statusMap {p1:"4"} gives detailMap {p1:"4"} and polledStatus "4".
                polledStatus = (String) statusMap.remove(productId);
                if (polledStatus != null) {
                    detailMap.put(productId, polledStatus);
                } else {
                    polledStatus = "";
                }
                // First sighting of a product: unless the record already says "-1", "-2" is stored
                // as a placeholder, and a null last status becomes "-2".
                if (!detailMap.containsKey(productId)) {
                    if (lastStatus == null || !lastStatus.equals("-1")) {
                        detailMap.put(productId, "-2");
                    }
                    if (lastStatus == null) {
                        lastStatus = "-2";
                    } else if (lastStatus.equals("-1")) {
                        lastStatus = "-1";
                    }
                } else {
                    // A known product takes the newly polled status if there is one. The resolved
                    // value is then copied onto every record with the same product id, so
                    // duplicates display alike.
                    if (!polledStatus.equals("")) {
                        lastStatus = polledStatus;
                    }
                    for (Object item : records) {
                        if (item instanceof QueryResultDetail) {
                            QueryResultDetail queryResultDetail = (QueryResultDetail) item;
                            if (queryResultDetail.getProductId().equals(productId)) {
                                queryResultDetail.setLastStatus(lastStatus);
                            }
                        }
                        if (item instanceof LibraryReadingProgressDetail) {
                            LibraryReadingProgressDetail progressDetail = (LibraryReadingProgressDetail) item;
                            if (progressDetail.getProductId().equals(productId)) {
                                progressDetail.setLastStatus(lastStatus);
                            }
                        }
                    }
                }
            }
            Context context = this.fragment.activity;
            // Codes map to labels: "-1" read now, "-3" subscribe, "-2" updating. Any other
            // non-empty code is formatted into the loan-count text, e.g. "4" → the loan-count
            // string with 4. A null or empty code leaves the subtitle blank.
            if (lastStatus != null) {
                if (lastStatus.equals("-1")) {
                    text = context.getResources().getString(R.string.BBReadNow);
                } else if (lastStatus.equals("-3")) {
                    text = context.getResources().getString(R.string.subscribeBuffet);
                } else if (lastStatus.equals("-2")) {
                    text = context.getResources().getString(R.string.Updating);
                } else if (lastStatus.length() != 0) {
                    text = String.format(context.getResources().getString(R.string.txt_bookdetail_loan_count), lastStatus);
                }
            }
            articleViewHolder2.subtitle.setText(text);
        }
    }
}
