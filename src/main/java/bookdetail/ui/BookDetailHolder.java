/*
 * Binds one book card in a store list. The constructor looks up every child view once. updateView
 * fills in the title, author, cover and format tags, then shows at most one button group, chosen
 * by bookListType. Button state is set by applyButtonState: directly when the user is logged out,
 * or through a DislikeClickListener handed to a ViewTaskRunnable on the caller's executor when
 * logged in. applyButtonState remembers the last group in currentView, switches its read, purchase
 * and subscribe panels, and wires the buttons through bindReadButtons, bindSubscribeButton and
 * bindAddToBookCase. buildIntent packs the extras that open BookDetailActivity.
 */
package bookdetail.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentManager;

import account.ui.ClickHandler;
import account.ui.PriceTextHelper;
import app.account2.LoginManager;
import app.cache.AppHolder;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Ref.ObjectRef;
import app.content.ContentStoreItemInfo;
import app.danmaku.ui.SubscribeClickListener;
import app.support.TextHelper;
import app.util.CartCipherHolder;
import app.work.AppConfig;

import com.caldenor.prisaria.BookDetailActivity;
import com.caldenor.prisaria.ClickDispatcher;
import com.caldenor.prisaria.R;
import com.caldenor.prisaria.view.ViewTaskRunnable;

import androidx.core.content.ContextCompat;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;

import kotlin.text.StringsKt;

import tasks.CartListTaskRunnable;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class BookDetailHolder extends CoverViewHolder {
	public static final int DEFAULT_FLAG = 0;
	public final View containerView2;
	public final TextView titleView;
	public final TextView authorView;
	public final ImageView coverView;
	public final TextView physicalTagView;
	public final TextView todayNewsTagView;
	public final TextView epubTagView;
	public final TextView libCountView;
	public final ConstraintLayout libButtonsLayout;
	public final TextView paperPriceView;
	public final Button waitButton;
	public final TextView priceText;
	public final View channelButtons;
	public final View buffetButtons;
	public final View retailButtons;
	public final View userLibButtons;
	public final View viewStubButtons;
	public final Button alreadyInCartButton;
	public final View priceContainer;
	public final FragmentManager fragmentManager;
	/**
	 * Compared with bookInfo.type. A type equal to this or to otherStatusCode always keeps the
	 * purchase panel shown and hides the read-before-pay button in retail lists (list type 2).
	 */
	public final String freeStatusCode = "5";
	public final String otherStatusCode = "4";
	/**
	 * The no-argument Handler constructor binds to the constructing thread's Looper and throws if
	 * that thread has none, so the holder must be built on a Looper thread.
	 */
	public final Handler mainHandler = new Handler();
	/**
	 * Its target is filled lazily with the 3-thread pool shared by all holders, by list types 1
	 * and 7 in applyButtonState, then reused for later binds.
	 */
	public final AppHolder executorHolder = new AppHolder(22, false);
	/**
	 * Static, so one pool of three threads backs the bookcase lookups of every holder for the life
	 * of the class.
	 */
	private static final ExecutorService sharedCartPool = Executors.newFixedThreadPool(3);
	public final int unsetValue = -1;
	public final int unknownValue = -2;
	public final Function1 clickCallback;
	/**
	 * The button group last given to applyButtonState. A null targetCell reuses it, and while it
	 * is still null applyButtonState only updates the paper price.
	 */
	public View currentView;
	/**
	 * Set from updateView's readAction and read back through getOnAddToShelf.
	 */
	public Lambda addCallback;
	public Function2 clickAction;

	/** A holder on a new book_store_card_item view for the given list. */
	public static BookDetailHolder create(android.view.ViewGroup parent, FragmentManager supportFragmentManager, Function1 clickCallBack) {
		// attachToRoot is false because RecyclerView attaches the item view itself.
		View view = android.view.LayoutInflater.from(parent.getContext()).inflate(R.layout.book_store_card_item, parent, false);
		return new BookDetailHolder(supportFragmentManager, view, clickCallBack);
	}

	/**
	 * Each lookup is checked with checkNotNullExpressionValue, so the inflated layout must contain
	 * every one of these ids or construction throws.
	 */
	public BookDetailHolder(FragmentManager supportFragmentManager, View containerView, Function1 clickCallBack) {
		super(containerView);
		View view;
		Intrinsics.checkNotNullParameter(supportFragmentManager, "supportFragmentManager");
		Intrinsics.checkNotNullParameter(clickCallBack, "clickCallBack");
		this.fragmentManager = supportFragmentManager;
		this.containerView2 = containerView;
		this.clickCallback = clickCallBack;
		view = containerView.findViewById(R.id.tvBookTitle);
		Intrinsics.checkNotNullExpressionValue(view, "containerView.findViewById(R.id.tvBookTitle)");
		this.titleView = (TextView) view;
		view = containerView.findViewById(R.id.tvAuthor);
		Intrinsics.checkNotNullExpressionValue(view, "containerView.findViewById(R.id.tvAuthor)");
		this.authorView = (TextView) view;
		view = containerView.findViewById(R.id.ivContentcover);
		Intrinsics.checkNotNullExpressionValue(view, "containerView.findViewById(R.id.ivContentcover)");
		this.coverView = (ImageView) view;
		view = containerView.findViewById(R.id.tvPhysicalBookTag);
		Intrinsics.checkNotNullExpressionValue(view, "containerView.findViewById(R.id.tvPhysicalBookTag)");
		this.physicalTagView = (TextView) view;
		view = containerView.findViewById(R.id.tvTodayNewsTag);
		Intrinsics.checkNotNullExpressionValue(view, "containerView.findViewById(R.id.tvTodayNewsTag)");
		this.todayNewsTagView = (TextView) view;
		view = containerView.findViewById(R.id.tvEpubTag);
		Intrinsics.checkNotNullExpressionValue(view, "containerView.findViewById(R.id.tvEpubTag)");
		this.epubTagView = (TextView) view;
		view = containerView.findViewById(R.id.tvPubuLibCount);
		Intrinsics.checkNotNullExpressionValue(view, "containerView.findViewById(R.id.tvPubuLibCount)");
		this.libCountView = (TextView) view;
		view = containerView.findViewById(R.id.pubuLibButtons);
		Intrinsics.checkNotNullExpressionValue(view, "containerView.findViewById(R.id.pubuLibButtons)");
		this.libButtonsLayout = (ConstraintLayout) view;
		view = containerView.findViewById(R.id.tvPaperPrice);
		Intrinsics.checkNotNullExpressionValue(view, "containerView.findViewById(R.id.tvPaperPrice)");
		this.paperPriceView = (TextView) view;
		view = containerView.findViewById(R.id.btnWait);
		Intrinsics.checkNotNullExpressionValue(view, "containerView.findViewById(R.id.btnWait)");
		this.waitButton = (Button) view;
		// txt_price and priceCL come from the library module's R, not from the app's.
		view = containerView.findViewById(com.caldenor.library.R.id.txt_price);
		Intrinsics.checkNotNullExpressionValue(view, "containerView.findViewById(R.id.txt_price)");
		this.priceText = (TextView) view;
		view = containerView.findViewById(R.id.channelButtons);
		Intrinsics.checkNotNullExpressionValue(view, "containerView.findViewById(R.id.channelButtons)");
		this.channelButtons = view;
		view = containerView.findViewById(R.id.buffectButtons);
		Intrinsics.checkNotNullExpressionValue(view, "containerView.findViewById(R.id.buffectButtons)");
		this.buffetButtons = view;
		view = containerView.findViewById(R.id.retailButtons);
		Intrinsics.checkNotNullExpressionValue(view, "containerView.findViewById(R.id.retailButtons)");
		this.retailButtons = view;
		view = containerView.findViewById(R.id.userLibButtons);
		Intrinsics.checkNotNullExpressionValue(view, "containerView.findViewById(R.id.userLibButtons)");
		this.userLibButtons = view;
		view = containerView.findViewById(R.id.viewStubButtons);
		Intrinsics.checkNotNullExpressionValue(view, "containerView.findViewById(R.id.viewStubButtons)");
		this.viewStubButtons = view;
		view = containerView.findViewById(R.id.btnAlreadyInCart);
		Intrinsics.checkNotNullExpressionValue(view, "containerView.findViewById(R.id.btnAlreadyInCart)");
		this.alreadyInCartButton = (Button) view;
		view = containerView.findViewById(com.caldenor.library.R.id.priceCL);
		Intrinsics.checkNotNullExpressionValue(view, "containerView.findViewById(R.id.priceCL)");
		this.priceContainer = view;
	}

	/**
	 * action, productId and categoryId must be non-null. magazineSeries, magazineId and channelId
	 * may be null and are stored as null extras.
	 */
	public static Intent buildIntent(Context context, ButtonAction action, String productId, String magazineSeries, String magazineId, int bookListType, String categoryId, String channelId) {
		Intrinsics.checkNotNullParameter(action, "action");
		Intrinsics.checkNotNullParameter(productId, "productId");
		Intrinsics.checkNotNullParameter(categoryId, "categoryId");
		Intent intent = new Intent();
		intent.setClass(context, BookDetailActivity.class);
		intent.putExtra("autoButtonAction", action);
		intent.putExtra("magazineSeries", magazineSeries);
		intent.putExtra("magazineId", magazineId);
		intent.putExtra("cateId", categoryId);
		intent.putExtra("productId", productId);
		intent.putExtra("bookListType", bookListType);
		intent.putExtra("channelId", channelId);
		return intent;
	}

	/**
	 * Chooses READ for a retail book (list type 2) with an empty price, or whenever canRead is
	 * true, and PREVIEW otherwise. For example, type 2 with an empty price and canRead false gives
	 * READ, and type 1 with canRead false gives PREVIEW. The choice sits in an ObjectRef handed to
	 * ClickDispatcher (case 5), so the dispatcher can read or replace it after binding.
	 */
	public final void bindReadButton(Button button, boolean canRead, ContentStoreItemInfo bookInfo) {
		ObjectRef actionRef = new ObjectRef();
		executorHolder.getClass();
		ButtonAction readAction = ButtonAction.READ;
		ButtonAction initialAction = (bookInfo.bookListType == 2 && PriceTextHelper.isEmptyPrice(bookInfo.price)) || canRead ? readAction : ButtonAction.PREVIEW;
		actionRef.element = initialAction;
		button.setOnClickListener(new ClickDispatcher(this, actionRef, bookInfo, 5));
	}

	/**
	 * tool, bookInfo and bookInfo.fileType must be non-null, since all of them are dereferenced.
	 */
	public final void updateView(Context context, boolean canRead, ContentStoreItemInfo bookInfo, int position, AppHolder tool, Function3 readAction, Function2 clickAction) {
		int listType;
		DislikeClickListener callback2;
		boolean expanded;
		Intrinsics.checkNotNullParameter(tool, "tool");
		this.titleView.setText(bookInfo.title);
		this.authorView.setText(bookInfo.author);
		Context coverContext = this.containerView2.getContext();
		Intrinsics.checkNotNullExpressionValue(coverContext, "containerView.context");
		loadCover(1, coverContext, this.coverView, bookInfo.coverImageURL);
		// Lower-casing first makes the epub test case-insensitive, so "EPUB" and "Epub" both show
		// the tag.
		String fileType = bookInfo.fileType.toLowerCase();
		Intrinsics.checkNotNullExpressionValue(fileType, "this as java.lang.String).toLowerCase()");
		expanded = StringsKt.contains(fileType, "epub", false);
		this.epubTagView.setVisibility(expanded ? android.view.View.VISIBLE : android.view.View.GONE);
		this.physicalTagView.setVisibility(bookInfo.isPhysicalBook ? android.view.View.VISIBLE : android.view.View.GONE);
		this.todayNewsTagView.setVisibility(bookInfo.isTodayNews ? android.view.View.VISIBLE : android.view.View.GONE);
		// A tap anywhere on the card goes through ReadButtonListener. The ClickRelay listeners set
		// in applyButtonState forward their taps here with performClick.
		ReadButtonListener readButtonListener = new ReadButtonListener(bookInfo, this, canRead);
		this.itemView.setOnClickListener(readButtonListener);
		// Holders are recycled, so every group is hidden first; a card rebound with another list
		// type must not keep the previous type's buttons.
		this.buffetButtons.setVisibility(View.GONE);
		this.retailButtons.setVisibility(View.GONE);
		this.libButtonsLayout.setVisibility(View.GONE);
		this.userLibButtons.setVisibility(View.GONE);
		this.channelButtons.setVisibility(View.GONE);
		listType = bookInfo.bookListType;
		// libButtonsLayout stays the group for type 3. Unmatched types fall to viewStubButtons,
		// which this method never makes visible.
		View defaultView = this.libButtonsLayout;
		if (listType != 1) {
			if (listType != 2) {
				if (listType != 3) {
					if (listType != 7) {
						if (listType != 8) {
							defaultView = this.viewStubButtons;
						} else {
							this.userLibButtons.setVisibility(View.VISIBLE);
							defaultView = this.userLibButtons;
						}
					} else {
						this.channelButtons.setVisibility(View.VISIBLE);
						defaultView = this.channelButtons;
					}
				} else {
					this.libButtonsLayout.setVisibility(View.VISIBLE);
				}
			} else {
				this.retailButtons.setVisibility(View.VISIBLE);
				defaultView = this.retailButtons;
			}
		} else {
			this.buffetButtons.setVisibility(View.VISIBLE);
			defaultView = this.buffetButtons;
		}
		// Logged out: the buttons are set at once with purged false, so read panels stay hidden
		// and the purchase or subscribe panels show.
		if (!LoginManager.getInstance().isLoggedIn(context)) {
			applyButtonState(defaultView, canRead, bookInfo, false);
		} else {
			// Logged in: the state is looked up off the calling thread, and the
			// DislikeClickListener carries the chosen group, canRead, the book and position into
			// the ViewTaskRunnable.
			callback2 = new DislikeClickListener(this, defaultView, canRead, bookInfo, position);
			// The caller's tool keeps its pool across binds. The first logged-in bind stores a new
			// three-thread pool in tool.target, and later binds reuse it.
			if (tool.target == null) {
				tool.target = Executors.newFixedThreadPool(3);
			}
			ExecutorService executorService = (ExecutorService) tool.target;
			if (executorService != null) {
				executorService.submit(new ViewTaskRunnable(tool, listType, bookInfo, callback2));
			}
		}
		// readAction must be a Lambda subclass or this cast throws.
		this.addCallback = (Lambda) readAction;
		this.clickAction = clickAction;
	}

	/** The add-to-shelf callback set by updateView, called with the product id, position and type. */
	public final Function3 getOnAddToShelf() {
		return (Function3) this.addCallback;
	}

	/** The holder's position in its adapter, reported to the add-to-shelf callback. */
	public final int sourceTag() {
		return getAdapterPosition();
	}

	/**
	 * Wires the add button only when the cell contains it. btnAlreadyInBookCase may be null and is
	 * passed as is to ClickHandler (case 1) with the cell, this holder, productId and type.
	 */
	public final void bindAddToBookCase(View view, String productId, String type) {
		Intrinsics.checkNotNullParameter(view, "view");
		Intrinsics.checkNotNullParameter(productId, "productId");
		Intrinsics.checkNotNullParameter(type, "type");
		Button btnAddToBook = (Button) view.findViewById(R.id.btnAddToBookCase);
		Button btnAlreadyInBook = (Button) view.findViewById(R.id.btnAlreadyInBookCase);
		if (btnAddToBook != null) {
			btnAddToBook.setOnClickListener(new ClickHandler(btnAddToBook, btnAlreadyInBook, view, this, productId, type, 1));
		}
	}

	/**
	 * Both read buttons follow the same action rule from bindReadButton; either one may be missing
	 * from a given group.
	 */
	public final void bindReadButtons(View view, boolean canRead, ContentStoreItemInfo bookInfo) {
		Intrinsics.checkNotNullParameter(view, "view");
		Button btnReadNow = (Button) view.findViewById(R.id.btnReadNow);
		Button btnReadBeforePay = (Button) view.findViewById(R.id.btnReadBeforePay);
		if (btnReadNow != null) {
			bindReadButton(btnReadNow, canRead, bookInfo);
		}
		if (btnReadBeforePay != null) {
			bindReadButton(btnReadBeforePay, canRead, bookInfo);
		}
	}

	/**
	 * channelId and btnSubscribeChannel must be non-null. When canRead is true, channel "1" gets
	 * the subscribeBuffet label and any other channel gets the general subscribe label; when
	 * canRead is false the button reads More.
	 */
	public final void bindSubscribeButton(View view, boolean canRead, String channelId, FragmentManager manager) {
		Button btnSubscribeChannel = (Button) view.findViewById(R.id.btnSubscribeChannel);
		int textId = canRead ? (channelId.equals("1") ? com.caldenor.library.R.string.subscribeBuffet : com.caldenor.library.R.string.ChannelTopViewButtonStatusSubscribe) : com.caldenor.library.R.string.More;
		btnSubscribeChannel.setText(textId);
		btnSubscribeChannel.setOnClickListener(new SubscribeClickListener(canRead, this, view, manager, channelId, 1));
	}

	/**
	 * isAuthenticated drives the paper price, the subscribe and buy labels and the cart listener.
	 * purged picks the read panel over the purchase or subscribe panel and hides the price block.
	 */
	public final void applyButtonState(View targetCell, boolean isAuthenticated, ContentStoreItemInfo bookInfo, boolean purged) {
		CharSequence text;
		String price = bookInfo.price;
		// With prices shown, bindDiscount fills the paper price from price and paperPrice. The
		// text is then kept when isAuthenticated is true and cleared otherwise.
		if (!AppConfig.isPriceHidden()) {
			TextView textView = paperPriceView;
			String paperPrice2 = bookInfo.paperPrice;
			PriceTextHelper.bindDiscount(textView, price, paperPrice2);
			if (isAuthenticated) {
				CharSequence text2 = paperPriceView.getText();
				Intrinsics.checkNotNullExpressionValue(text2, "tvPaperPrice.text");
				text = text2.length() > 0 ? paperPriceView.getText() : "";
			} else {
				text = "";
			}
			paperPriceView.setText(text);
		}
		// The adapter position, handed to OnboardSkipListener for type 2.
		int backgroundResource = this.getAdapterPosition();
		FragmentManager manager = this.fragmentManager;
		Intrinsics.checkNotNullParameter(manager, "supportFragmentManager");
		// A null targetCell keeps the previous currentView, so a later call can refresh the same
		// cell without passing it again.
		if (targetCell != null) {
			currentView = targetCell;
		}
		View view = currentView;
		if (view != null) {
			int bookListType = bookInfo.bookListType;
			String otherStatusCode = this.otherStatusCode;
			String freeStatusCode = this.freeStatusCode;
			String bookType = bookInfo.type;
			String productDocumentId = bookInfo.productId;
			switch (bookListType) {
				case 2:
					// Types "5" and "4" show the purchase panel whatever purged says. Other types
					// show the read panel when purged and the purchase panel when not.
					if (!Intrinsics.areEqual(bookType, freeStatusCode) && !Intrinsics.areEqual(bookType, otherStatusCode)) {
						view.findViewById(R.id.ll_read_case).setVisibility(purged ? android.view.View.VISIBLE : android.view.View.GONE);
						view.findViewById(R.id.ll_purchase_case).setVisibility(!purged ? android.view.View.VISIBLE : android.view.View.GONE);
					} else {
						view.findViewById(R.id.ll_read_case).setVisibility(false ? android.view.View.VISIBLE : android.view.View.GONE);
						view.findViewById(R.id.ll_purchase_case).setVisibility(true ? android.view.View.VISIBLE : android.view.View.GONE);
					}
					((Button) view.findViewById(R.id.btnAlreadyInBookCase)).setOnClickListener(new ClickRelay(this, 2));
					// Cart membership is read synchronously, so exactly one of btnAlreadyInCart
					// and btnAddToShoppingCart ends up visible.
					boolean isInCart = CartCipherHolder.getInstance2().isProductInCart(productDocumentId);
					view.findViewById(R.id.btnAlreadyInCart).setVisibility(isInCart ? android.view.View.VISIBLE : android.view.View.GONE);
					view.findViewById(R.id.btnAddToShoppingCart).setVisibility(!isInCart ? android.view.View.VISIBLE : android.view.View.GONE);
					TextView cartButtonView = (Button) view.findViewById(R.id.btnAddToShoppingCart);
					if (cartButtonView != null) {
						cartButtonView.setText(PriceTextHelper.getBuyButtonText(view.getContext(), price, isAuthenticated));
						// No price number is shown for an empty price or when prices are hidden.
						// Otherwise price must parse as an int, or Integer.parseInt throws
						// NumberFormatException.
						if (PriceTextHelper.isEmptyPrice(price)) {
							priceText.setVisibility(View.GONE);
							priceText.setText(null);
						} else {
							if (AppConfig.isPriceHidden()) {
								priceText.setVisibility(View.GONE);
								priceText.setText(null);
							} else {
								priceText.setVisibility(View.VISIBLE);
								priceText.setText(TextHelper.formatIntWithCommas(Integer.parseInt(price)));
							}
						}
					}
					break;
				case 3:
					view.findViewById(R.id.ll_read_case).setVisibility(purged ? android.view.View.VISIBLE : android.view.View.GONE);
					view.findViewById(R.id.ll_subscribe_case).setVisibility(!purged ? android.view.View.VISIBLE : android.view.View.GONE);
					break;
				case 1:
				case 7:
					view.findViewById(R.id.ll_read_case).setVisibility(purged ? android.view.View.VISIBLE : android.view.View.GONE);
					view.findViewById(R.id.ll_subscribe_case).setVisibility(!purged ? android.view.View.VISIBLE : android.view.View.GONE);
					((Button) view.findViewById(R.id.btnAlreadyInBookCase)).setOnClickListener(new ClickRelay(this, 1));
					// documentId and productId must both be non-null. hasElement sets the
					// in-bookcase flag now, and CartListTaskRunnable gets both ids plus the
					// LoadingItemViewHolder that holds that flag and the cell.
					String documentId = bookInfo.documentId;
					Intrinsics.checkNotNullParameter(documentId, "documentId");
					Intrinsics.checkNotNullParameter(productDocumentId, "productId");
					boolean inBookCase = PriceTextHelper.hasElement(documentId, productDocumentId);
					LoadingItemViewHolder loadCallback = new LoadingItemViewHolder(this, inBookCase, view);
					// Uses the pool shared by all holders, not the tool passed to updateView.
					AppHolder holder = this.executorHolder;
					holder.getClass();
					if (holder.target == null) {
						holder.target = sharedCartPool;
					}
					ExecutorService executorService = (ExecutorService) holder.target;
					if (executorService != null) {
						executorService.submit(new CartListTaskRunnable(documentId, productDocumentId, loadCallback, 28));
					}
					break;
			}
			// 8 and 0 are View.GONE and View.VISIBLE, so a purged item hides the price block.
			priceContainer.setVisibility(purged ? 8 : 0);
			// Second pass wires the listeners. Types 1 and 3 use channel "1" for the subscribe
			// label, type 7 uses the book's own channelId, and type 8 binds only the library info
			// button.
			switch (bookListType) {
				case 1:
					bindReadButtons(view, purged, bookInfo);
					bindSubscribeButton(view, isAuthenticated, "1", manager);
					bindAddToBookCase(view, productDocumentId, bookType);
					break;
				case 2:
					bindReadButtons(view, purged, bookInfo);
					Button btnReadBeforePay = (Button) view.findViewById(R.id.btnReadBeforePay);
					Button cartBtnView = (Button) view.findViewById(R.id.btnAddToShoppingCart);
					// Branch 3 falls to ClickRelay's default case, so a tap on the already-in-cart
					// button clicks the whole card.
					ClickRelay listener2 = new ClickRelay(this, 3);
					alreadyInCartButton.setOnClickListener(listener2);
					if (btnReadBeforePay != null) {
						// Shown only for types other than "5" and "4". Its label is then set from
						// the price either way: an empty price or "0" gives BBReadNow, and
						// anything else gives preview.
						btnReadBeforePay.setVisibility(!Intrinsics.areEqual(bookType, freeStatusCode) && !Intrinsics.areEqual(bookType, otherStatusCode) ? android.view.View.VISIBLE : android.view.View.GONE);
						if (!Intrinsics.areEqual(bookType, freeStatusCode) && !Intrinsics.areEqual(bookType, otherStatusCode)) {
							bindReadButton(btnReadBeforePay, purged, bookInfo);
						}
						Context targetCtx1 = view.getContext();
						Intrinsics.checkNotNullExpressionValue(targetCtx1, "view.context");
						Intrinsics.checkNotNullParameter(price, "price");
						boolean empty = price.length() == 0;
						if (empty || price.equals("0")) {
							btnReadBeforePay.setText(targetCtx1.getString(com.caldenor.library.R.string.BBReadNow));
						} else {
							btnReadBeforePay.setText(targetCtx1.getString(com.caldenor.library.R.string.preview));
						}
					}
					if (cartBtnView != null) {
						Context targetCtx = cartBtnView.getContext();
						Intrinsics.checkNotNullExpressionValue(targetCtx, "btnAddToShoppingCart.context");
						OnboardSkipListener listener = new OnboardSkipListener(isAuthenticated, this, bookInfo, cartBtnView, view, backgroundResource);
						// Status 1 makes the cart button live: clickable, orange and given
						// OnboardSkipListener. Any other status greys it and makes it unclickable
						// without setting a new listener.
						if (bookInfo.status == 1) {
							cartBtnView.setClickable(true);
							cartBtnView.setOnClickListener(listener);
							cartBtnView.setBackground(ContextCompat.getDrawable(targetCtx, com.caldenor.library.R.drawable.btn_shape_orange2));
							cartBtnView.setTextColor(ContextCompat.getColor(targetCtx, com.example.pubushow.R.color.white));
						} else {
							cartBtnView.setClickable(false);
							cartBtnView.setBackground(ContextCompat.getDrawable(targetCtx, com.example.pubushow.R.drawable.btn_shape_gray));
							cartBtnView.setTextColor(ContextCompat.getColor(targetCtx, com.example.pubushow.R.color.txt_newspaper_gray2));
						}
					}
					break;
				case 3:
					bindReadButtons(view, purged, bookInfo);
					bindSubscribeButton(view, isAuthenticated, "1", manager);
					break;
				case 7:
					bindReadButtons(view, purged, bookInfo);
					bindSubscribeButton(view, isAuthenticated, bookInfo.channelId, manager);
					bindAddToBookCase(view, productDocumentId, bookType);
					break;
				// The library info button forwards to the card's own click through ClickRelay.
				case 8:
					((Button) view.findViewById(R.id.btnLibraryBookInfo)).setOnClickListener(new ClickRelay(this, 4));
					break;
			}
		}
	}
}
