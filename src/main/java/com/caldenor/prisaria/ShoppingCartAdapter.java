/*
 * Binds shopping cart rows to a RecyclerView. The constructor takes the cart list from
 * CartCipherHolder, removes entries whose product id repeats an earlier one, and copies the rest
 * into displayedItems, which every bind reads by position. Each row shows the cover, title and
 * prices, plus an already-bought mark for product ids found in detailItems. It also has a term
 * spinner, an amount spinner shown only for ids in selectedProductIds, a collection toggle and, in
 * selectionMode, a check mark. Some checks read CartCipherHolder's cart list again at the same
 * position i.
 */
package com.caldenor.prisaria;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.text.StringFormatter;
import app.support.TextHelper;
import account.ui.PriceTextHelper;
import app.util.CartCipherHolder;

import com.caldenor.network.beans.sub.ElementDetail;
import com.caldenor.shopping.ShoppingBean;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;

public final class ShoppingCartAdapter extends RecyclerView.Adapter {
    public final ShoppingCartActivity activity;
    /**
     * Items whose product id appears here get the already-bought label during bind.
     */
    public ArrayList detailItems;
    public List items;
    /**
     * Holds product ids whose rows show the amount spinner.
     */
    public ArrayList selectedProductIds;
    public boolean selectionMode;
    /**
     * Field initializers run before the constructor body, so cartItems is already set when the
     * duplicate scan reads it.
     */
    public final ArrayList cartItems = CartCipherHolder.getInstance2().getCartItems();
    /**
     * Stays null when the holder has no cart list, and getItemCount then reports 0.
     */
    public ArrayList<ShoppingBean> displayedItems;

    public ShoppingCartAdapter(ShoppingCartActivity shoppingCartActivity) {
        this.detailItems = new ArrayList();
        this.selectedProductIds = new ArrayList();
        this.activity = shoppingCartActivity;
        ArrayList<ShoppingBean> arrayList2 = cartItems;
        if (arrayList2 != null) {
            // Drop later entries that repeat an earlier product id
            int size = arrayList2.size() - 1;
            for (int i = 0; i < size; i++) {
                int size2 = cartItems.size() - 1;
                int i2 = i + 1;
                // The loop limit is fixed from the starting size, so once removals shrink the
                // list, this guard skips the rows with nothing after them.
                if (i2 <= size2) {
                    while (true) {
                        if (Intrinsics.areEqual(((ShoppingBean) cartItems.get(size2)).getProductId(), ((ShoppingBean) cartItems.get(i)).getProductId())) {
                            cartItems.remove(size2);
                        }
                        if (size2 == i2) {
                            break;
                        } else {
                            size2--;
                        }
                    }
                }
            }
            // The LinkedHashSet also drops beans that are equal under ShoppingBean.equals while
            // keeping the first-seen order.
            LinkedHashSet linkedHashSet = new LinkedHashSet(cartItems);
            this.displayedItems = new ArrayList<>(linkedHashSet);
        }
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public final int getItemCount() {
        ArrayList arrayList = this.displayedItems;
        if (arrayList == null) {
            return 0;
        }
        Intrinsics.checkNotNull(arrayList);
        return arrayList.size();
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int i) {
        final BookStoreViewHolder bookStoreViewHolder = (BookStoreViewHolder) viewHolder;
        ArrayList arrayList = this.displayedItems;
        if (arrayList == null || arrayList.isEmpty()) {
            return;
        }
        int i2 = R.drawable.default_book;
        String type = ((ShoppingBean) arrayList.get(i)).getType();
        // Types "6" and "7" use the other default cover as their placeholder.
        if (Intrinsics.areEqual(type, "6") || Intrinsics.areEqual(type, "7")) {
            i2 = R.drawable.default_pubushow_cover;
        }
        // The regular cover URL is preferred, with the large cover used only when it is null;
        // either one is passed through TextHelper.getCoverUrl with the product id.
        String coverUrl = TextHelper.getCoverUrl(((ShoppingBean) arrayList.get(i)).getCoverImageUrl() == null ? ((ShoppingBean) arrayList.get(i)).getLargeCoverImageUrl() : ((ShoppingBean) arrayList.get(i)).getCoverImageUrl(), ((ShoppingBean) arrayList.get(i)).getProductId());
        ImageView imageView = bookStoreViewHolder.getCoverImage();
        // A null or empty URL sets the placeholder directly; otherwise Glide loads the URL and
        // shows the placeholder until it arrives.
        if (coverUrl == null || coverUrl.length() <= 0) {
            imageView.setImageResource(i2);
        } else {
            ((com.bumptech.glide.RequestBuilder) com.bumptech.glide.Glide.with(imageView).load(coverUrl).placeholder(i2)).into(imageView);
        }
        String title = ((ShoppingBean) arrayList.get(i)).getTitle();
        TextView textView = bookStoreViewHolder.getTitleText();
        textView.setText(title);
        String price = ((ShoppingBean) arrayList.get(i)).getPrice();
        Intrinsics.checkNotNullExpressionValue(price, "finalShoppingCartItems!![position].price");
        // The price must be an integer string: null fails the check above with
        // NullPointerException, and a value like "12.5" throws NumberFormatException.
        String formattedPrice = TextHelper.formatIntWithCommas(Integer.parseInt(price));
        TextView textView2 = bookStoreViewHolder.getPriceText();
        textView2.setText(formattedPrice);
        String price2 = ((ShoppingBean) arrayList.get(i)).getPrice();
        String paperPrice = ((ShoppingBean) arrayList.get(i)).getPaperPrice();
        TextView textView3 = bookStoreViewHolder.getOriginPriceText();
        PriceTextHelper.bindDiscount(textView3, price2, paperPrice);
        // The label is reset to hidden on every bind because holders are reused, then shown again
        // for each matching detail item.
        bookStoreViewHolder.getAlreadyBoughtText().setVisibility(View.GONE);
        for (ElementDetail elementDetail : (ArrayList<ElementDetail>) this.detailItems) {
            if (Intrinsics.areEqual(((ShoppingBean) arrayList.get(i)).getProductId(), elementDetail.getProductId())) {
                bookStoreViewHolder.getAlreadyBoughtText().setVisibility(View.VISIBLE);
            }
        }
        View view = bookStoreViewHolder.getContentLayout();
        // Tags hold the position as a string; the collection view below uses an Integer instead.
        view.setTag(i + "");
        ImageView imageView2 = bookStoreViewHolder.getCheckImage();
        if (this.selectionMode) {
            imageView2.setVisibility(View.VISIBLE);
            view.setOnClickListener(new MultiActionClickListener(i, this, bookStoreViewHolder));
            // The check state comes from the holder's list at position i, not from displayedItems.
            if (((ShoppingBean) CartCipherHolder.getInstance2().getCartItems().get(i)).isChecked()) {
                imageView2.setImageResource(R.drawable.check_on);
            } else {
                imageView2.setImageResource(R.drawable.check_off);
            }
        } else {
            imageView2.setVisibility(View.GONE);
        }
        final ShoppingCartActivity shoppingCartActivity = this.activity;
        Context termContext = shoppingCartActivity.activity;
        Intrinsics.checkNotNull(termContext);
        Context termContext2 = shoppingCartActivity.activity;
        Intrinsics.checkNotNull(termContext2);
        String[] strArr = {termContext.getResources().getString(R.string.SettingLongTermPurchase1), termContext2.getResources().getString(R.string.SettingLongTermPurchase2)};
        ArrayList arrayList2 = new ArrayList();
        for (int i5 = 0; i5 < 2; i5++) {
            arrayList2.add(strArr[i5]);
        }
        Spinner spinner = bookStoreViewHolder.getTermSpinner();
        spinner.setAdapter(new LanguageListAdapter(shoppingCartActivity, arrayList2));
        spinner.setTag(i + "");
        spinner.setOnItemSelectedListener(new ShoppingSpinnerSelectListener(shoppingCartActivity, i));
        // Option 0 is selected only when the holder list exists, i is below
        // StringFormatter.getMaxItems() and the item isThisTerm; otherwise option 1 is. The null
        // and bound checks run first, so get(i) is reached only when both pass.
        if (CartCipherHolder.getInstance2().getCartItems() == null || i >= StringFormatter.getMaxItems() || !((ShoppingBean) CartCipherHolder.getInstance2().getCartItems().get(i)).isThisTerm()) {
            spinner.setSelection(1);
        } else {
            spinner.setSelection(0);
        }
        View termLayout = bookStoreViewHolder.getTermLayout();
        // The term row shows only for magazine programs that are not marked to hide spinners.
        if (((ShoppingBean) arrayList.get(i)).isMagazineProgram() && !((ShoppingBean) arrayList.get(i)).isHideSpinner()) {
            termLayout.setVisibility(View.VISIBLE);
        } else {
            termLayout.setVisibility(View.GONE);
        }
        ArrayList arrayList3 = new ArrayList();
        Context context = shoppingCartActivity.activity;
        Intrinsics.checkNotNull(context);
        String[] stringArray = context.getResources().getStringArray(R.array.book_amount);
        Intrinsics.checkNotNullExpressionValue(stringArray, "mContext!!.getResources(\u2026rray(R.array.book_amount)");
        for (String str : stringArray) {
            arrayList3.add(str);
        }
        LanguageListAdapter languageListAdapter = new LanguageListAdapter(shoppingCartActivity, arrayList3);
        // The position is boxed in a Ref.IntRef so the count listener shares the same holder;
        // nothing here changes its value.
        Ref.IntRef positionHolder = new Ref.IntRef();
        positionHolder.element = i;
        ArrayList arrayList4 = this.selectedProductIds;
        Intrinsics.checkNotNull(arrayList4);
        int size = arrayList4.size();
        // The amount row is hidden for each non-matching id and shown at the first match, where
        // the loop stops; a hidden-spinner item keeps it hidden even on a match.
        for (int i6 = 0; i6 < size; i6++) {
            String productId = ((ShoppingBean) arrayList.get(i)).getProductId();
            ArrayList arrayList5 = this.selectedProductIds;
            Intrinsics.checkNotNull(arrayList5);
            boolean matches = Intrinsics.areEqual(productId, arrayList5.get(i6));
            View view2 = bookStoreViewHolder.getAmountLayout();
            if (matches) {
                Spinner spinner2 = bookStoreViewHolder.getAmountSpinner();
                spinner2.setAdapter(languageListAdapter);
                spinner2.setTag(i + "");
                spinner2.setOnItemSelectedListener(new ShoppingCountSelectListener(shoppingCartActivity, stringArray, this, positionHolder));
                // The selected index is count minus one; for example, a count of 3 selects index
                // 2.
                if (((ShoppingBean) arrayList.get(i)).getShoppingBookCount() == 1) {
                    spinner2.setSelection(0);
                } else {
                    spinner2.setSelection(((ShoppingBean) arrayList.get(i)).getShoppingBookCount() - 1);
                }
                if (((ShoppingBean) arrayList.get(i)).isHideSpinner()) {
                    view2.setVisibility(View.GONE);
                    break;
                }
                view2.setVisibility(View.VISIBLE);
                break;
            }
            view2.setVisibility(View.GONE);
        }
        boolean isCollection = ((ShoppingBean) arrayList.get(positionHolder.element)).isCollection();
        View view3 = bookStoreViewHolder.getCollectionLayout();
        // The activated state shows whether the item is a collection, and the Integer tag lets the
        // click listener find its position.
        view3.setActivated(isCollection);
        view3.setTag(Integer.valueOf(positionHolder.element));
        view3.setOnClickListener(new ClickActionListener(1, shoppingCartActivity, this));
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        Intrinsics.checkNotNullParameter(viewGroup, "parent");
        // attachToRoot is false because the RecyclerView attaches row views itself.
        View inflate = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.shoppingcart_gridview_row, viewGroup, false);
        Intrinsics.checkNotNullExpressionValue(inflate, "v");
        return new BookStoreViewHolder(inflate);
    }
}
