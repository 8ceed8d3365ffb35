/*
 * Shows the user a checklist of books from a shopping cart passed in the launching intent, so that
 * chosen items can be downloaded. onCreate binds the views and gives the cancel, download and
 * select-all views one shared click listener type, told apart by an integer code. Each onResume
 * reads the cart again, drops products the device reports as purchased, expands type "5" entries
 * into their parts and keeps type "4" entries only when isThisTerm is true. It then installs a
 * fresh adapter and resets the select-all label and the download button. The adapter gets this
 * activity and can report selection counts through updateDownloadButton.
 */
package com.caldenor.prisaria;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.account2.LoginManager;
import app.bookshop.DownloadPurchasedAdapter;
import androidx.core.content.ContextCompat;
import app.analytics2.DeviceUtils;

import com.caldenor.prisaria.base.BasePubuActivity;
import com.caldenor.network.beans.BookDetailBean;
import com.caldenor.network.beans.sub.ComboProductDetail;
import com.caldenor.shopping.ShoppingBean;

import kotlin.text.StringsKt;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

public final class DownloadPurchasedSelectionActivity extends BasePubuActivity {
    /**
     * Base code for the click listeners: 0 is cancel, 1 is download and 2 is select-all, as wired
     * in onCreate.
     */
    public static final int INITIAL_STATE = 0;

    public RecyclerView itemRecyclerView;
    public RelativeLayout cancelButton;
    public Button downloadButton;
    public RelativeLayout selectAllRelativeLayout;
    public TextView selectAllText;

    public DownloadPurchasedAdapter recyclerAdapter;
    public LinearLayoutManager layoutManager;
    /**
     * Reset to false on every onResume together with the select-all label, so the flag and the
     * label start out in step with a fresh adapter.
     */
    public boolean allSelected = false;
    /**
     * The select-all label from the layout, kept in onCreate so that onResume can put it back
     * after a selection pass has changed the text.
     */
    private CharSequence initialSelectAllLabel;

    public final RecyclerView getItemRecyclerView() {
        return itemRecyclerView;
    }

    public final Button getDownloadButton() {
        return downloadButton;
    }

    /**
     * Both the enabled state and the background follow the count: for example 3 gives an enabled
     * orange button, and 0 or any negative count gives a disabled gray one.
     */
    public final void updateDownloadButton(int selectedCount) {
        if (selectedCount > 0) {
            getDownloadButton().setEnabled(true);
            getDownloadButton().setBackground(ContextCompat.getDrawable(context, R.drawable.btn_shape_orange2));
        } else {
            getDownloadButton().setEnabled(false);
            getDownloadButton().setBackground(ContextCompat.getDrawable(context, R.drawable.btn_shape_gray2));
        }
    }

    /**
     * Returns the cart list from the intent only when it is present, non-empty and every element
     * is a ShoppingBean. A missing extra, a null or empty list, or any single foreign element
     * gives a new empty list instead, so callers can cast elements to ShoppingBean without a
     * check.
     */
    public final ArrayList getShoppingCartItems() {
        final Intent intent = getIntent();
        if (intent.hasExtra("shoppingCartItems")) {
            final ArrayList serializableExtra = (ArrayList) intent.getSerializableExtra("shoppingCartItems");
            if (serializableExtra != null && serializableExtra.size() != 0) {
                final Iterator iterator = serializableExtra.iterator();
                while (iterator.hasNext()) {
                    final Object next = iterator.next();
                    if (!(next instanceof ShoppingBean)) {
                        return new ArrayList();
                    }
                }
                return serializableExtra;
            }
        }
        return new ArrayList();
    }

    /**
     * Clears the whole "comboSelection_" preference file once for each cart item. With an empty
     * cart nothing is cleared.
     */
    public final void clearComboSelections() {
        final Iterator iterator = this.getShoppingCartItems().iterator();
        while (iterator.hasNext()) {
            final BookDetailBean bookDetailBean = (ShoppingBean) iterator.next();
            final String loginLabel = LoginManager.getInstance().getLoginLabel();
            final Context applicationContext = this.getApplicationContext();
            final String productId = bookDetailBean.getProductId();
            // clear() removes every key in the file, not only this item's productId key. apply()
            // writes to disk asynchronously.
            applicationContext.getSharedPreferences("comboSelection_", Context.MODE_PRIVATE).edit().clear().apply();
        }
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        int viewId;
        View findViewById;
        setContentView(R.layout.bookcase_download_purchased);
        viewId = R.id.cancelButton;
        findViewById = findViewById(viewId);
        cancelButton = (RelativeLayout) findViewById;
        viewId = R.id.selectAllRelativeLayout;
        findViewById = findViewById(viewId);
        selectAllRelativeLayout = (RelativeLayout) findViewById;
        viewId = R.id.selectAllText;
        findViewById = findViewById(viewId);
        selectAllText = (TextView) findViewById;
        // Captured right after binding and before any listener can change the text, so that it
        // holds the layout's own label.
        initialSelectAllLabel = selectAllText.getText();
        viewId = R.id.downloadButton;
        findViewById = findViewById(viewId);
        downloadButton = (Button) findViewById;
        viewId = R.id.itemRecyclerView;
        findViewById = findViewById(viewId);
        itemRecyclerView = (RecyclerView) findViewById;

        // Click
        cancelButton.setOnClickListener(new DownloadPurchasedClickListener(this, INITIAL_STATE));
        // Code 1 is the download button. updateDownloadButton controls whether it is enabled, and
        // onResume starts it disabled.
        getDownloadButton().setOnClickListener(new DownloadPurchasedClickListener(this, INITIAL_STATE + 1));

        // Select ALL
        selectAllRelativeLayout.setOnClickListener(new DownloadPurchasedClickListener(this, INITIAL_STATE + 2));
    }

    @Override
    public final void onResume() {
        super.onResume();
        // The list is rebuilt on every resume, so items purchased since the last visit drop out.
        // Each element is guaranteed to be a ShoppingBean by getShoppingCartItems.
        final ArrayList shoppingCartItems = this.getShoppingCartItems();
        final ArrayList<ShoppingBean> purchasedBooks = new ArrayList<ShoppingBean>();
        for (final ShoppingBean bookDetailBean : (ArrayList<ShoppingBean>) shoppingCartItems) {
            final String type = bookDetailBean.getType();
            final String productId = bookDetailBean.getProductId();
            // A product the device reports as purchased is skipped before its type is looked at,
            // so a purchased type "5" bundle is not expanded either.
            if (DeviceUtils.isProductPurchased(getApplicationContext(), productId)) {
                continue;
            }
            if ("5".equals(type)) {
                ArrayList<ComboProductDetail> comboProducts2;
                final ArrayList<ComboProductDetail> comboProducts = bookDetailBean.getComboProducts();
                if (comboProducts == null) {
                    final String productId2 = bookDetailBean.getProductId();
                    final String loginLabel = LoginManager.getInstance().getLoginLabel();
                    final Context applicationContext = this.getApplicationContext();
                    // With no combo list on the bean, its parts are read from the stored
                    // preference string keyed by the bundle's product id. The default "" splits
                    // into one empty part and yields no entries.
                    final String string = applicationContext.getSharedPreferences("comboSelection_", Context.MODE_PRIVATE).getString(productId2, "");
                    Objects.requireNonNull(string);
                    comboProducts2 = new ArrayList<ComboProductDetail>();
                    // Stored as title;coverImageUrl;id triples
                    final List parts = StringsKt.split(string, new String[] { ";" }, false, 0);
                    // The triple count is size/3, and leftover parts are ignored. For example,
                    // "A;u1;7;B;u2;8" has 6 parts, so n = 1 and two entries are built. Four parts
                    // give n = 0 and one entry. Two parts give n = -1 and none.
                    if (parts.size() > 1) {
                        int i = 0;
                        final int n = parts.size() / 3 - 1;
                        if (n >= 0) {
                            while (true) {
                                final ComboProductDetail comboProductDetail = new ComboProductDetail();
                                final String title = (String) parts.get(i * 3);
                                final String url = (String) parts.get(i * 3 + 1);
                                final String id = (String) parts.get(i * 3 + 2);
                                comboProductDetail.setTitle(title);
                                comboProductDetail.setCoverImageUrl(url);
                                comboProductDetail.setId(id);
                                comboProducts2.add(comboProductDetail);
                                if (i == n) {
                                    break;
                                }
                                ++i;
                            }
                        }
                    }
                }
                else {
                    comboProducts2 = comboProducts;
                }
                for (final ComboProductDetail comboProductDetail2 : comboProducts2) {
                    final String title2 = comboProductDetail2.getTitle();
                    final String coverImageUrl = comboProductDetail2.getCoverImageUrl();
                    final String id2 = comboProductDetail2.getId();
                    final ShoppingBean comboBean = new ShoppingBean();
                    comboBean.setTitle(title2);
                    comboBean.setCoverImageUrl(coverImageUrl);
                    comboBean.setProductId(id2);
                    // Each part becomes its own row with file type "epub". Only parts the device
                    // does not report as purchased are added.
                    comboBean.setFileType("epub");
                    if (!DeviceUtils.isProductPurchased(getApplicationContext(), id2)) {
                        purchasedBooks.add(comboBean);
                    }
                }
            }
            else if ("4".equals(type)) {
                if (bookDetailBean.isThisTerm()) {
                    purchasedBooks.add(bookDetailBean);
                }
            }
            else {
                purchasedBooks.add(bookDetailBean);
            }
        }

        this.layoutManager = new LinearLayoutManager(context);
        this.getItemRecyclerView().setLayoutManager(layoutManager);
        // A new adapter replaces the old one on each resume, so any selection made before a pause
        // is dropped.
        this.recyclerAdapter = new DownloadPurchasedAdapter(purchasedBooks, context, this);
        this.getItemRecyclerView().setAdapter(recyclerAdapter);
        this.allSelected = false;
        this.selectAllText.setText(initialSelectAllLabel);
        // Zero selections after the rebuild, so the button starts disabled with the gray
        // background.
        this.updateDownloadButton(0);

        this.getItemRecyclerView().getAdapter().notifyDataSetChanged();
    }

}
