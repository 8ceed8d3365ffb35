/*
 * Feeds a ViewPager with one JPGView per position over the book's PageInkState list, drawing
 * either one page or a two-page spread. instantiateItem builds the view, ties it to its page
 * state, caches it by weak reference and submits a PageRenderTask to a single-thread executor. The
 * bitmap path runs loadBitmapForView, then decodePageBitmap, which picks page indices with
 * getPairPositions for DOUBLE or getPairPositionsReverse for SINGLEFIRST_DOUBLE and decodes
 * through decodePage or decodeSpread. destroyItem undoes the binding and recycles bitmaps. The
 * position count from getCount depends on viewType, and pages is the same list object as
 * pagesModel.pages until setPagesModel replaces both.
 */
package app.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.book.InkRepository;
import app.book.PageInkState;
import app.book.PagesModel;
import app.cache.AppHolder;
import app.crashreport.CrashReporter;
import app.log.DebugUtils;
import paging.PageType;
import app.reader3.ReaderListener;
import app.support.BitmapDecoder;
import app.support.MediaFileCodec;

import com.caldenor.quadero.QuadeRoActivity;
import com.caldenor.quadero.view.JPGView;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class ReaderPagerAdapter extends PagerAdapter {

	public PagesModel pagesModel;
	public  InkRepository bookModel;
	public  final Context context;

	/**
	 * A single thread runs the submitted render tasks one at a time, in submission order.
	 */
	public  final ExecutorService executor;
	/**
	 * Keys are "TouchImageView_" plus the pager position and values are WeakReferences to the
	 * views, so a cached view can still be garbage-collected.
	 */
	public HashMap viewCache;
	/**
	 * Holds PageInkState items and is the list indexed by pager position in SINGLE mode or by
	 * computed page index in the spread modes.
	 */
	public ArrayList pages;
	public  final Handler handler;
	/**
	 * Stored as the second element of a position Pair to mean the spread holds a single page;
	 * decodePageBitmap checks for it before reading a left page.
	 */
	public  final int emptyPosition;
	public ImageView.ScaleType scaleType;
	public PageType viewType;
	public  final BitmapDecoder bitmapLoader;
	public  final ImageView mainImage;
	public  final ImageView subImage;
	public  final ImageView leftImage;
	public  final ImageView rightImage;
	public  final ReaderListener listener;

	public ReaderPagerAdapter(Context context, PagesModel pagesModel, InkRepository bookModel, ReaderListener listener, ImageView mainImage2, ImageView subImage2, ImageView leftImage2, ImageView rightImage2) {
		super();
		this.viewCache = new HashMap();
		this.pages = new ArrayList();
		this.handler = new Handler();
		this.emptyPosition = -1;
		this.scaleType = ImageView.ScaleType.FIT_CENTER;
		this.viewType = PageType.SINGLE;
		this.bitmapLoader = new BitmapDecoder();
		this.context = context;
		this.bookModel = bookModel;
		this.mainImage = mainImage2;
		this.subImage = subImage2;
		this.leftImage = leftImage2;
		this.rightImage = rightImage2;
		this.viewCache = new HashMap();
		this.pages = new ArrayList();
		// A null model is replaced by an empty PagesModel so later reads of pagesModel need no
		// null check; if the model's pages list is null, pages stays a new empty list.
		if (pagesModel == null) {
            this.pagesModel = new PagesModel();
        } else {
            this.pagesModel = pagesModel;
        }

		PagesModel model = this.pagesModel;
		if (model.pages != null) {
			PagesModel pagesModel2 = this.pagesModel;
			ArrayList pages2 = pagesModel2.pages;
			this.pages = pages2;
		}

		this.listener = listener;

        ExecutorService executor=Executors.newSingleThreadExecutor() ;
		this.executor = executor;

	}

	@Override
    public final void destroyItem(final ViewGroup container, int position, final Object object) {
        // Recycles the bitmap of the view being destroyed before its drawable is cleared further
        // below.
        recycleView(object);
        HashMap hashMap = viewCache;
        // The cache entry must be removed here because cacheView only adds a key that is absent,
        // so a stale entry would block caching of the next view at this position.
        if (hashMap.containsKey("TouchImageView_" + position)) {
            recycleView(hashMap.get("TouchImageView_" + position));
            hashMap.remove("TouchImageView_" + position);
        }

        // Only a page state that still holds a view is detached, so a position whose state was
        // already cleared is left as is.
        if ((this.pages.size() == 0 ? 0 : 1) != 0) {
            // Only a page state that still holds a view is cleared here. The state is reset
            // to dirty false and saved true, which undoes the saved=false set in instantiateItem.
            if (((PageInkState) this.pages.get(position)).view != null) {
                JPGView view = ((PageInkState) this.pages.get(position)).view;
                if (view.pageHelper != null) {
                    view.pageHelper = null;
                }
                if (view.selfView != null) {
                    view.selfView = null;
                }
                ((PageInkState) this.pages.get(position)).view = null;
                ((PageInkState) this.pages.get(position)).dirty = false;
                ((PageInkState) this.pages.get(position)).saved = true;
            }
        }

        // The destroyed object must be a JPGView; its helper references and drawable are cleared
        // before it is removed from the container.
        JPGView view = (JPGView) object;
        if (view.pageHelper != null) {
            view.pageHelper = null;
        }
        if (view.selfView != null) {
            view.selfView = null;
        }
        view.setImageDrawable(null);
        container.removeView((View) object);
    }

	

	@Override
	public final int getCount() {
		int i;
		// Example with 7 pages: SINGLE gives 7, DOUBLE gives 3+1=4, SINGLEFIRST_DOUBLE gives 4.
		// With 8 pages: DOUBLE gives 4, SINGLEFIRST_DOUBLE gives 4+0+1=5, since the first and last
		// pages stand alone.
		if (this.viewType == PageType.SINGLE) {
			return this.pages.size();
		}
		if (this.viewType == PageType.DOUBLE) {
			i = (this.pages.size() / 2) + (this.pages.size() % 2);
		} else if (this.pages.size() % 2 == 0) {
			i = ((this.pages.size() / 2) + (this.pages.size() % 2)) + 1;
		} else {
			i = (this.pages.size() / 2) + (this.pages.size() % 2);
		}
		return i;
	}

	@Override
    public final Object instantiateItem(ViewGroup container, int position) {
		// Both ids stay empty strings when the model or its book is null, and are then passed to
		// the view as they are.
		String productId="";
		String elementId="";
		if ((this.pagesModel == null ? 0 : 1) != 0) {
			if ((this.pagesModel.book == null ? 0 : 1) != 0) {
				productId = this.pagesModel.book.getProductId();
			}
		}

		if ((this.pagesModel == null) == false && this.pagesModel.book != null) {
			elementId = this.pagesModel.book.getElementId();
		}
		JPGView view;

		// With no pages, or a position past the end, the page count is reported and a view is
		// built on a fresh PageInkState instead of a list entry.
		if (this.pages.size() == 0 || position >= this.pages.size()) {
		    boolean z;

            int PageSize =this.pages.size();
		    String code="user";
		    String message="empty page "+PageSize+" position ";
		    DebugUtils.uploadInBackground(context, code, message);


            z = JPGView.DESTROY_OUTER;
            view = new JPGView(this.context, elementId, productId, this.bookModel, position, new PageInkState(), this.mainImage, this.subImage, this.leftImage, this.rightImage);
        } else {
            PageInkState currentPageInkState;
            boolean z = JPGView.DESTROY_OUTER;

            currentPageInkState =(PageInkState) this.pages.get(position);
            // saved=false marks the page state as bound to a live view; destroyItem sets it back
            // to true when it detaches the view.
            currentPageInkState.saved = false;
            view = new JPGView(this.context, elementId, productId, this.bookModel, position, currentPageInkState, this.mainImage, this.subImage, this.leftImage, this.rightImage);
            view.setScaleType(this.scaleType);
            view.setViewType(this.viewType);
            view.setLockZoom(true);
            if (currentPageInkState.strokes != null) {
                view.setDestPageModels(currentPageInkState.strokes);
            }

            // The view is cached and linked to its page state before the render task is submitted,
            // so both are in place when that task runs.
            cacheView(position, view);
            ((PageInkState) this.pages.get(position)).view = view;
            ExecutorService exec=this.executor;
            // After the executor is shut down no render task is queued, but the view is still
            // added to the container.
            if (!exec.isShutdown()) {
                exec.submit(new PageRenderTask(this, position, view, 1));
            }
            container.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }

		return view;
	}

	@Override
    public final boolean isViewFromObject(View arg0, Object arg1) {
		return (arg0 == arg1);
	}

	/*
	 * Returns true, and reports the file state, when the page file is missing
	 * or cannot be read or written.
	 */
    public final boolean isFileUnusable(String pageRealPath) {
        // All three checks must pass, so a file that exists and is readable but not writable still
        // counts as unusable and is reported.
        File jpegFile = new File(pageRealPath);
        boolean pathfileExists = jpegFile.exists();
        boolean fileCanRead = jpegFile.canRead();
        boolean fileCanWrite = jpegFile.canWrite();
        if (pathfileExists && fileCanRead && fileCanWrite) {
            return false;
        }
        String eventData = "getRealBitmap pages path status " + pathfileExists
                + " canRead " + fileCanRead
                + " jpegFile.canWrite() " + fileCanWrite;
        DebugUtils.uploadInBackground(context, "user", eventData);
        CrashReporter.logMessage(eventData);
        return true;
    }

    // 第一頁跟最後一頁 left view 和 right view要不一樣
    public final Pair getPairPositions(int pageTotal, int position, int pageCounter, String direction) {
        // Returns (first, second) indices, with second equal to emptyPosition for a lone page.
        // Even total 8: position 1 gives (3,2), position 4 gives (8,-1). Odd total 7 with 4
        // positions: direction "1" at position 3 gives (6,-1), direction "0" at position 2 gives
        // (4,3).
        boolean pageEven = (pageTotal % 2 == 0); // 頁數是否為偶數
        if (pageEven) {
            if (isEndSpread(pageTotal, position, pageCounter, direction)) {
                return new Pair(position * 2, emptyPosition);
            }
            return new Pair(position * 2 + 1, position * 2);
        }

        if (isEndSpread(pageTotal, position, pageCounter, direction)) {
            if (position == 0) {
                return new Pair(0, emptyPosition);
            }
            return new Pair(pages.size() - 1, emptyPosition);
        }

        if (direction.equals("0")) {
            return new Pair(position * 2, position * 2 - 1);
        }
        return new Pair(position * 2 + 1, position * 2);
    }

    // Whether the DOUBLE spread at this position holds a single page.
    public static boolean isEndSpread(int pageTotal, int position, int pageCounter, String direction) {
        // For an even total, a spread is single when its upper index position*2+1 passes the last
        // page; for an odd total, only the end position chosen by direction is single.
        if (pageTotal % 2 == 0) { // 頁數是否為偶數
            if (position * 2 + 1 > pageTotal - 1) {
                return true;
            }
            return false;
        }

        if ((position == pageCounter - 1 && direction.equals("1")) || (position == 0 && direction.equals("0"))) {
            return true;
        }
        return false;
    }

    public final Pair getPairPositionsReverse(int pageTotal, int position, int pageCounter, String direction) {
        // Example with 8 pages and 5 positions: position 0 gives (0,-1), position 4 gives (7,-1),
        // position 2 gives (4,3). With 7 pages and 4 positions under direction "0": position 3
        // gives (6,-1) and position 1 gives (3,2).
        if (isStartSpread(pageTotal, position, pageCounter, direction)) {
            if (position == 0) {
                return new Pair(0, emptyPosition);
            }
            return new Pair(pageTotal - 1, emptyPosition);
        }

        boolean pageEven = (pageTotal % 2 == 0); // 頁數是否為偶數
        if (pageEven && !isStartSpread(pageTotal, position, pageCounter, direction)) {
            return new Pair(position * 2, position * 2 - 1);
        }

        if (direction.equals("0")) {
            return new Pair(position * 2 + 1, position * 2);
        }
        return new Pair(position * 2, position * 2 - 1);

    }

    // Whether the SINGLEFIRST_DOUBLE spread at this position holds a single page.
    public static boolean isStartSpread(int pageTotal, int position, int pageCounter, String direction) {
        // For an even total, both end positions hold one page; for an odd total, only position 0
        // under direction "1" or the last position under "0".
        boolean pageEven = (pageTotal % 2 == 0); // 頁數是否為偶數
        if (pageEven) {
            if (position == 0 || position == pageCounter - 1) {
                return true;
            }
            return false;
        }

        if ((position == 0 && direction.equals("1")) || (position == pageCounter - 1 && direction.equals("0"))) {
            return true;
        }
        return false;
    }

    public final Bitmap loadBitmapForView(int position, JPGView view) {
        PagesModel pagesModel = this.pagesModel;
        // The book must be non-null here; the full-size image is always requested, using the
        // adapter's current viewType and pages.
        String str = pagesModel.book.getDirection();
        return decodePageBitmap(this.bitmapLoader, str, this.pages, this.viewType, view, position, true);
    }

    public final JPGView getViewAt(int position) {
        // Returns null when the position has no entry or its view has already been
        // garbage-collected.
        HashMap map = this.viewCache;
        if (map.containsKey("TouchImageView_" + position)) {
            WeakReference weakReference = (WeakReference) map.get("TouchImageView_" + position);
            if (weakReference != null) {
                return (JPGView) weakReference.get();
            }
        }
        return null;
    }



    public final Bitmap decodeSpread(BitmapDecoder bitmapLoader, Context ctx, String leftRealPath, String rightRealPath, PageType view_type) {
        Bitmap combined = null;
        Bitmap leftBitmap = null;
        Bitmap rightBitmap = null;
        boolean critical_decode = true;

        // listener must be a QuadeRoActivity, since it is cast for these calls.
        if (listener != null) {
            isFileUnusable(leftRealPath);
            isFileUnusable(rightRealPath);
            ((QuadeRoActivity) listener).isPdfFileValid(leftRealPath);
            ((QuadeRoActivity) listener).isPdfFileValid(rightRealPath);
            leftBitmap = (bitmapLoader.decodeScaled(ctx.getResources(), leftRealPath, view_type));
            rightBitmap = (bitmapLoader.decodeScaled(ctx.getResources(), rightRealPath, view_type));
            ((QuadeRoActivity) listener).focusHandler(leftRealPath);
            ((QuadeRoActivity) listener).focusHandler(rightRealPath);
        } else {
            MediaFileCodec.decode(leftRealPath, critical_decode);
            MediaFileCodec.decode(rightRealPath, critical_decode);
            leftBitmap = bitmapLoader.decodeScaled(ctx.getResources(), leftRealPath, view_type);
            rightBitmap = bitmapLoader.decodeScaled(ctx.getResources(), rightRealPath, view_type);
            MediaFileCodec.encode(2, leftRealPath);
            MediaFileCodec.encode(2, rightRealPath);

        }
        // Both source bitmaps are recycled once combineSideBySide has returned, and only the
        // combined bitmap is returned.
        combined = (bitmapLoader.combineSideBySide(leftBitmap, rightBitmap));
        if (leftBitmap != null) {
            leftBitmap.recycle();
        }

        if (rightBitmap != null) {
            rightBitmap.recycle();
        }
        return combined;
    }

    public final Bitmap decodePageBitmap(BitmapDecoder bitmapLoader, String direction, ArrayList pages,
                                    PageType view_type, final JPGView view, int position, boolean full_img) {

        Bitmap combinedBitmap = null;
        try {
            // An empty list yields null without touching the view.
            if ((pages.size() == 0)){
                return null;
            }

            // getCount supplies the number of positions used by the end-spread checks, so it must
            // match the viewType passed in.
            int layoutTotalPage = getCount();
            Pair positions = null;
            Bitmap currentBitmap = null;



            // In SINGLE mode positions stays null, so the spread block below is skipped and
            // doublePage ends up false.
            if (view_type == PageType.SINGLE) {
                PageInkState pageCurr = (PageInkState) pages.get(position);

                currentBitmap = decodePage(view.getContext(), full_img, pageCurr);

                view.getPage().rotation = pageCurr.rotation;

            } else if (view_type == PageType.SINGLEFIRST_DOUBLE) {
                positions = getPairPositionsReverse(pages.size(), position, layoutTotalPage, direction);
            } else if (view_type == PageType.DOUBLE) {
                positions = getPairPositions(pages.size(), position, layoutTotalPage, direction);
            }

            if (((positions != null && (view_type == PageType.DOUBLE || view_type == PageType.SINGLEFIRST_DOUBLE)))) {

                // A lone-page spread returns right away, so strokes, rotations, doublePage and the
                // view type are not set on the view on this path.
                if (((Number) positions.second).intValue() == emptyPosition) {

                    return decodePage(view.getContext(), full_img, (PageInkState) pages.get(((Number) positions.first).intValue()));
                }

                {
                    // positions.first is read as the right page and positions.second as the left,
                    // which matches the order the pair methods produce.
                    PageInkState pageRight = (PageInkState) pages.get(((Number) positions.first).intValue());
                    PageInkState pageLeft = (PageInkState) pages.get(((Number) positions.second).intValue());

                    // The full image decodes from bookPath with the file checks in decodeSpread;
                    // otherwise the thumbnails in fileName are decoded and combined directly.
                    if (full_img == true) {
                        currentBitmap = decodeSpread(bitmapLoader, view.getContext(), pageLeft.bookPath, pageRight.bookPath, view_type);
                    } else {
                        Context viewContext = view.getContext();
                        Bitmap left = bitmapLoader.decodeScaled(viewContext.getResources(), pageLeft.fileName, view_type);
                        Bitmap right = bitmapLoader.decodeScaled(viewContext.getResources(), pageRight.fileName, view_type);
                        currentBitmap = bitmapLoader.combineSideBySide(left, right);
                        if (left != null) {
                            left.recycle();
                        }
                        if (right != null) {
                            right.recycle();
                        }
                    }
                    view.setDestPageLeftModels(pageLeft.strokes);
                    view.setDestPageRightModels(pageRight.strokes);
                    view.getPage().rotation = pageLeft.rotation;
                    view.getPage().rightRotation = pageRight.rotation;
                }
            }

            view.getPage().doublePage = (view_type == PageType.DOUBLE || view_type == PageType.SINGLEFIRST_DOUBLE);
            view.setViewType(view_type);
            return currentBitmap;

        } catch (Exception ex) {
            String code="user";
            String message="PReader adapter 496 "+ex;

            Context ctx=this.context;
            DebugUtils.uploadInBackground(ctx, code, message);
            ex.printStackTrace();
            CrashReporter.logMessage("catch exception!! PReader adapter 498");
            CrashReporter.saveCrashLog(ctx, ex);

        }

        return combinedBitmap;
    }

    public final Bitmap decodePage(Context ctx, boolean full_img, PageInkState pageModel) {
        boolean critical_decode = true;
        Bitmap singleBitmap = null;

        // Full images come from bookPath and return null if the file fails isFileUnusable;
        // thumbnails come from fileName with no file check. The adapter's viewType is used here,
        // not a caller's.
        if (full_img == true) {
            String realPath = pageModel.bookPath;
            if (isFileUnusable(realPath)) {
                return null;
            }
            if ((listener != null)){
                ((QuadeRoActivity) listener).isPdfFileValid(realPath);
                singleBitmap = bitmapLoader.decodeScaled(ctx.getResources(), realPath, viewType);
                ((QuadeRoActivity) listener).focusHandler(realPath);
            } else {
                MediaFileCodec.decode(realPath, critical_decode);
                singleBitmap = bitmapLoader.decodeScaled(ctx.getResources(), realPath, viewType);
                MediaFileCodec.encode(2, realPath);
            }
        } else {
            String thumbPath = pageModel.fileName;
            Resources res = ctx.getResources();
            singleBitmap = bitmapLoader.decodeScaled(res, thumbPath, viewType);
        }
        return singleBitmap;
    }


    public final void setPagesModel(PagesModel pagesModel) {
		this.pagesModel = pagesModel;
		// A null model is stored as it is, but pages keeps the previous list; notifyDataSetChanged
		// then asks the pager to refresh its positions.
		if ((pagesModel == null) == false) {
			if (this.pagesModel.pages != null) {
				PagesModel pagesModel2 = this.pagesModel;
				ArrayList pages = pagesModel2.pages;
				this.pages = pages;
			}
		}
		notifyDataSetChanged();
	}

	public final void recycleView(final Object object) {
		if ((object == null)){
			return;
		}
		try {
			// Only JPGView objects are handled: the view tree is released, then any BitmapDrawable
			// bitmap is recycled, so the view must not draw it again.
			if (object instanceof JPGView) {
				Drawable drawable = ((JPGView) object).getDrawable();
				AppHolder.getBitmapCache();
				View view = (View) object;
				AppHolder.releaseViewTree(view);
				if (drawable instanceof BitmapDrawable) {
					Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
					if (bitmap != null) {
						bitmap.recycle();
					}
				}
			}
		} catch (Exception ex) {
            String code="user";
            String message="PReader adapter 208 "+ex;
            Context ctx=this.context;

            DebugUtils.uploadInBackground(ctx, code, message);
			ex.printStackTrace();
            CrashReporter.logMessage("catch exception!! PReader adapter 208");
            CrashReporter.saveCrashLog(ctx, ex);
        }

    }

    public final void cacheView(int position, JPGView view) {
        HashMap hashMap = this.viewCache;
        String TAG = "TouchImageView_" + position;
        // Only the first view for a position is kept; a new view replaces it only after
        // destroyItem has removed the key.
        if (!hashMap.containsKey(TAG)) {
            hashMap.put(TAG, new WeakReference(view));
        }
    }

}
