/*
 * Shows a product's details in a dialog and lets the user jump from them to related content. The
 * dialog is built with a context, a BookDetailBean and a listener. When the fragment manager
 * recreates it through the no-argument constructor, the product is null and onCreate dismisses it
 * before onCreateDialog can read it. onCreateDialog inflates the layout, fills the views from the
 * product and chooses cover, rating and purchase-button visibility. It also wires the close,
 * category, publisher and author views to RecommendClickListener actions 0 to 3 and the buy button
 * to ClickActionListener. show adds the fragment with a commit that tolerates saved state.
 */
package app.bookdetail;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.util.CartCipherHolder;
import app.util.OnboardSkipListener;

import com.bumptech.glide.Glide;
import com.caldenor.prisaria.R;
import com.caldenor.prisaria.ClickActionListener;
import com.caldenor.network.beans.BookDetailBean;

import java.lang.reflect.Field;

import app.support.CategoryLookup;

import account.ui.PriceTextHelper;

import database.LocalDatabase;

public final class ReferenceProductDialog extends DialogFragment {
    public final Context context;
    public final BookDetailBean product;
    /**
     * View fields stay null until onCreateDialog assigns them from the inflated layout.
     */
    public TextView vTitle;
    public TextView vSubTitle;
    public TextView vPrice;
    public TextView vPaperPrice;
    public ImageView coverImage;
    public ImageView mediaCoverImage;
    public View coverImageBG;
    public View mediaCoverImageBG;
    public RatingBar vRatingBar;
    public TextView vRatingScore;
    public TextView vCategory;
    public TextView vPublisher;
    public TextView vAuthor;
    public Button btnAddToShoppingCart;
    public Button btnAlreadyInCart;
    public Button btnAlreadyLibrary;
    /**
     * RecommendClickListener casts this to ContentStoreRecommendFragment for category, publisher
     * and author taps.
     */
    public final OnboardSkipListener clickListener;

    public ReferenceProductDialog(Context mContext,BookDetailBean product,OnboardSkipListener clickListener) {
        this.product = product;
        this.clickListener = clickListener;
        this.context = mContext;
    }

    /** Used by the fragment manager to re-create the dialog, which closes as it has no product. */
    public ReferenceProductDialog() {
        this(null, null, null);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without a product every binding in onCreateDialog would throw, so the fragment stops
        // acting as a dialog and removes itself; with showsDialog off, DialogFragment does not
        // build a dialog for it.
        if (this.product == null) {
            setShowsDialog(false);
            dismiss();
        }
    }

    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        // Inflated without a parent because the view becomes the AlertDialog's content, not part
        // of an existing hierarchy.
        View view = LayoutInflater.from(this.getContext()).inflate(R.layout.view_recomment_reference_product, (ViewGroup)null);
        View findViewById = view.findViewById(com.caldenor.prisaria.R.id.title);
        this.vTitle = (TextView)findViewById;
        findViewById = view.findViewById(R.id.subTitle);
        this.vSubTitle = (TextView)findViewById;
        findViewById = view.findViewById(R.id.priceText);
        this.vPrice = (TextView)findViewById;
        findViewById = view.findViewById(R.id.paperPriceText);
        this.vPaperPrice = (TextView)findViewById;
        findViewById = view.findViewById(R.id.coverImage);
        this.coverImage = (ImageView)findViewById;

        findViewById = view.findViewById(R.id.mediaCoverImage);
        this.mediaCoverImage = (ImageView)findViewById;

        findViewById = view.findViewById(R.id.coverImageBG);
        this.coverImageBG = findViewById;

        findViewById = view.findViewById(R.id.mediaCoverImageBG);
        this.mediaCoverImageBG = findViewById;

        findViewById = view.findViewById(R.id.rating);
        this.vRatingBar = (RatingBar)findViewById;

        findViewById = view.findViewById(R.id.txtScore);
        this.vRatingScore = (TextView)findViewById;

        findViewById = view.findViewById(R.id.categoryValue);
        this.vCategory = (TextView)findViewById;

        findViewById = view.findViewById(R.id.publisheryValue);
        this.vPublisher = (TextView)findViewById;

        findViewById = view.findViewById(R.id.authorValue);
        this.vAuthor = (TextView)findViewById;

        findViewById = view.findViewById(R.id.btnAddToShoppingCart);
        this.btnAddToShoppingCart = (Button)findViewById;

        findViewById = view.findViewById(R.id.btnAlreadyInCart);
        this.btnAlreadyInCart = (Button)findViewById;

        findViewById = view.findViewById(R.id.btnAlreadyLibrary);
        this.btnAlreadyLibrary = (Button)findViewById;

        ((ImageView) view.findViewById(com.example.pubushow.R.id.ivClose)).setOnClickListener(
                new RecommendClickListener(this, 0));

        // Missing strings become empty text rather than being passed to setText as null.
        BookDetailBean product = this.product;
        String title = product.getTitle();
        vTitle.setText(title == null ? "" : title);
        String subtitle = product.getSubtitle();
        vSubTitle.setText(subtitle == null ? "" : subtitle);
        // The subtitle row collapses when empty, e.g. null or "" gives GONE and "Vol. 2" gives
        // VISIBLE.
        vSubTitle.setVisibility((subtitle == null ? "" : subtitle).length() == 0 ? View.GONE : View.VISIBLE);
        String publisher = product.getPublisher();
        vPublisher.setText(publisher == null ? "" : publisher);
        String author = product.getAuthor();
        vAuthor.setText(author == null ? "" : author);
        String categoryId = product.getCategoryId();
        // A null category ID is looked up as "", with "" also as the fallback name.
        String categoryName = CategoryLookup.getInstance().getNameById(categoryId == null ? "" : categoryId, "");
        vCategory.setText(categoryName);
        String price = product.getPrice();
        // A missing price shows as "0", unlike the other fields, which fall back to empty.
        vPrice.setText(price == null ? "0" : price);
        PriceTextHelper.bindDiscount(vPaperPrice, product.getPrice(), product.getPaperPrice());
        // Writes back whatever text bindDiscount left, or "" if it left none.
        vPaperPrice.setText(vPaperPrice.getText().length() > 0 ? vPaperPrice.getText() : "");
        String paperPrice = product.getPaperPrice();
        // The paper price must be whole-number text and null counts as 0; only a value above zero
        // shows the view, so "350" shows it and "0" hides it.
        vPaperPrice.setVisibility((paperPrice != null ? Integer.parseInt(paperPrice) : 0) <= 0 ? View.GONE : View.VISIBLE);

        String coverImageUrl = product.getCoverImageUrl();
        // With no cover URL neither branch runs, so both cover view pairs keep the visibility set
        // in the layout.
        if ((coverImageUrl == null ? "" : coverImageUrl).length() != 0) {
            String type = product.getType();
            if (type == null) {
                type = "";
            }

            // Types 6 and 7 use the media cover layout
            if (!type.equals("6") && !type.equals("7")) {
                coverImage.setVisibility(View.VISIBLE);
                coverImageBG.setVisibility(View.VISIBLE);
                mediaCoverImage.setVisibility(View.GONE);
                mediaCoverImageBG.setVisibility(View.GONE);
                // Glide shows the placeholder until the URL loads; each type uses its own view
                // pair and placeholder while the other pair is hidden.
                Glide.with(coverImage).load(product.getCoverImageUrl())
                        .placeholder(com.example.pubushow.R.drawable.default_book)
                        .into(coverImage);
            } else {
                coverImage.setVisibility(View.GONE);
                coverImageBG.setVisibility(View.GONE);
                mediaCoverImage.setVisibility(View.VISIBLE);
                mediaCoverImageBG.setVisibility(View.VISIBLE);
                Glide.with(mediaCoverImage)
                    .load(product.getCoverImageUrl())
                        .placeholder(R.drawable.default_pubushow_cover)
                    .into(mediaCoverImage);
            }
        }

        String rating = product.getRating();
        // Both rating values must parse as numbers, and null counts as 0.
        float ratingValue = rating != null ? Float.parseFloat(rating) : 0.0F;
        String ratingCountText = product.getRatingCount();
        int ratingCount;
        if (ratingCountText != null) {
            ratingCount = Integer.parseInt(ratingCountText);
        } else {
            ratingCount = 0;
        }

        // The rating appears only when score and count are both positive. "4.5" with "12" shows a
        // 4.5 bar and formats 4.5 and 12 into the text, while "4.5" with "0" hides both views.
        if (!(ratingValue <= 0.0F) && ratingCount > 0) {
            vRatingScore.setVisibility(View.VISIBLE);
            vRatingBar.setVisibility(View.VISIBLE);
            vRatingBar.setRating(ratingValue);
            String format = view.getContext().getString(com.caldenor.library.R.string.BookDetailRatingInfo);
            vRatingScore.setText(String.format(format, Float.valueOf(ratingValue), Integer.valueOf(ratingCount)));
        } else {
            vRatingScore.setVisibility(View.GONE);
            vRatingBar.setVisibility(View.GONE);
        }

        // A product found in the local database counts as owned, so only the library button shows;
        // otherwise only the add-to-cart button does, and btnAlreadyInCart is hidden in both
        // branches.
        if (LocalDatabase.findProductElement(product.getProductId()) != null) {
            btnAddToShoppingCart.setVisibility(View.GONE);
            btnAlreadyInCart.setVisibility(View.GONE);
            btnAlreadyLibrary.setVisibility(View.VISIBLE);
        } else {
            btnAddToShoppingCart.setVisibility(View.VISIBLE);
            btnAlreadyInCart.setVisibility(View.GONE);
            btnAlreadyLibrary.setVisibility(View.GONE);
        }

        boolean isInCart = CartCipherHolder.getInstance().isProductInCart(product.getProductId());
        // Cart membership changes only the button label, not which button is visible.
        btnAddToShoppingCart.setText(context.getString(isInCart ? com.caldenor.library.R.string.DeterminedPurchase : com.example.pubushow.R.string.buy));
        // ClickActionListener receives the dialog and its root view along with its action code.
        btnAddToShoppingCart.setOnClickListener(new ClickActionListener(9, this, view));
        // These codes match RecommendClickListener's switch, and 3 reaches its default author
        // search.
        vCategory.setOnClickListener(new RecommendClickListener(this, 1));
        vPublisher.setOnClickListener(new RecommendClickListener(this, 2));
        vAuthor.setOnClickListener(new RecommendClickListener(this, 3));

        // The inflated view is the dialog's whole content; the builder adds no title or buttons.
        Dialog dialog = new AlertDialog.Builder(this.requireContext()).setView(view).create();
        Window window = dialog.getWindow();
        if (window != null) {
            // A window feature must be requested before content is installed, which AlertDialog
            // does when first shown, so the request comes right after create().
            window.requestFeature(Window.FEATURE_NO_TITLE);
        }

        window = dialog.getWindow();
        if (window != null) {
            // A transparent window background leaves only the layout's own drawing visible.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }

        return dialog;
    }

    // Resets DialogFragment's private show state by reflection and commits allowing state loss
    @Override
    public final void show(FragmentManager manager, String tag) {
        try {
            // These private fields are the ones DialogFragment's own show sets, so dismissal and
            // the lifecycle treat the dialog as shown by this fragment.
            Field mDismissed = DialogFragment.class.getDeclaredField("mDismissed");
            mDismissed.setAccessible(true);
            mDismissed.set(this, false);

            Field mShownByMe = DialogFragment.class.getDeclaredField("mShownByMe");
            mShownByMe.setAccessible(true);
            mShownByMe.set(this, true);

            FragmentTransaction ft = manager.beginTransaction();
            ft.add(this, tag);
            // commit would throw IllegalStateException once the manager's state is saved; this
            // variant proceeds, but the add is not kept in that saved state.
            ft.commitAllowingStateLoss();
        }catch (Exception exception){
            // Any failure before the commit, such as a missing field, skips the add and only logs.
            exception.printStackTrace();
        }
    }
}
