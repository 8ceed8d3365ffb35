/*
 * Binds NewspaperFragment's timeline, reading rows, itemsPerRow, dateList, bookListType and the
 * inflater directly from the fragment. On phones each position is one slot of a row, with row =
 * position / itemsPerRow and slot = position % itemsPerRow, and the first present slot of a row
 * carries the date header. On large screens each position is a whole row laid out as a grid. Every
 * card shows a cover, a title, an EPUB badge, a today marker and an action or price label chosen
 * from the list type, channel access, the local database and the price.
 */
package app.digest;

import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.caldenor.prisaria.MainApp;
import com.caldenor.prisaria.R;
import com.caldenor.network.beans.sub.QueryResultDetail;

import database.LocalDatabase;
import app.bookshop.CoverImageBinder;
import app.util5.AppUtils;
import app.support.PermissionChecker;
import app.support.TextHelper;

import java.util.Date;

public final class NewspaperGridAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * The adapter reads this fragment's lists on every call and writes its dateHeaderShown flag
     * while binding.
     */
    public final NewspaperFragment fragment;

    public NewspaperGridAdapter(NewspaperFragment newspaperFragment) {
        this.fragment = newspaperFragment;
    }

    @Override
    public final int getItemCount() {
        NewspaperFragment newspaperFragment = this.fragment;
        // Yields no positions when rows or dateList is empty. Below large screens every row
        // expands to itemsPerRow slots: 3 rows × 4 per row = 12 positions. On large screens
        // there is one position per row.
        return (newspaperFragment.rows != null && newspaperFragment.rows.size() > 0 && newspaperFragment.dateList.size() > 0) ? !MainApp.instance.isLargeScreen ? newspaperFragment.rows.size() * newspaperFragment.itemsPerRow : newspaperFragment.rows.size() : 0;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, final int i) {
        int i14;
        int i2;
        ArticleCardViewHolder articleCardViewHolder = (ArticleCardViewHolder) holder;
        // Holders are recycled, so the card grid is emptied first; otherwise cards from an earlier
        // position would remain.
        articleCardViewHolder.gridLayout.removeAllViews();
        if (!MainApp.instance.isLargeScreen) {
            // Phone: one item per row, a date header before the first item of each day
            articleCardViewHolder.gridLayout.setColumnCount(1);
            // With itemsPerRow 4, position 6 gives row 1 and slot 2.
            int i3 = i / this.fragment.itemsPerRow;
            final int i4 = i % this.fragment.itemsPerRow;
            // The header flag lives on the fragment and is recomputed from the row for each slot,
            // so the first present item of a row shows the date whatever the binding order.
            this.fragment.dateHeaderShown = false;
            // Example: for the row [null, A, B], slot 1 (A) finds no item before it and draws the
            // date, while slot 2 (B) finds A and skips the date.
            if (i3 < this.fragment.rows.size()) {
                QueryResultDetail[] rowItems = (QueryResultDetail[]) this.fragment.rows.get(i3);
                for (int j = 0; j < i4 && j < rowItems.length; j++) {
                    if (rowItems[j] != null) {
                        this.fragment.dateHeaderShown = true;
                    }
                }
            }
            // A null slot, or a slot past the row array's length, hides the row content and leaves
            // a blank item in the list.
            if (i3 < this.fragment.rows.size() && i4 < ((QueryResultDetail[]) this.fragment.rows.get(i3)).length && ((QueryResultDetail[]) this.fragment.rows.get(i3))[i4] != null) {
                articleCardViewHolder.leftLayout.setVisibility(View.VISIBLE);
                QueryResultDetail queryResultDetail = ((QueryResultDetail[]) this.fragment.rows.get(i3))[i4];
                ViewGroup viewGroup = (ViewGroup) this.fragment.inflater.inflate(R.layout.newspaper_row_item, (ViewGroup) null);
                GridLayout.LayoutParams layoutParams3 = new GridLayout.LayoutParams();
                layoutParams3.rowSpec = GridLayout.spec(0);
                layoutParams3.columnSpec = GridLayout.spec(0);
                layoutParams3.setGravity(Gravity.CENTER);
                // The card is 80% of the screen width minus 96dp. On a 1080px screen where
                // dpToPx(96) is 288, that gives (1080 − 288) × 0.8 ≈ 633px.
                layoutParams3.width = (int) ((MainApp.instance.screenWidth - MainApp.dpToPx(96)) * 0.8f);
                viewGroup.setLayoutParams(layoutParams3);
                ImageView imageView = (ImageView) viewGroup.findViewById(R.id.imgBook);
                ImageView imageView2 = (ImageView) viewGroup.findViewById(R.id.imgEpub);
                // The EPUB badge shows whenever the file type contains "epub" in any letter case,
                // so "EPUB3" counts.
                if (queryResultDetail.getFileType() != null && queryResultDetail.getFileType().toLowerCase().contains("epub")) {
                    imageView2.setVisibility(View.VISIBLE);
                } else {
                    imageView2.setVisibility(View.GONE);
                }
                TextView textView2 = (TextView) viewGroup.findViewById(R.id.txtBookTitle);
                View view2 = viewGroup.findViewById(R.id.imgTodayNews);
                TextView txtBookAction2 = (TextView) viewGroup.findViewById(R.id.txtBookAction);
                TextView textView3 = (TextView) viewGroup.findViewById(R.id.txtPrice);
                // A null or empty cover URL falls back to the default book image.
                if (queryResultDetail.getCoverImageUrl() != null && queryResultDetail.getCoverImageUrl().length() > 0) {
                    AppUtils.loadImageUrl(imageView.getContext(), queryResultDetail.getCoverImageUrl(), imageView);
                } else {
                    imageView.setImageResource(com.example.pubushow.R.drawable.default_book);
                }
                textView2.setText(queryResultDetail.getTitle());
                imageView.setBackgroundColor(Color.TRANSPARENT);
                // The tag stores the adapter position as text for the click listener attached
                // next.
                viewGroup.setTag("" + i);
                viewGroup.setOnClickListener(new TagClickListener(this, 0));
                txtBookAction2.setVisibility(View.VISIBLE);
                textView3.setVisibility(View.GONE);
                // Type 1 shows "read now" when channel "1" is valid, and a subscribe prompt
                // otherwise. Type 2 shows "read now" when the document is in LocalDatabase, "free"
                // when the price is null or "0", and otherwise the price with thousands
                // separators, so "1200" shows as 1,200. A price that is not an integer throws
                // NumberFormatException. Other types keep the layout's default label.
                if (this.fragment.bookListType == 1) {
                    if (PermissionChecker.isChannelValid("1")) {
                        txtBookAction2.setText(com.caldenor.library.R.string.BBReadNow);
                    } else {
                        txtBookAction2.setText(com.caldenor.library.R.string.subscribeBuffet);
                    }
                } else if (this.fragment.bookListType == 2) {
                    if (LocalDatabase.findByDocumentId(queryResultDetail.getDocumentId()) != null) {
                        txtBookAction2.setText(com.caldenor.library.R.string.BBReadNow);
                    } else if (queryResultDetail.getPrice() == null || queryResultDetail.getPrice().equals("0")) {
                        txtBookAction2.setText(com.caldenor.library.R.string.actionFree);
                    } else {
                        txtBookAction2.setVisibility(View.GONE);
                        textView3.setVisibility(View.VISIBLE);
                        textView3.setText(TextHelper.formatIntWithCommas(Integer.parseInt(queryResultDetail.getPrice())));
                    }
                }
                articleCardViewHolder.gridLayout.addView(viewGroup);
                Date date2 = new Date();
                Date date3 = new Date();
                // publishDate is epoch milliseconds stored as text. Without it, the date stays at
                // the current time, so the issue counts as published today.
                if (queryResultDetail.getPublishDate() != null) {
                    date3.setTime(Long.parseLong(queryResultDetail.getPublishDate()));
                }
                // Matching year, month and day of month in the default time zone marks an issue
                // published today.
                if (date2.getYear() == date3.getYear() && date2.getMonth() == date3.getMonth() && date2.getDate() == date3.getDate()) {
                    view2.setVisibility(View.VISIBLE);
                }
                // Only the first present slot of a row fills the date block (year, M/D and
                // weekday) and gets the first arrow image. Later slots get the second arrow and
                // hide the date block.
                if (!this.fragment.dateHeaderShown) {
                    articleCardViewHolder.titleView.setText((date3.getYear() + 1900) + "");
                    articleCardViewHolder.subtitleView.setText((date3.getMonth() + 1) + "/" + date3.getDate());
                    articleCardViewHolder.priceView.setText(this.fragment.getStringByName("txtDayOfWeek" + date3.getDay()));
                    articleCardViewHolder.coverImage.setImageResource(R.drawable.img_paper_time_line_arrow1);
                    articleCardViewHolder.rightLayout.setVisibility(View.VISIBLE);
                    this.fragment.dateHeaderShown = true;
                } else {
                    articleCardViewHolder.coverImage.setImageResource(R.drawable.img_paper_time_line_arrow2);
                    articleCardViewHolder.rightLayout.setVisibility(View.GONE);
                }
            } else {
                articleCardViewHolder.leftLayout.setVisibility(View.GONE);
            }
        } else {
            // Tablet: one day per row, laid out in a grid of 3 (landscape) or 2 columns
            boolean z2 = true;
            // Orientation 2 is Configuration.ORIENTATION_LANDSCAPE.
            if (this.fragment.activity.getResources().getConfiguration().orientation != 2) {
                z2 = false;
            }
            if (z2) {
                // Landscape uses three columns from the width minus 316dp. For example, with a
                // 1600px width and a dpToPx(316) of 632, each cell is (1600 − 632) / 3 = 322px.
                // Portrait uses two columns from the width minus 140dp.
                i2 = (MainApp.instance.screenWidth - MainApp.dpToPx(316)) / 3;
                i14 = 3;
            } else {
                i2 = (MainApp.instance.screenWidth - MainApp.dpToPx(140)) / 2;
                i14 = 2;
            }
            // Covers are 12dp narrower than their cell and keep a 14.8:21 shape. A 286px-wide
            // cover is therefore 286 × 21 / 14.8 ≈ 405px tall after truncation.
            int dpToPx = i2 - MainApp.dpToPx(12);
            int i5 = (int) ((dpToPx * 21) / 14.8f);
            Date date4 = new Date();
            articleCardViewHolder.gridLayout.setColumnCount(i14);
            int i6 = 0;
            int i7 = 0;
            // i6 is the grid column and i7 the grid row; after every i14 placed items the column
            // wraps to 0 and the row advances. Null slots do not advance i6, so present items pack
            // together. With 3 columns, items in slots 0, 2, 3 and 5 land at (row 0, col 0), (0,
            // 1), (0, 2) and (1, 0).
            for (int i8 = 0; i8 < this.fragment.itemsPerRow; i8++) {
                if (i6 != 0 && i6 % i14 == 0) {
                    i7++;
                    i6 = 0;
                }
                if (i < this.fragment.rows.size() && i8 < ((QueryResultDetail[]) this.fragment.rows.get(i)).length && ((QueryResultDetail[]) this.fragment.rows.get(i))[i8] != null) {
                    articleCardViewHolder.leftLayout.setVisibility(View.VISIBLE);
                    QueryResultDetail queryResultDetail2 = ((QueryResultDetail[]) this.fragment.rows.get(i))[i8];
                    ViewGroup viewGroup2 = (ViewGroup) this.fragment.inflater.inflate(R.layout.newspaper_row_item, (ViewGroup) null);
                    GridLayout.LayoutParams layoutParams4 = new GridLayout.LayoutParams();
                    layoutParams4.rowSpec = GridLayout.spec(i7);
                    layoutParams4.columnSpec = GridLayout.spec(i6);
                    layoutParams4.width = i2;
                    layoutParams4.height = ViewGroup.LayoutParams.MATCH_PARENT;
                    layoutParams4.setGravity(Gravity.CENTER);
                    viewGroup2.setLayoutParams(layoutParams4);
                    ImageView imageView3 = (ImageView) viewGroup2.findViewById(R.id.imgBook);
                    ImageView imageView4 = (ImageView) viewGroup2.findViewById(R.id.imgEpub);
                    if (queryResultDetail2.getFileType() != null && queryResultDetail2.getFileType().toLowerCase().contains("epub")) {
                        imageView4.setVisibility(View.VISIBLE);
                    } else {
                        imageView4.setVisibility(View.GONE);
                    }
                    imageView3.getLayoutParams().width = dpToPx;
                    imageView3.getLayoutParams().height = i5;
                    TextView bookNameTextView = (TextView) viewGroup2.findViewById(R.id.txtBookTitle);
                    View newsImageView = viewGroup2.findViewById(R.id.imgTodayNews);
                    TextView actionTextView = (TextView) viewGroup2.findViewById(R.id.txtBookAction);
                    TextView priceTextView = (TextView) viewGroup2.findViewById(R.id.txtPrice);
                    String imgUrl = queryResultDetail2.getCoverImageUrl();
                    // On this path the cover always loads through CoverImageBinder, which also
                    // receives the item's type, instead of through the URL check used on phones.
                    CoverImageBinder.loadCover(this.fragment.activity, imageView3, imgUrl, queryResultDetail2.getType());
                    priceTextView.setVisibility(View.GONE);
                    actionTextView.setVisibility(View.VISIBLE);
                    if (this.fragment.bookListType == 1) {
                        if (PermissionChecker.isChannelValid("1")) {
                            actionTextView.setText(com.caldenor.library.R.string.BBReadNow);
                        } else {
                            actionTextView.setText(com.caldenor.library.R.string.subscribeBuffet);
                        }
                    } else if (this.fragment.bookListType == 2) {
                        if (LocalDatabase.findByDocumentId(queryResultDetail2.getDocumentId()) != null) {
                            actionTextView.setText(com.caldenor.library.R.string.BBReadNow);
                        } else if (queryResultDetail2.getPrice() == null || queryResultDetail2.getPrice().equals("0")) {
                            actionTextView.setText(com.caldenor.library.R.string.actionFree);
                        } else {
                            actionTextView.setVisibility(View.GONE);
                            priceTextView.setVisibility(View.VISIBLE);
                            priceTextView.setText(TextHelper.formatIntWithCommas(Integer.parseInt(queryResultDetail2.getPrice())));
                        }
                    }
                    bookNameTextView.setText(queryResultDetail2.getTitle());
                    imageView3.setBackgroundColor(Color.TRANSPARENT);
                    // The tag encodes row and slot as "row,slot", for example "2,5". On this path
                    // only the cover image is clickable, not the whole card.
                    imageView3.setTag(i + "," + i8);
                    imageView3.setOnClickListener(new TagClickListener(this, 1));
                    articleCardViewHolder.gridLayout.addView(viewGroup2);
                    Date date5 = new Date();
                    if (queryResultDetail2.getPublishDate() != null) {
                        date5.setTime(Long.parseLong(queryResultDetail2.getPublishDate()));
                    }
                    if (date4.getYear() == date5.getYear() && date4.getMonth() == date5.getMonth() && date4.getDate() == date5.getDate()) {
                        newsImageView.setVisibility(View.VISIBLE);
                    }
                    // The date block is rewritten for each present item, so the row ends up
                    // showing the date of its last present item.
                    articleCardViewHolder.titleView.setText((date5.getYear() + 1900) + "");
                    articleCardViewHolder.subtitleView.setText((date5.getMonth() + 1) + "/" + date5.getDate());
                    articleCardViewHolder.priceView.setText(this.fragment.getStringByName("txtDayOfWeek" + date5.getDay()));
                    articleCardViewHolder.coverImage.setImageResource(R.drawable.img_paper_time_line_arrow1);
                    articleCardViewHolder.rightLayout.setVisibility(View.VISIBLE);
                    i6++;
                }
            }
            // A row with no present items hides its content entirely.
            if (articleCardViewHolder.gridLayout.getChildCount() > 0) {
                articleCardViewHolder.leftLayout.setVisibility(View.VISIBLE);
            } else {
                articleCardViewHolder.leftLayout.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Inflates the row layout against the parent without attaching it, then caches the
        // subviews on the holder so binding does not have to look them up again.
        ArticleCardViewHolder articleCardViewHolder = new ArticleCardViewHolder(android.view.LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.newspaper_row, viewGroup, false));
        articleCardViewHolder.leftLayout = (RelativeLayout) articleCardViewHolder.itemView.findViewById(R.id.rowContent);
        RelativeLayout relativeLayout = (RelativeLayout) articleCardViewHolder.itemView.findViewById(R.id.rlLeftZone);
        articleCardViewHolder.rightLayout = (RelativeLayout) articleCardViewHolder.itemView.findViewById(R.id.rlDisplayDate);
        articleCardViewHolder.titleView = (TextView) articleCardViewHolder.itemView.findViewById(R.id.txtYear);
        articleCardViewHolder.subtitleView = (TextView) articleCardViewHolder.itemView.findViewById(R.id.txtDate);
        articleCardViewHolder.priceView = (TextView) articleCardViewHolder.itemView.findViewById(R.id.txtDayOfWeek);
        articleCardViewHolder.coverImage = (ImageView) articleCardViewHolder.itemView.findViewById(R.id.imgDateArrow);
        articleCardViewHolder.gridLayout = (GridLayout) articleCardViewHolder.itemView.findViewById(R.id.rlRightZone);
        articleCardViewHolder.divider = articleCardViewHolder.itemView.findViewById(R.id.viewTimeLine);
        return articleCardViewHolder;
    }
}
