/*
 * Drives a RecyclerView in one of two modes, chosen by the constructor and stored in kind. Mode 0
 * lists redeemable offers from RedeemNowShowItem entries, with a header row showing the user's
 * point balance and a spare trailing row that is never filled. Each offer's redeem button works
 * only when the balance stored in shared preferences covers its price. Mode 1 lists CartItem
 * categories, picks row layouts from each item's quantity and shows up to three cover images from
 * its tags. onItemClick sends a tapped category on MainActivity either to a background task or to
 * a newspaper summary fragment.
 */
package app.redeem;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.share.internal.ViewUtils;
import com.caldenor.RedeemNowActivity;
import com.caldenor.prisaria.ClickDispatcher;
import com.caldenor.prisaria.MainActivity;
import com.caldenor.prisaria.R;
import com.caldenor.prisaria.ViewClickListener;

import kotlin.text.StringsKt;

import java.util.ArrayList;

import app.support.AnalyticsTracker;
import app.support.TextHelper;
import app.digest.NewspaperFragment;
import app.util5.AppUtils;
import app.account2.LoginManager;
import app.bookdetail.ui.StyleUtils;
import app.category.CategoryItemClickListener;
import app.category.CategoryItemViewHolder;
import app.category.CategoryViewHolder;
import app.model.CartItem;

import util.BitUtils;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;

public final class RedeemNowAdapter extends RecyclerView.Adapter {
    /**
     * Mode switch: 0 for the redeem list from the first constructor, 1 for the category list from
     * the second; every overridden method branches on it.
     */
    public final int kind;
    /**
     * Holds the RedeemNowActivity in mode 0 and the parent category id String in mode 1, so each
     * mode casts it to its own type.
     */
    public final Object parent;
    public final Context context;
    /**
     * Fixed at 1 in mode 0, where it doubles as the view type of every non-header row; in mode 1
     * it steers the routing in onItemClick.
     */
    public final int categoryType;
    /**
     * Kept by reference, not copied: RedeemNowShowItem entries in mode 0 and CartItem entries in
     * mode 1, so the caller's later changes show after a notify call.
     */
    public final ArrayList items;

    /**
     * Redeem-mode constructor; the two activity arguments are stored separately, one as parent and
     * one as context.
     */
    public RedeemNowAdapter(RedeemNowActivity redeemNowActivity, RedeemNowActivity contextActivity, ArrayList showItems) {
        super();
        this.kind = 0;
        this.parent = redeemNowActivity;
        this.context = contextActivity;
        new ArrayList();
        this.categoryType = 1;
        this.items = showItems;
    }

    /**
     * Category-mode constructor; the list and the parent id are null-checked up front, while
     * context is stored as given.
     */
    public RedeemNowAdapter(ArrayList categoryItems, Context context, String parentCategoryId, int categoryType) {
        super();
        this.kind = 1;
        Intrinsics.checkNotNullParameter(categoryItems, "categoryItems");
        Intrinsics.checkNotNullParameter(parentCategoryId, "parentCategoryId");
        this.items = categoryItems;
        this.context = context;
        this.parent = parentCategoryId;
        this.categoryType = categoryType;
    }

    @Override
    public final int getItemCount() {
        // Mode 0 adds two rows around the items, a header at 0 and a spare row at the end: three
        // offers give five rows, at positions 0 to 4.
        switch (kind) {
            case 0:
                return this.items.size() + 2;
            default:
                return this.items.size();
        }
    }

    @Override
    public final int getItemViewType(int n) {
        switch (kind) {
            case 0:
                // Only position 0 is the header (type 0); all others, including the spare last
                // row, get categoryType, which is 1.
                if (n == 0) {
                    return 0;
                }
                return this.categoryType;
            default:
                // In mode 1 each row's type comes from its CartItem quantity via
                // BitUtils.toViewType; out-of-range positions fall back to 0.
                if (!this.items.isEmpty()) {
                    int size = this.items.size();
                    if (n < size) {
                        return BitUtils.toViewType(((CartItem) this.items.get(n)).quantity);
                    }
                }
                return 0;
        }
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int n) {
        switch (kind) {
            case 0:
                // Rows are hidden for the last position and, when the list is empty (count 2), for
                // the header too; with three offers, row 4 is hidden while rows 0 to 3 stay
                // visible.
                boolean visible = getItemCount() != 2 && n != getItemCount() - 1;
                ViewUtils.setVisible(holder.itemView, visible);

                // Position in the item list; the header occupies row 0
                final Ref.IntRef positionRef = new Ref.IntRef();
                final int n2 = n - 1;
                // The index is boxed in an IntRef so the click dispatcher created below receives
                // it together with the activity.
                positionRef.element = n2;

                if (holder instanceof ItemViewHolder) {
                    // The spare last row maps to n2 equal to items.size(), so this range check
                    // leaves it unbound.
                    if (n2 >= 0 && n2 < items.size()) {
                        final int itemType = ((RedeemNowShowItem) items.get(positionRef.element)).type;
                        final ItemViewHolder itemRedeem = (ItemViewHolder) holder;
                        final String img_url = ((RedeemNowShowItem) items.get(positionRef.element)).bookIconUrl;
                        final RedeemNowActivity activity = ((RedeemNowActivity) parent);
                        final ImageView iv_redeem_icon = itemRedeem.iconView;
                        activity.getClass();
                        // An empty icon URL shows the bundled money drawable instead of calling
                        // loadImageUrl.
                        if (!img_url.isEmpty()) {
                            AppUtils.loadImageUrl(iv_redeem_icon.getContext(), img_url, iv_redeem_icon);
                        } else {
                            iv_redeem_icon.setImageResource(R.drawable.money);
                        }
                        final String title = ((RedeemNowShowItem) items.get(positionRef.element)).title;
                        itemRedeem.titleView.setText(title);

                        final String content = ((RedeemNowShowItem) items.get(positionRef.element)).content;
                        itemRedeem.contentView.setText(content);

                        Context activityContext = activity.context;
                        Intrinsics.checkNotNullExpressionValue(activityContext, "context");
                        // LoginManager's user id selects the preference file; the null check fails
                        // fast if no user id is set.
                        final String userId = LoginManager.getInstance().userState.userId;
                        Intrinsics.checkNotNullExpressionValue(userId, "getInstance().userData.userId");
                        // The balance is reread from preferences for each bound row, from a file
                        // keyed by the logged-in user id; -1 is returned when nothing is stored.
                        final long balance = activityContext.getApplicationContext()
                                .getSharedPreferences("pubu_user_ad_pref".concat(userId), Context.MODE_PRIVATE)
                                .getLong("ad_user_balance",
                                        -1L);

                        // The balance is compared with the item's price: a balance of 500 enables
                        // a 300-point item and disables a 600-point one, and the unset -1 fails
                        // against any price of 0 or more.
                        final boolean isEnough = balance >= ((RedeemNowShowItem) items.get(positionRef.element)).price;
                        final Button redeemButton = itemRedeem.redeemButton;
                        // Styling and clickability use the same comparison, so the button's look
                        // and behaviour stay in step.
                        StyleUtils.styleActionButton(activity.context, isEnough, redeemButton);

                        // The listener is cleared in the else branch because a recycled holder may
                        // still carry the listener from an affordable item bound earlier.
                        if (balance >= ((RedeemNowShowItem) items.get(positionRef.element)).price) {
                            redeemButton.setOnClickListener(new ClickDispatcher(this, activity, positionRef, 6));
                        } else {
                            redeemButton.setOnClickListener(null);
                        }
                    }
                }

                if (holder instanceof HeaderViewHolder) {
                    final HeaderViewHolder headerViewHolder = (HeaderViewHolder) holder;
                    RedeemNowActivity activity = ((RedeemNowActivity) parent);

                    final Context activityContext = activity.context;
                    Intrinsics.checkNotNullExpressionValue(activityContext, "context");
                    final String userId = LoginManager.getInstance().userState.userId;
                    Intrinsics.checkNotNullExpressionValue(userId, "getInstance().userData.userId");
                    // This is the same per-user preference read as in the item rows, so the header
                    // and the buttons agree on the balance.
                    final long balance = activityContext.getApplicationContext()
                            .getSharedPreferences("pubu_user_ad_pref".concat(userId), Context.MODE_PRIVATE)
                            .getLong("ad_user_balance", -1L);

                    // A negative balance (not loaded yet) is shown as zero
                    final String pointsText = TextHelper.formatLongWithCommas(balance < 0 ? 0 : balance);
                    headerViewHolder.pointsText.setText(pointsText);

                    final ViewClickListener howToGetListener = new ViewClickListener(activity, 26);
                    headerViewHolder.howToGetLayout.setOnClickListener(howToGetListener);
                }
                break;
            default:
                // Binding is skipped for an empty list or an out-of-range position; holders of
                // other types are also left untouched.
                if (!items.isEmpty()) {
                    int size = items.size();
                    if (n < size) {
                        final Object object = items.get(n);
                        Intrinsics.checkNotNullExpressionValue(object, "items[position]");
                        // The cast means mode 1 must be given CartItem entries only.
                        final CartItem item_object = (CartItem) object;
                        if (holder instanceof CategoryItemViewHolder) {
                            final CategoryItemViewHolder categoryItemViewHolder = (CategoryItemViewHolder) holder;
                            categoryItemViewHolder.titleText.setText(item_object.title);
                            final String url = item_object.imageUrl;
                            // The default cover is chosen from imageUrl read as a number: "1001"
                            // falls in 1000 to 1999 and gets the show cover, while "407" keeps the
                            // book cover.
                            int defImage = com.example.pubushow.R.drawable.default_book;
                            if (url != null) {
                                // imageUrl must be a decimal integer here; any other text makes
                                // parseInt throw NumberFormatException, while null skips parsing.
                                int num2 = Integer.parseInt(url);
                                if (num2 >= 1000 && num2 < 2000) {
                                    defImage = R.drawable.default_pubushow_cover;
                                }
                            }
                            final ArrayList tags = item_object.tags;
                            final ImageView leftCover = categoryItemViewHolder.leftIcon;
                            final ImageView middleCover = categoryItemViewHolder.badgeImage;
                            final ImageView rightCover = categoryItemViewHolder.coverImage;
                            // Tags hold up to three image URLs; any entries after the third are
                            // ignored.
                            if (tags != null) {
                                String tag3 = null;
                                String tag1;
                                if (tags.size() >= 1) {
                                    final ArrayList tags1 = item_object.tags;
                                    Intrinsics.checkNotNull(tags1);
                                    tag1 = ((String) tags1.get(0));
                                } else {
                                    tag1 = null;
                                }
                                final ArrayList tags2 = item_object.tags;
                                Intrinsics.checkNotNull(tags2);
                                String tag2;
                                if (tags2.size() >= 2) {
                                    final ArrayList tags3 = item_object.tags;
                                    Intrinsics.checkNotNull(tags3);
                                    tag2 = ((String) tags3.get(1));
                                } else {
                                    tag2 = null;
                                }
                                final ArrayList tags4 = item_object.tags;
                                Intrinsics.checkNotNull(tags4);
                                if (tags4.size() >= 3) {
                                    final ArrayList tags5 = item_object.tags;
                                    Intrinsics.checkNotNull(tags5);
                                    tag3 = ((String) tags5.get(2));
                                }
                                Context context1 = context;
                                // The first tag fills the right cover, the second the middle one
                                // and the third the left one, each with defImage passed along.
                                if (tag1 != null) {
                                    AppUtils.loadImageUrlWithStoragePermission(defImage, context1, rightCover, tag1);
                                }
                                if (tag2 != null) {
                                    AppUtils.loadImageUrlWithStoragePermission(defImage, context1, middleCover, tag2);
                                }
                                if (tag3 != null) {
                                    AppUtils.loadImageUrlWithStoragePermission(defImage, context1, leftCover, tag3);
                                }
                                // A missing tag hides its cover with INVISIBLE, not GONE, so the
                                // slot keeps its space: tags [a, b] show the right and middle
                                // covers and leave the left one blank.
                                leftCover.setVisibility(tag3 != null? View.VISIBLE:View.INVISIBLE);
                                middleCover.setVisibility(tag2 != null? View.VISIBLE:View.INVISIBLE);
                                rightCover.setVisibility(tag1 != null? View.VISIBLE:View.INVISIBLE);

                            } else {
                                // With no tag list at all, every cover is shown with the default
                                // image rather than hidden.
                                leftCover.setVisibility(View.VISIBLE);
                                middleCover.setVisibility(View.VISIBLE);
                                rightCover.setVisibility(View.VISIBLE);
                                leftCover.setImageResource(defImage);
                                middleCover.setImageResource(defImage);
                                rightCover.setImageResource(defImage);
                            }

                            // Each shadow copies its cover's final visibility, so a hidden cover
                            // never leaves a stray shadow.
                            final int visibility = leftCover.getVisibility();
                            categoryItemViewHolder.shadowLeft.setVisibility(visibility);
                            final int visibility2 = middleCover.getVisibility();
                            categoryItemViewHolder.shadowMiddle.setVisibility(visibility2);
                            final int visibility3 = rightCover.getVisibility();
                            categoryItemViewHolder.shadowRight.setVisibility(visibility3);

                            // Item rows pass 0 here, while CategoryViewHolder rows below pass 1,
                            // so one listener class serves both layouts.
                            final CategoryItemClickListener listener = new CategoryItemClickListener(this, item_object, 0);
                            categoryItemViewHolder.container.setOnClickListener(listener);
                        } else if (holder instanceof CategoryViewHolder) {
                            final CategoryViewHolder categoryViewHolder = (CategoryViewHolder) holder;
                            final CategoryItemClickListener categoryAllItemListener = new CategoryItemClickListener(this, item_object, 1);
                            categoryViewHolder.itemLayout.setOnClickListener(categoryAllItemListener);
                        }
                    }
                }
                break;
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int n) {
        switch (kind) {
            case 0:
                RecyclerView.ViewHolder holder;
                Intrinsics.checkNotNullParameter(viewGroup, "parent");

                // View type 0 is the header layout; its two views are looked up once here and
                // stored on the holder for binding.
                if (n == 0) {
                    // Inflating with attachToRoot false leaves the attaching to RecyclerView,
                    // which requires this for holder views.
                    final View headerView = android.view.LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.redeem_now_head_item, viewGroup, false);
                    Intrinsics.checkNotNullExpressionValue(headerView, "v");
                    holder = new HeaderViewHolder(headerView);

                    final View viewById = headerView.findViewById(R.id.ll_click_how_to_get_point);
                    Intrinsics.checkNotNullExpressionValue(viewById, "view.findViewById<Linear\u2026l_click_how_to_get_point)");
                    ((HeaderViewHolder) holder).howToGetLayout = (LinearLayout) viewById;

                    final View view = headerView.findViewById(R.id.tv_point);
                    Intrinsics.checkNotNullExpressionValue(view, "view.findViewById<TextView>(R.id.tv_point)");
                    ((HeaderViewHolder) holder).pointsText = (TextView) view;
                }

                else {
                    // Every other type, including the spare last row, inflates the offer layout,
                    // so that row gets a full item view, which binding then hides.
                    final View view2 = android.view.LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.redeem_now_item, viewGroup, false);
                    Intrinsics.checkNotNullExpressionValue(view2, "v");
                    holder = new ItemViewHolder(view2);

                    final View viewById2 = view2.findViewById(R.id.iv_redeem_icon);
                    Intrinsics.checkNotNullExpressionValue(viewById2, "view.findViewById<ImageView>(R.id.iv_redeem_icon)");
                    ((ItemViewHolder) holder).iconView = (ImageView) viewById2;

                    final View viewById3 = view2.findViewById(R.id.tv_redeem_title);
                    Intrinsics.checkNotNullExpressionValue(viewById3, "view.findViewById<TextView>(R.id.tv_redeem_title)");
                    ((ItemViewHolder) holder).titleView = (TextView) viewById3;

                    // The content TextView id comes from a different R class than the other views
                    // in this layout.
                    final View viewById6 = view2.findViewById(com.example.pubushow.R.id.tv_content);
                    Intrinsics.checkNotNullExpressionValue(viewById6, "view.findViewById<TextView>(R.id.tv_content)");
                    ((ItemViewHolder) holder).contentView = (TextView) viewById6;

                    final View viewById7 = view2.findViewById(R.id.btn_redeem);
                    Intrinsics.checkNotNullExpressionValue(viewById7, "view.findViewById<Button>(R.id.btn_redeem)");
                    ((ItemViewHolder) holder).redeemButton = (Button) viewById7;
                }

                return holder;
            default:
                RecyclerView.ViewHolder categoryHolder;
                Intrinsics.checkNotNullParameter(viewGroup, "parent");
                Context context = this.context;
                // View type 1 inflates the category_item_all layout, which needs only its
                // clickable container; any other type gets the full cover row.
                if (n == 1) {
                    View inflate22 = LayoutInflater.from(context).inflate(R.layout.category_item_all, viewGroup, false);
                    Intrinsics.checkNotNullExpressionValue(inflate22, "itemView");
                    categoryHolder = new CategoryViewHolder(inflate22);

                    View findViewById7 = inflate22.findViewById(R.id.constraintLayout);
                    Intrinsics.checkNotNullExpressionValue(findViewById7, "view.findViewById(R.id.constraintLayout)");
                    ((CategoryViewHolder) categoryHolder).itemLayout = (ConstraintLayout) findViewById7;
                } else {
                    View inflate23 = LayoutInflater.from(context).inflate(R.layout.category_item, viewGroup, false);
                    Intrinsics.checkNotNullExpressionValue(inflate23, "itemView");
                    categoryHolder = new CategoryItemViewHolder(inflate23);

                    final View findViewById8 = inflate23.findViewById(R.id.rightCover);
                    Intrinsics.checkNotNullExpressionValue(findViewById8, "view.findViewById(R.id.rightCover)");
                    ((CategoryItemViewHolder) categoryHolder).coverImage = (ImageView) findViewById8;

                    final View findViewById9 = inflate23.findViewById(R.id.middleCover);
                    Intrinsics.checkNotNullExpressionValue(findViewById9, "view.findViewById(R.id.middleCover)");
                    ((CategoryItemViewHolder) categoryHolder).badgeImage = (ImageView) findViewById9;

                    final View findViewById10 = inflate23.findViewById(R.id.leftCover);
                    Intrinsics.checkNotNullExpressionValue(findViewById10, "view.findViewById(R.id.leftCover)");
                    ((CategoryItemViewHolder) categoryHolder).leftIcon = (ImageView) findViewById10;

                    final View findViewById11 = inflate23.findViewById(R.id.shadowRight);
                    Intrinsics.checkNotNullExpressionValue(findViewById11, "view.findViewById(R.id.shadowRight)");
                    ((CategoryItemViewHolder) categoryHolder).shadowRight = (ImageView) findViewById11;

                    final View findViewById12 = inflate23.findViewById(R.id.shadowLeft);
                    Intrinsics.checkNotNullExpressionValue(findViewById12, "view.findViewById(R.id.shadowLeft)");
                    ((CategoryItemViewHolder) categoryHolder).shadowLeft = (ImageView) findViewById12;

                    final View findViewById13 = inflate23.findViewById(R.id.shadowMiddle);
                    Intrinsics.checkNotNullExpressionValue(findViewById13, "view.findViewById(R.id.shadowMiddle)");
                    ((CategoryItemViewHolder) categoryHolder).shadowMiddle = (ImageView) findViewById13;

                    final View findViewById14 = inflate23.findViewById(R.id.categoryName);
                    Intrinsics.checkNotNullExpressionValue(findViewById14, "view.findViewById(R.id.categoryName)");
                    ((CategoryItemViewHolder) categoryHolder).titleText = (TextView) findViewById14;

                    final View findViewById15 = inflate23.findViewById(R.id.constraintLayout);
                    Intrinsics.checkNotNullExpressionValue(findViewById15, "view.findViewById(R.id.constraintLayout)");
                    ((CategoryItemViewHolder) categoryHolder).container = (ConstraintLayout) findViewById15;
                }

                return categoryHolder;
        }
    }

    public void onItemClick(CartItem categoryItem) {
        CartItem categoryItem2 = categoryItem;
        // A screen view is tracked only for items whose imageUrl is exactly "1001" and that have a
        // title, which is appended to the screen name.
        if (categoryItem2.imageUrl != null && categoryItem2.imageUrl.equals("1001") && categoryItem2.title != null) {
            AnalyticsTracker instance = AnalyticsTracker.getInstance();
            instance.trackScreen("列表頁 - 零售購買/影音/" + categoryItem2.title);
        }
        Context context2 = context;
        // Navigation needs a MainActivity context and a non-null imageUrl; otherwise the click
        // does nothing beyond the tracking above.
        if (context2 instanceof MainActivity) {
            String str = categoryItem2.imageUrl;
            if (str != null) {
                // Items other than "407", or any item when categoryType is 8, go to a background
                // task; a "407" item under any other type opens the newspaper summary.
                if (!StringsKt.equals(str, "407", false) || categoryType == 8) {
                    // Casting parent to String assumes the category-mode constructor was used.
                    String str2 = (String) parent;
                    // With an empty parent id, the item's own imageUrl is passed in both id slots;
                    // otherwise the parent id fills the fourth argument.
                    if (str2.length() == 0) {
                        String str3 = categoryItem2.imageUrl;
                        MainActivity activity = (MainActivity) context2;
                        // While the activity's pendingFlag is set, the click is dropped rather
                        // than queued.
                        if (!activity.pendingFlag) {
                            activity.executor.submit(new androidx.recyclerview.widget.f_2(activity, str3, categoryType, str3, 1));
                        }
                        return;
                    }
                    String str4 = categoryItem2.imageUrl;
                    MainActivity activity2 = (MainActivity) context2;
                    if (!activity2.pendingFlag) {
                        activity2.executor.submit(new androidx.recyclerview.widget.f_2(activity2, str4, categoryType, str2, 1));
                        return;
                    }
                    return;
                }
                int i = categoryType;
                // categoryType 12 maps to summary index 1; every other type passes straight
                // through, so type 5 opens newInstance(5).
                if (i == 12) {
                    MainActivity activity3 = (MainActivity) context2;
                    activity3.getClass();
                    activity3.showFragment(NewspaperFragment.newInstance(1), "newspaperSummary");
                    return;
                }
                MainActivity activity4 = (MainActivity) context2;
                activity4.getClass();
                activity4.showFragment(NewspaperFragment.newInstance(i), "newspaperSummary");
            }
        }
    }
}
