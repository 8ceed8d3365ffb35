/*
 * Binds one store product card in a list: its title, author, cover, media-type badge and a button
 * group chosen by the product's bookListType. bindProduct fills the fixed parts, hides the buffet,
 * retail and channel groups and shows the one that matches the type. It then calls updateButtons
 * directly when logged out, or, when logged in, hands the group to a BookInfoCallback through a
 * ViewTaskRunnable on the AppHolder's executor. updateButtons remembers the group in currentView,
 * sets the price text and the buttons for each type, and attaches click listeners that receive
 * this holder. The callbacks passed to bindProduct are kept for those listeners.
 */
package bookdetail.ui;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentManager;

import account.ui.ClickHandler;
import account.ui.PriceTextHelper;
import database.LocalDatabase;
import app.cache.AppHolder;
import app.danmaku.ui.SubscribeClickListener;
import androidx.core.content.ContextCompat;
import app.account2.LoginManager;
import app.player.ViewClickListener;
import app.content.ContentStoreItemInfo;
import app.support.TextHelper;
import app.util.CartCipherHolder;

import com.caldenor.prisaria.ClickActionListener;
import com.caldenor.prisaria.R;
import com.caldenor.network.beans.sub.ElementDetail;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class ProductDetailHolder extends CoverViewHolder {
    public final View contentView;
    public final ImageView contentCover;
    public final TextView mediaTitleView;
    public final TextView authorView;
    public final LinearLayout albumShadow;
    public final View buffetButtons;
    public final View retailButtons;
    public final View channelButtons;
    public final View viewStubButtons;
    public final TextView paperPriceView;
    /**
     * new Handler() binds to the Looper of the thread that constructs the holder.
     */
    public final Handler handler;
    public final kotlin.jvm.functions.Function1 clickCallback;
    public final FragmentManager fragmentManager;
    /**
     * The group last passed to updateButtons as non-null. A later call with a null buttonView
     * reuses it, so a refresh can reach the group without looking it up again.
     */
    public View currentView;
    /**
     * Replaced on every bindProduct. getOnAddToShelf reads onPrimaryAction back as a Function3.
     */
    public kotlin.jvm.internal.Lambda onPrimaryAction;
    public kotlin.jvm.functions.Function2 onDetailChanged;
    public kotlin.jvm.internal.Lambda onSecondaryAction;
    public final TextView priceText;
    public final View priceLayout;
    public final ImageView mediaTypeIcon;
    public final ConstraintLayout mediaTypeLayout;

    /** A holder on a new media_store_card_item view for the given list. */
    public static ProductDetailHolder create(android.view.ViewGroup parent, FragmentManager supportFragmentManager, kotlin.jvm.functions.Function1 clickCallBack) {
        // attachToRoot is false so the RecyclerView attaches the row itself; parent supplies only
        // the context and the layout params.
        View view = android.view.LayoutInflater.from(parent.getContext()).inflate(R.layout.media_store_card_item, parent, false);
        return new ProductDetailHolder(supportFragmentManager, view, clickCallBack);
    }

    /**
     * Every child view is looked up once here, so each bind reuses the fields instead of searching
     * the tree again.
     */
    public ProductDetailHolder(FragmentManager supportFragmentManager, View contentView, kotlin.jvm.functions.Function1 clickCallBack) {
        super(contentView);
        this.fragmentManager = supportFragmentManager;
        this.contentView = contentView;
        this.clickCallback = clickCallBack;
        this.handler = new Handler();
        View buffetButtons = contentView.findViewById(R.id.buffectButtons);
        this.buffetButtons = buffetButtons;
        View retailButtons = contentView.findViewById(R.id.retailButtons);
        this.retailButtons = retailButtons;
        View channelButtons = contentView.findViewById(R.id.channelButtons);
        this.channelButtons = channelButtons;
        View viewStubButtons = contentView.findViewById(R.id.viewStubButtons);
        this.viewStubButtons = viewStubButtons;
        View tvMediaTitle = contentView.findViewById(R.id.tvMediaTitle);
        this.mediaTitleView = (TextView) tvMediaTitle;
        View ivContentcover = contentView.findViewById(R.id.ivContentcover);
        this.contentCover = (ImageView) ivContentcover;
        View tvAuthor = contentView.findViewById(R.id.tvAuthor);
        this.authorView = (TextView) tvAuthor;
        View llAlbumShadow = contentView.findViewById(R.id.llAlbumShadow);
        this.albumShadow = (LinearLayout) llAlbumShadow;
        View tvPaperPrice = contentView.findViewById(R.id.tvPaperPrice);
        this.paperPriceView = (TextView) tvPaperPrice;
        // The price views use ids from a library R class rather than this module's R, so the
        // inflated layout has to contain them under those ids.
        View txtPrice = contentView.findViewById(com.caldenor.library.R.id.txt_price);
        this.priceText = (TextView) txtPrice;
        View priceCL = contentView.findViewById(com.caldenor.library.R.id.priceCL);
        this.priceLayout = priceCL;
        View imgMediaType = contentView.findViewById(R.id.img_media_type);
        this.mediaTypeIcon = (ImageView) imgMediaType;
        View clMediaType = contentView.findViewById(R.id.cl_media_type);
        this.mediaTypeLayout = (ConstraintLayout) clMediaType;
    }

    /**
     * Replaces any earlier listener on the button. The ReadButtonListener captures this holder,
     * the product and the flag from this bind.
     */
    public final void bindClickListener(Button view, boolean needUpdateResource, ContentStoreItemInfo product) {
        view.setOnClickListener(new ReadButtonListener(this, product, needUpdateResource));
    }

    /**
     * Call this on every bind. The title, cover, badge and row click are set only when the layout
     * has a title view. The button groups are reset every time, because a recycled holder may
     * still show the group of an earlier product.
     */
    public final void bindProduct(
            Context context,
            boolean hasPaidContent,
            ContentStoreItemInfo product,
            AppHolder tool,
            kotlin.jvm.functions.Function3 primaryAction,
            kotlin.jvm.functions.Function2 detailChanged,
            kotlin.jvm.functions.Function3 secondaryAction) {
        TextView titleView = this.mediaTitleView;
        if (titleView != null) {
            titleView.setText(product.title);
            this.authorView.setText(product.author);
            // TextHelper builds the URL from coverImageURL and productId. loadCover then runs with
            // type 2, so an empty result shows the show placeholder.
            String cover = TextHelper.getCoverUrl(product.coverImageURL, product.productId);
            Context viewContext = this.contentView.getContext();
            loadCover(2, viewContext, this.contentCover, cover);
            // The shadow shows only when product.type is the string "7". Calling equals on the
            // literal also copes with a null type.
            this.albumShadow.setVisibility("7".equals(product.type) ? android.view.View.VISIBLE : android.view.View.GONE);
            String mediaType = product.fileType;
            // The badge is made visible first and hidden again only in the last branch. For
            // example, fileType "pdf" or null ends GONE, while "video" and "audio" keep it with
            // their own icon and background.
            this.mediaTypeLayout.setVisibility(View.VISIBLE);
            if ("video".equals(mediaType)) {
                this.mediaTypeIcon.setImageDrawable(this.contentView.getContext().getDrawable(R.drawable.ic_playermini_reader_play_white));
                this.mediaTypeLayout.setBackground(this.contentView.getContext().getResources().getDrawable(R.drawable.img_shape_media_type_video));
            } else if ("audio".equals(mediaType)) {
                this.mediaTypeIcon.setImageDrawable(this.contentView.getContext().getDrawable(R.drawable.icon_audio_white));
                this.mediaTypeLayout.setBackground(this.contentView.getContext().getResources().getDrawable(R.drawable.img_shape_media_type_audio));
            } else {
                this.mediaTypeLayout.setVisibility(View.GONE);
            }
            ClickActionListener listener = new ClickActionListener(20, this, product);
            // The row click is bound again on each bind, so it carries the current product and not
            // one from a recycled position.
            this.itemView.setOnClickListener(listener);
        }
        View buffetView = this.buffetButtons;
        buffetView.setVisibility(View.GONE);
        View retailView = this.retailButtons;
        retailView.setVisibility(View.GONE);
        View channelView = this.channelButtons;
        channelView.setVisibility(View.GONE);
        int productType = product.bookListType;
        // Only the group for the product type is shown; other types use the stub buttons as they are
        View showView;
        // For example, bookListType 7 shows channelButtons, while 3 leaves all three groups hidden
        // and passes viewStubButtons on with its visibility untouched.
        if (productType == 1) {
            buffetView.setVisibility(View.VISIBLE);
            showView = buffetView;
        } else if (productType == 2) {
            retailView.setVisibility(View.VISIBLE);
            showView = retailView;
        } else if (productType == 7) {
            channelView.setVisibility(View.VISIBLE);
            showView = channelView;
        } else {
            showView = this.viewStubButtons;
        }
        if (!LoginManager.getInstance().isLoggedIn(context)) {
            // With needUpdateResource false, the purchase or subscribe layouts show instead of the
            // read layout.
            updateButtons(showView, hasPaidContent, product, false);
        } else {
            // Logged in: the button state is resolved on the tool's executor
            BookInfoCallback callback = new BookInfoCallback(this, showView, hasPaidContent, product);
            // The pool is created lazily and stored on the AppHolder, so every holder that shares
            // this tool submits to the same three threads.
            if ((ExecutorService) tool.target == null) {
                tool.target = Executors.newFixedThreadPool(3);
            }
            ExecutorService executor = (ExecutorService) tool.target;
            if (executor != null) {
                // The button state set by the task reaches the UI only through BookInfoCallback,
                // so bindProduct returns before the logged-in buttons are settled.
                executor.submit(new com.caldenor.prisaria.view.ViewTaskRunnable(tool, productType, product, callback));
            }
        }
        // These are stored last on every bind and replace those of the previous product. The casts
        // require both actions to be Kotlin Lambda instances.
        this.onPrimaryAction = (kotlin.jvm.internal.Lambda) primaryAction;
        this.onDetailChanged = detailChanged;
        this.onSecondaryAction = (kotlin.jvm.internal.Lambda) secondaryAction;
    }

    /** The add-to-shelf callback set by bindProduct, called with the product id, position and type. */
    public final kotlin.jvm.functions.Function3 getOnAddToShelf() {
        return (kotlin.jvm.functions.Function3) this.onPrimaryAction;
    }

    /** The holder's position in its adapter, reported to the add-to-shelf callback. */
    public final int sourceTag() {
        return getAdapterPosition();
    }

    /**
     * Only the add button gets a listener. ClickHandler receives both shelf buttons and the group
     * view, so it has every view the click may need to change. Without an add button, nothing is
     * bound.
     */
    public final void bindAddToBookCase(View view, String productId, String type) {
        Button btnAddToBookCase = (Button) view.findViewById(R.id.btnAddToBookCase);
        Button btnAlreadyInBookCase = (Button) view.findViewById(R.id.btnAlreadyInBookCase);
        if (btnAddToBookCase != null) {
            btnAddToBookCase.setOnClickListener(new ClickHandler(btnAddToBookCase, btnAlreadyInBookCase, view, this, productId, type, 2));
        }
    }

    /**
     * btnReadNow is used without a null check, so every group passed here must contain it.
     * btnReadBeforePay is optional and goes through bindClickListener.
     */
    public final void bindReadButtons(View view, boolean needUpdateResource, ContentStoreItemInfo contentStoreItemInfo) {
        Button btnReadNow = (Button) view.findViewById(R.id.btnReadNow);
        Button btnReadBeforePay = (Button) view.findViewById(R.id.btnReadBeforePay);
        btnReadNow.setOnClickListener(new ViewClickListener(1, this, btnReadNow, contentStoreItemInfo, needUpdateResource));
        if (btnReadBeforePay != null) {
            bindClickListener(btnReadBeforePay, needUpdateResource, contentStoreItemInfo);
        }
    }

    /**
     * Paid content with channel id "1" gives the buffet label, paid content with any other id
     * gives the channel subscribe label, and no paid content gives More. updateButtons passes "1"
     * for bookListType 1 and the product's channelId for 7.
     */
    public final void bindSubscribeButton(View view, boolean hasPaidContent, String encryptChannelId, FragmentManager manager) {
        final Button button = (Button) view.findViewById(R.id.btnSubscribeChannel);
        button.setText(hasPaidContent
                ? encryptChannelId.equals("1") ? com.caldenor.library.R.string.subscribeBuffet
                : com.caldenor.library.R.string.ChannelTopViewButtonStatusSubscribe : com.caldenor.library.R.string.More);
        button.setOnClickListener(new SubscribeClickListener(hasPaidContent, this, view, manager, encryptChannelId, 2));
    }

    /**
     * needUpdateResource true shows the read layout and hides the purchase or subscribe layout and
     * the price layout; false does the reverse. Calling it again with a null buttonView updates
     * the group remembered from the last call.
     */
    public final void updateButtons(View buttonView, boolean hasPaidContent, ContentStoreItemInfo element, boolean needUpdateResource) {
        TextView tvPaperPrice = this.paperPriceView;
        String paperPrice = element.paperPrice;
        String price = element.price;
        // bindDiscount fills the paper-price view first. Its text is then kept only when
        // hasPaidContent is true and the text is non-empty; otherwise it is cleared.
        PriceTextHelper.bindDiscount(tvPaperPrice, price, paperPrice);
        CharSequence text;
        if (hasPaidContent) {
            CharSequence currentText = tvPaperPrice.getText();
            if (currentText.length() > 0) {
                text = tvPaperPrice.getText();
            } else {
                text = "";
            }
        } else {
            text = "";
        }
        tvPaperPrice.setText(text);
        // The position is read at bind time and handed to PurchaseClickListener. It is
        // RecyclerView.NO_POSITION (-1) when the holder has no adapter position yet.
        int position = getAdapterPosition();
        if (buttonView != null) {
            this.currentView = buttonView;
        }
        View view = this.currentView;
        if (view != null) {
            String productId = element.productId;
            String infoType = element.type;
            int productType = element.bookListType;
            // 2 is a retail product; 1 and 7 share the read / subscribe layout
            if (productType == 2) {
                view.findViewById(R.id.ll_read_case).setVisibility(needUpdateResource ? android.view.View.VISIBLE : android.view.View.GONE);
                view.findViewById(R.id.ll_purchase_case).setVisibility(!needUpdateResource ? android.view.View.VISIBLE : android.view.View.GONE);
                ((Button) view.findViewById(R.id.btnAlreadyInBookCase)).setOnClickListener(new ClickRelay(this, 1));
                // The CartCipherHolder singleton checks cart membership by product id, and the
                // result shows exactly one of the in-cart and add-to-cart buttons.
                boolean isInCart = CartCipherHolder.getInstance2().isProductInCart(productId);
                view.findViewById(R.id.btnAlreadyInCart).setVisibility(isInCart ? android.view.View.VISIBLE : android.view.View.GONE);
                view.findViewById(R.id.btnAddToShoppingCart).setVisibility(!isInCart ? android.view.View.VISIBLE : android.view.View.GONE);
                TextView cartButton = (Button) view.findViewById(R.id.btnAddToShoppingCart);
                if (cartButton != null) {
                    cartButton.setText(PriceTextHelper.getBuyButtonText(view.getContext(), price, hasPaidContent));
                    // An empty price, as isEmptyPrice decides, hides and clears the price line.
                    // Any other price is parsed as an int before TextHelper formats it, so it must
                    // hold digits only.
                    if (PriceTextHelper.isEmptyPrice(price)) {
                        priceText.setVisibility(View.GONE);
                        priceText.setText(null);
                    } else {
                        priceText.setVisibility(View.VISIBLE);
                        priceText.setText(TextHelper.formatIntWithCommas(Integer.parseInt(price)));
                    }
                }
                Button readButton = (Button) view.findViewById(R.id.btnReadNow);
                if (readButton != null) {
                    readButton.setText(readButton.getContext().getString(com.caldenor.library.R.string.yt_player_play));
                    // Read-now is hidden when element.type is "5" or "7". The type must be
                    // non-null here because equals is called on it.
                    readButton.setVisibility(!infoType.equals("5") && !infoType.equals("7") ? android.view.View.VISIBLE : android.view.View.GONE);
                }
            } else if (productType == 1 || productType == 7) {
                view.findViewById(R.id.ll_read_case).setVisibility(needUpdateResource ? android.view.View.VISIBLE : android.view.View.GONE);
                view.findViewById(R.id.ll_subscribe_case).setVisibility(!needUpdateResource ? android.view.View.VISIBLE : android.view.View.GONE);
                ((Button) view.findViewById(R.id.btnReadNow)).setText(view.getContext().getString(com.caldenor.library.R.string.yt_player_play));
                TextView buttonRead = (Button) view.findViewById(R.id.btnReadBeforePay);
                if (buttonRead != null) {
                    buttonRead.setText(view.getContext().getString(com.caldenor.library.R.string.mediaPreview));
                    // When needUpdateResource is true, read-before-pay keeps whatever visibility
                    // it already had.
                    if (!needUpdateResource) {
                        buttonRead.setVisibility(!infoType.equals("5") && !infoType.equals("7") ? android.view.View.VISIBLE : android.view.View.GONE);
                    }
                }
                ((Button) view.findViewById(R.id.btnAlreadyInBookCase)).setOnClickListener(new ClickRelay(this, 0));
                // A product counts as shelved when LocalDatabase returns an element for its id.
                // The already-in and add buttons are then shown exclusively.
                ElementDetail detail = LocalDatabase.findProductElement(productId);
                boolean isContentInShelf = detail != null;
                view.findViewById(R.id.btnAlreadyInBookCase).setVisibility(isContentInShelf ? android.view.View.VISIBLE : android.view.View.GONE);
                view.findViewById(R.id.btnAddToBookCase).setVisibility(!isContentInShelf ? android.view.View.VISIBLE : android.view.View.GONE);
                ((Button) view.findViewById(R.id.btnAlreadyInBookCase)).setText(view.getContext().getString(com.caldenor.library.R.string.ConfirmBtnTitleAlreadyInShelf));
            }
            // 8 and 0 are View.GONE and View.VISIBLE, so the price layout hides whenever the read
            // layout shows.
            this.priceLayout.setVisibility(needUpdateResource ? 8 : 0);
            FragmentManager fragmentManager2 = this.fragmentManager;
            // The listener wiring repeats the type switch. Types 1 and 7 get read, subscribe and
            // shelf buttons, type 2 gets read, cart and buy buttons, and any other type gets none.
            if (productType == 1) {
                bindReadButtons(view, needUpdateResource, element);
                bindSubscribeButton(view, hasPaidContent, "1", fragmentManager2);
                bindAddToBookCase(view, productId, infoType);
            } else if (productType == 2) {
                bindReadButtons(view, needUpdateResource, element);
                Button buttonRead2 = (Button) view.findViewById(R.id.btnReadBeforePay);
                Button buttonBuy = (Button) view.findViewById(R.id.btnAddToShoppingCart);
                Button buttonInCart = (Button) view.findViewById(R.id.btnAlreadyInCart);
                // btnAlreadyInCart is used without a null check, so the retail group has to
                // contain it.
                buttonInCart.setOnClickListener(new ClickRelay(this, 2));
                if (buttonRead2 != null) {
                    buttonRead2.setVisibility(!infoType.equals("5") && !infoType.equals("7") ? android.view.View.VISIBLE : android.view.View.GONE);
                    if (!infoType.equals("5") && !infoType.equals("7")) {
                        bindClickListener(buttonRead2, needUpdateResource, element);
                    }
                    Context context = view.getContext();
                    // A price of "" or "0" labels read-before-pay as play. For example, "300"
                    // gives the preview label instead.
                    if (price.length() == 0 || price.equals("0")) {
                        buttonRead2.setText(context.getString(com.caldenor.library.R.string.yt_player_play));
                    } else {
                        buttonRead2.setText(context.getString(com.caldenor.library.R.string.mediaPreview));
                    }
                }
                if (buttonBuy != null) {
                    Context context = buttonBuy.getContext();
                    PurchaseClickListener clk = new PurchaseClickListener(hasPaidContent, this, element, buttonBuy, buttonInCart, view, position);
                    // The listener is built first but attached only when status is 1, which also
                    // makes the button clickable and orange. Any other status leaves it
                    // unclickable and grey.
                    if (element.status == 1) {
                        buttonBuy.setClickable(true);
                        buttonBuy.setOnClickListener(clk);
                        buttonBuy.setBackground(ContextCompat.getDrawable(context, com.caldenor.library.R.drawable.btn_shape_orange2));
                        buttonBuy.setTextColor(ContextCompat.getColor(context, com.example.pubushow.R.color.white));
                    } else {
                        buttonBuy.setClickable(false);
                        buttonBuy.setBackground(ContextCompat.getDrawable(context, com.example.pubushow.R.drawable.btn_shape_gray));
                        buttonBuy.setTextColor(ContextCompat.getColor(context, com.example.pubushow.R.color.txt_newspaper_gray2));
                    }
                }
            } else if (productType == 7) {
                bindReadButtons(view, needUpdateResource, element);
                // Type 7 differs from type 1 only in passing the product's channelId to the
                // subscribe button instead of "1".
                bindSubscribeButton(view, hasPaidContent, element.channelId, fragmentManager2);
                bindAddToBookCase(view, productId, infoType);
            }
        }
    }

    public static final int VIEW_TYPE = 0;
}
