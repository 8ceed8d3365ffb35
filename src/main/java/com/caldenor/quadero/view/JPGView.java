/*
 * Displays a page bitmap through its own Matrix, fitting it by a stored scale type, zooming within
 * min/max bounds and clamping it to the view, and draws ink strokes, link rectangles and a
 * four-handle share crop box on top. Setting a drawable or measuring runs applyFitMatrix, which
 * ends in saveMatrixState; that copies the on-screen offset and size into the shared PageInkState
 * that touch, menu and link code read back. setZoom is held in pendingZoom until the first onDraw.
 * handleTouch drives the crop box when the activity's navigateToPage is enabled, otherwise records
 * ink into InkRepository while paintFocused is set.
 */
package com.caldenor.quadero.view;

import display.DisplayUtils;

import app.base.contracts.PagePreviewController;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.media.session.MediaSettings;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.MultiActionTouchListener;

import app.download.BookDownloader;

import app.util.TaggedHolder;

import ch.InkType;
import paging.PageType;

import app.util2.AppUtils;

import com.caldenor.view.TouchMode;
import app.quadero.toolbar.JpgGestureListener;
import app.quadero.toolbar.JpgTouchListener;
import app.quadero.toolbar.ToolbarClickListener;
import app.quadero.toolbar.ViewDismissKeyListener;

import app.bookcase.model.AppState;
import app.bookcase.model.SessionManager;

import app.crashreport.CrashReporter;

import app.log.DebugUtils;

import app.marks.MarkStore;

import app.support.BitmapScaler;

import app.book.InkRepository;
import app.book.InkSnapshot;
import app.book.InkStroke;
import app.book.PageInkState;
import app.book.PagesModel;
import app.book.StrokePoint;

import com.caldenor.epubreader.epubReaderMVP.ScaleListener;
import com.caldenor.library.R;
import com.caldenor.quadero.QuadeRoActivity;
import com.caldenor.view.ImageScaleState;
import com.caldenor.view.ObjectHashSet;

import kotlin.Pair;

import kotlin.jvm.functions.Function0;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

/**
 * Zoomable page image view that also draws ink strokes, link areas and the share crop box.
 */
public class JPGView extends ImageView {
	/**
	 * Static, so one lock covers every page view: while set, resetZoom leaves the matrix alone and
	 * applyFitMatrix reapplies lockedZoom after refitting.
	 */
	public static boolean zoomLocked;
	/**
	 * Zoom reused under the lock; the unzoomed fit path in applyFitMatrix also copies it into
	 * normalizedScale, and a value of exactly 1 makes the locked path restore
	 * lockedOffsetX/lockedOffsetY instead of calling setZoom.
	 */
	public static float lockedZoom = 1f;
	/**
	 * Written into page.offsetX by applyFitMatrix when zoomLocked is set and lockedZoom is 1;
	 * lockedOffsetY is used the same way for offsetY.
	 */
	public static float lockedOffsetX = 1.f;
	public static float lockedOffsetY = 1.f;
	/**
	 * Static id used for the mark store key in loadNoteList and the preferences name in
	 * showClickMenu; the constructor's productId argument goes to bookId and leaves this
	 * unchanged.
	 */
	public static String productId =  "";
	/**
	 * When set and the network is up, the click menu shows the share entry greyed and attaches no
	 * click handler to it.
	 */
	public static boolean shareDisabled;
	public static boolean DESTROY_OUTER;
	/**
	 * Read by getScaleFocusXY, which offsets it by half the screen size and divides by the image
	 * size to get the relative focus used under zoom lock.
	 */
	public static float focusX = 0.5f;
	public static float focusY = 0.5f;
	/**
	 * Color and width for new strokes, shared by all instances; handleTouch multiplies paintWidth
	 * by the current zoom when a stroke begins, so a width of 10 at zoom 2 gives a stroke width of
	 * 20.
	 */
	public static int paintColor = Color.parseColor("#FEFF91");
	public static int paintWidth = 0;
	public  BitmapScaler pageHelper ;
	/**
	 * Static ink mode: ERASER strokes go to InkRepository.currentStroke and trigger eraseStrokes
	 * on finger up, other modes are appended to pendingStrokes.
	 */
	public static InkType inkType = InkType.INK;
    public InkRepository annotationManager ;
	/**
	 * Gates the link-area drawing in onDraw; being final and true, that block runs on each draw.
	 */
	public final boolean shouldDraw = true;
	/**
	 * Set from ACTION_DOWN to ACTION_UP while a corner handle of the crop box is dragged;
	 * boxDragging is the same for moving the whole box and is only set when no handle was hit.
	 */
	public boolean handleDragging;
	public boolean boxDragging;
	public  JPGView selfView;
	public boolean drawingEnabled = false ;
	public boolean touchLocked = false;
	public boolean strokeActive = false;
	public boolean paintFocused = false;
	/**
	 * Holds whatever is passed to the overridden setOnTouchListener; the listener that actually
	 * receives touches is the JpgTouchListener registered through super in init.
	 */
	public View.OnTouchListener touchListener = null;
	/**
	 * onDraw only draws ink strokes when this is SINGLE.
	 */
	public PageType viewType = PageType.SINGLE;
	public int pageIndex = 0;
	/**
	 * Link rectangles for the left and right halves when page.erasing is set; destPageModels holds
	 * them for a single page.
	 */
	public ArrayList<InkSnapshot> destPageLeftModels;
	public ArrayList<InkSnapshot> destPageRightModels;
	public ArrayList<InkSnapshot> destPageModels;
	/**
	 * Shared 9-value scratch buffer for Matrix.getValues/setValues; nearly every method overwrites
	 * it, so values read from it hold only until the next matrix call, and onRestoreInstanceState
	 * replaces the array with the saved one.
	 */
	public float[] matrixValues;
	// set once onDraw has run; zoom requests made before that are deferred
	public boolean viewReady;
	/**
	 * Set on each successful onDraw and saved with instance state; once true, applyFitMatrix takes
	 * the branch that rescales savedMatrix and keeps the previous position instead of fitting from
	 * scratch.
	 */
	public boolean imageRendered;
	/** Set while UserDataSync.reloadPage resets and restores the zoom. */
	public boolean isRestoring;
	/**
	 * Zoom request stored by setZoom before viewReady; onDraw applies it once and clears it.
	 */
	public ImageScaleState pendingZoom;
	/**
	 * Snapshot taken by saveCurrentMatrix or loaded by onRestoreInstanceState, which
	 * applyFitMatrix rescales after a size change.
	 */
	public Matrix savedMatrix;
	public Matrix matrix;
	public TouchMode touchState;
	public String previewString;
	/**
	 * Per-axis fit ratios from applyFitMatrix; both are equal for every scale type except FIT_XY.
	 */
	public float scaleX;
	public float scaleY;
	/**
	 * Size of the fitted image at normalizedScale 1; getImageWidth/getImageHeight multiply these
	 * by normalizedScale and getScale divides back, so getScale equals normalizedScale whenever
	 * matchViewWidth is non-zero.
	 */
	public float matchViewWidth;
	public float matchViewHeight;
	/**
	 * Signed crop size: cropWidth is handle 0's x minus handle 1's x, so it is negative while
	 * handle 0 is on the left, and box dragging uses the signed halves. Example: setshareCrop(540,
	 * 960) gives x 360 and 720, so cropWidth is -360 and cropHeight 360.
	 */
	public int cropWidth, cropHeight;
	/**
	 * Four crop handles; code here treats mask as a handle's x, size as its y and table as its
	 * Bitmap. Entries stay null when initCropHandles stops early on low memory, which is why
	 * callers test myRects[0] first.
	 */
	public ObjectHashSet myRects[];
	public int  screenHeight;
	public float saveFixTransX;
	public float saveFixTransY;
	public ScaleType scaleType;
	/**
	 * Corner points placed 75 px around the display center and handed to the handle constructors.
	 */
	public Point ULpoint, URpoint, LLpoint, LRpoint;
	/**
	 * Fitted size from the last saveCurrentMatrix or restored state; applyFitMatrix feeds it to
	 * fixTranslate as the previous image size so the same relative point stays centered after a
	 * size change.
	 */
	public float previlwMatrixWidth;
	public float prevhMatrixHeight;
	/**
	 * Corner being dragged, 1 to 4, or 0 when ACTION_DOWN hit no handle.
	 */
	public int dragId;
	/**
	 * Zoom limits for scaleBy; minZoomBound and maxZoomBound are 0.75 and 1.25 times these and
	 * apply when setZoom passes the stretch flag.
	 */
	public float minZoom;
	public float maxZoom;
	public void setLockScale(boolean lockScreen) {
	}
	// while set, measuring does not refit the image
	public boolean lockScreen;
	/**
	 * Popup inflated by showClickMenu and added to the window manager; getJPGMenu exposes it.
	 */
	public View jpgMenu;
	public Context context;
	public WindowManager windowManager;
	/**
	 * Shared page state: saveMatrixState writes the on-screen offset (offsetX/offsetY) and image
	 * size (zoom/zoomCenter) here, and touch, menu and link code read them back as the page
	 * rectangle.
	 */
	public PageInkState page;
	/**
	 * Zoom relative to the fitted size, 1 meaning fitted; scaleBy keeps it within the zoom limits.
	 */
	public float normalizedScale;
	/**
	 * Translation recorded by saveMatrixState and centerImage and copied into
	 * page.offsetX/offsetY; exposed through getLockOffsetX/getLockOffsetY.
	 */
	public float lockTranslateX;
	public float lockTranslateY;
	public float minZoomBound;
	public float maxZoomBound;
	/**
	 * Callback stored by setDoubleTapFinishListener; clickTime holds the value given to
	 * setStartDoubleClickTime.
	 */
	public Function0 doubleTapFinishListener;
	public long clickTime;
	public ScaleGestureDetector scaleDetector;
	public GestureDetector gestureDetector;
	/**
	 * Stroke being recorded: created on ACTION_DOWN in handleTouch, extended on ACTION_MOVE and
	 * finalized on ACTION_UP; moves are ignored while it is null.
	 */
	public InkStroke mCanvas;
    /**
     * Measured size set in onMeasure; prevViewHeight/prevViewWidth hold the size at the last
     * saveCurrentMatrix.
     */
    public int viewHeight;
    public int viewWidth;
    public int prevViewHeight;
    public int prevViewWidth;

    /**
     * Half the empty space left around the fitted image on each axis; applyFitMatrix updates each
     * only when that space is positive, and the fit path subtracts it, scaled by zoom, from the
     * lock offsets.
     */
    public float fillOffsetX = 0;
	public float fillOffsetY = 0;
	public final int defaultSize = 200;
	/**
	 * When true, refreshNoteBookmarkIcons runs on every draw; unlike the stored preference flag it
	 * is not cleared there.
	 */
	public boolean needsPrefsRefresh = false;
	public String bookId = "";
	public String filePath = "";
	/**
	 * Last non-eraser paint and ink type, restored by setLastInk when leaving the eraser.
	 */
	public int lastPaintColor;
	public int lastPaintWidth;
	public InkType lastInkType = InkType.INK;
	public ArrayList noteList;
	/**
	 * Its secondary value is cast to SharedPreferences for the paint settings and the refresh
	 * flag.
	 */
	public  TaggedHolder prefsHelper ;
	public  int screenWidth;
	public float transX;
	public float transY;
	public ImageView paintIcon;
	public ImageView noteIcon;
	public ImageView markIcon;
	public ImageView shareIcon;
	public SharedPreferences sharedPrefs;
	/**
	 * Each constructor sets the remembered paint (width 10 converted by DisplayUtils.toPixels) and
	 * zero lock offsets before calling init, which does not touch them.
	 */
	public JPGView(Context context) {
		super(context);
		this.lastPaintColor = Color.parseColor("#FEFF91");
		int inkPaintWidth = (int) DisplayUtils.toPixels(getResources(),10);
		this.lastPaintWidth =inkPaintWidth;
		this.lockTranslateX = 0;
		this.lockTranslateY = 0;
		init(context, null,this.pageIndex);
	}

	/**
	 * init runs before page and the icons are assigned, so nothing in init can use them; the
	 * productId argument is stored in bookId while the static productId stays as it was.
	 */
	public JPGView(Context context, String filePath,String productId, InkRepository annotationManager, int index,
				   PageInkState page,ImageView markIcon,ImageView noteIcon,ImageView shareIcon,ImageView paintIcon) {
		super(context);
		this.lastPaintColor = Color.parseColor("#FEFF91");
		int inkPaintWidth = (int) DisplayUtils.toPixels(getResources(),10);
		this.lastPaintWidth =inkPaintWidth;
		this.lockTranslateX = 0;
		this.lockTranslateY = 0;
		init(context, annotationManager,index);
		this.bookId  = productId;
		this.filePath  = filePath;
		this.page = page;
		this.markIcon = markIcon;
		this.noteIcon = noteIcon;
		this.shareIcon = shareIcon;
		this.paintIcon = paintIcon;
	}

	/**
	 * Layout constructor with no InkRepository; onDraw skips ink drawing while annotationManager
	 * is null.
	 */
	public JPGView(Context context, AttributeSet attrs, int index) {
		super(context, attrs);
		this.lastPaintColor = Color.parseColor("#FEFF91");
		int inkPaintWidth = (int) DisplayUtils.toPixels(getResources(),10);
		this.lastPaintWidth =inkPaintWidth;
		this.lockTranslateX = 0;
		this.lockTranslateY = 0;
		init(context,null,index);
	}

	/**
	 * Updates bookmark/note button visibility for a double page.
	 * @param bookmarkBtn bookmark button
	 * @param noteBtn note button
	 */
	public final void updateBookmarkButtons(ImageView bookmarkBtn, ImageView noteBtn) {
		if (this.noteList == null || this.page ==null ) {
			loadNoteList();
		}
		// imageHeight and imageWidth are used elsewhere as the left and right page index of a
		// double page; the right-page result is also stored in page.visible.
		boolean hasBookmark = PagePreviewController.hasMarkAt(this.page.imageHeight,this.noteList);
		boolean hasNote = PagePreviewController.hasMarkAt(this.page.imageWidth,this.noteList);
		this.page.visible = hasNote;

	   // Both marked shows both buttons, only the first hides bookmark and shows note, only the
	   // second shows bookmark and hides note; with neither marked both keep their previous
	   // visibility.
	   if (hasBookmark && hasNote) {
			bookmarkBtn.setVisibility(true ? android.view.View.VISIBLE : android.view.View.GONE);
			noteBtn.setVisibility(true ? android.view.View.VISIBLE : android.view.View.GONE);
		} else if (hasBookmark) {
			bookmarkBtn.setVisibility(false ? android.view.View.VISIBLE : android.view.View.GONE);
			noteBtn.setVisibility(true ? android.view.View.VISIBLE : android.view.View.GONE);
		} else if (hasNote) {
			bookmarkBtn.setVisibility(true ? android.view.View.VISIBLE : android.view.View.GONE);
			noteBtn.setVisibility(false ? android.view.View.VISIBLE : android.view.View.GONE);
		}
	}
	/**
	 * Refreshes note and bookmark icons/preferences
	 */
	public final void refreshNoteBookmarkIcons(){
		final ImageView paint = this.paintIcon;
		final ImageView share = this.shareIcon;
		final ImageView note = this.noteIcon;
		final ImageView bookmark  = this.markIcon;
		// Runs only when needsPrefsRefresh is set or the stored is_refresh_note_bookmark flag is
		// true; otherwise it returns before touching any icon.
		boolean refresh = needsPrefsRefresh;
		if (!refresh) {
			SharedPreferences prefs = (SharedPreferences) prefsHelper.secondary;
			refresh = prefs != null ? prefs.getBoolean("is_refresh_note_bookmark", false) : false;
		}
		if(!refresh) return;
		try {
			// Starts from a reset state (bookmark, note and share hidden, paint shown), then lets
			// updateNoteIcons choose between share and paint.
			bookmark.setVisibility(false ? android.view.View.VISIBLE : android.view.View.GONE);
			note.setVisibility(false ? android.view.View.VISIBLE : android.view.View.GONE);
			share.setVisibility(false ? android.view.View.VISIBLE : android.view.View.GONE);
			paint.setVisibility(true ? android.view.View.VISIBLE : android.view.View.GONE);
			updateNoteIcons(share, paint);
			// A double page goes through updateBookmarkButtons; a single page shows the bookmark
			// icon only when its imageHeight page has a mark, and records that in page.zoomed.
			if (this.page.erasing) {
				updateBookmarkButtons(bookmark, note);
			} else {
				if(this.noteList == null) loadNoteList();
				boolean hasBookmark =
					PagePreviewController.hasMarkAt(
						this.page.imageHeight,this.noteList);
				this.page.zoomed = hasBookmark;
				bookmark.setVisibility(hasBookmark ? android.view.View.VISIBLE : android.view.View.GONE);
			}
			// Clears the stored flag so later draws skip the refresh unless needsPrefsRefresh is
			// set.
			SharedPreferences prefs = (SharedPreferences) prefsHelper.secondary;
			if (prefs != null) {
				SharedPreferences.Editor editor = prefs.edit();
				if (editor != null) {
					SharedPreferences.Editor updated = editor.putBoolean("is_refresh_note_bookmark", false);
					if (updated != null) {
						updated.apply();
					}
				}
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	public final void updateNoteIcons(ImageView shareBtn, ImageView paintBtn) {
		if (this.noteList == null || this.page ==null ) {
			loadNoteList();
		}
		// On a double page a bookmark on either half counts; the result goes to page.drawing,
		// which showClickMenu reads to relabel the mark entry, and share and paint are shown one
		// or the other, never both.
		boolean hasNote = false;
		if (this.page.erasing) {
			if (PagePreviewController.hasBookmark(this.page.imageHeight, noteList)
					|| PagePreviewController.hasBookmark(this.page.imageWidth, noteList)) {
				hasNote = true;
			}
		} else {
			hasNote =
				PagePreviewController.hasBookmark(this.page.imageHeight, this.noteList);
		}
		this.page.drawing = hasNote;
		shareBtn.setVisibility(hasNote ? android.view.View.VISIBLE : android.view.View.GONE);
		paintBtn.setVisibility(!hasNote ? android.view.View.VISIBLE : android.view.View.GONE);
	}
	/**
	 * Loads notes for the product id.
	 */
	 public final void loadNoteList() {
		 // Builds a new MarkStore on every call, and onDraw calls this on each frame; the key is
		 // the static productId, prefixed with preView_ when AppState.loggedIn is set.
		 String idx = "";
		if (AppState.loggedIn) {
			idx += "preView_";
		}
		 try {
			 idx += (String.valueOf(productId));
		 } catch (Exception e) {
			 e.printStackTrace();
		 }
		 MarkStore markManager = new MarkStore(this.context, idx);
		 this.noteList = markManager.loadMarks(Boolean.TRUE);
	 }

	/**
	 * Binds the toolbar click handler to the page buttons.
	 * @param bookmarkBtn bookmark button
	 * @param noteBtn  note button
	 * @param shareBtn share button
	 * @param paintBtn  paint button
	 */
	public final void bindClickListeners(
		ImageView bookmarkBtn,ImageView noteBtn, ImageView shareBtn, ImageView paintBtn) {
		// Does nothing until page and context are set. Each button gets its own
		// ToolbarClickListener built from this view, page and pageIndex; onDraw rebinds them on
		// each draw.
		if (this.page == null || this.context == null) return;
		ToolbarClickListener listener =
			new ToolbarClickListener(this, this.context, this.page, this.pageIndex);
		bookmarkBtn.setOnClickListener(listener);
		listener = new ToolbarClickListener(this, this.context, this.page, this.pageIndex);
		noteBtn.setOnClickListener(listener);
		listener = new ToolbarClickListener(this, this.context, this.page, this.pageIndex);
		shareBtn.setOnClickListener(listener);
		listener = new ToolbarClickListener(this, this.context, this.page, this.pageIndex);
		paintBtn.setOnClickListener(listener);
	}

	/**
	 * Shared setup for every constructor; the context must be an Activity because screen size and
	 * crop handles are read through Activity.getWindowManager, and other methods cast it to
	 * QuadeRoActivity.
	 */
	public final void init(Context context, InkRepository annotationManager,int index) {
		super.setClickable(true);
		this.context = context;
		this.pageIndex = index;
        this.annotationManager = annotationManager ;
		this.selfView = this;
		this.pageHelper = new BitmapScaler(context);
		windowManager =(WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		// Pinch and other gestures are handled by ScaleListener and JpgGestureListener, both given
		// this view.
		ScaleListener	listener = new ScaleListener(2,this);
		scaleDetector = new ScaleGestureDetector(this.context,listener);
		gestureDetector = new GestureDetector(
			this.context, new JpgGestureListener(this));
		matrix = new Matrix();
		savedMatrix = new Matrix();
		matrixValues = new float[9];
		normalizedScale = 1;
		// FIT_CENTER is the default fit; the ImageView itself is switched to MATRIX below, which
		// setScaleType passes to super without changing this stored fit.
		if (scaleType == null) {
			scaleType = ScaleType.FIT_CENTER;
		}
		minZoom = 1;
		maxZoom = 4;
		// With the defaults 1 and 4 the stretch bounds are 0.75 and 5.
		minZoomBound = minZoom * 0.75f;
		maxZoomBound = maxZoom * 1.25f;
		setImageMatrix(matrix);
		setScaleType(ScaleType.MATRIX);
		setState(TouchMode.NONE);
		this.setBackgroundColor(Color.BLACK);
		this.viewReady = false;
        initCropHandles();
        screenWidth = ((Activity) this.context).getWindowManager().getDefaultDisplay().getWidth();
        screenHeight = ((Activity) this.context).getWindowManager().getDefaultDisplay().getHeight();
		prefsHelper = new TaggedHolder(this.context);
		// Goes through super because this class's setOnTouchListener only stores the listener.
		super.setOnTouchListener(new JpgTouchListener(this));
	}
	public final void initCropHandles() {
		int x = ((Activity) context).getWindowManager().getDefaultDisplay().getWidth() / 2;
		int y = ((Activity) context).getWindowManager().getDefaultDisplay().getHeight() / 2;
		// MediaSettings.cropDisplayHeight is set to the display height here; the crop box keeps its bottom 80 px above it.
		MediaSettings.cropDisplayHeight = ((Activity) context).getWindowManager().getDefaultDisplay().getHeight();
		handleDragging = false;
		boxDragging = false;
		new Paint();
		new Canvas();
		ULpoint = new Point();
		URpoint = new Point();
		LLpoint = new Point();
		LRpoint = new Point();
		// Corner points sit 75 px around the display center; the handle positions used for touch
		// and drawing are then set by setshareCrop.
		ULpoint.x = x - 75;
		ULpoint.y = y - 75;
		URpoint.x = x + 75;
		URpoint.y = y - 75;
		LRpoint.x = x + 75;
		LRpoint.y = y + 75;
		LLpoint.x = x - 75;
		LLpoint.y = y + 75;
		// Low memory on either context leaves all four entries null and skips setshareCrop;
		// crop-box touch and drawing both check myRects[0] before use.
		myRects = new ObjectHashSet[4];
		if(this.context instanceof Activity) {
			if(AppUtils.checkLowMemory((Activity)this.context)){
				return;
			}
		}
		if(this.getContext() instanceof Activity){
			if(AppUtils.checkLowMemory((Activity)this.getContext())){
				return;
			}
		}
		// This order fixes the corner numbering used by handleTouch and onDraw: 0 top-left, 1
		// top-right, 2 bottom-right, 3 bottom-left.
		myRects[0] = new ObjectHashSet(getContext(), R.drawable.crop1, ULpoint);
		myRects[1] = new ObjectHashSet(getContext(), R.drawable.crop2, URpoint);
		myRects[2] = new ObjectHashSet(getContext(), R.drawable.crop3, LRpoint);
		myRects[3] = new ObjectHashSet(getContext(), R.drawable.crop4, LLpoint);
			setshareCrop(x, y);
	}
	private Pair getImageMatrixXandY() {
		// Reads the translation of the matrix last set on the ImageView, which onDraw uses as the
		// origin of ink paths; it writes into matrixValues.
		Matrix	imageMatrix = getImageMatrix();
		float[] xy = matrixValues;
		imageMatrix.getValues(xy);
		return new Pair(xy[Matrix.MTRANS_X], xy[Matrix.MTRANS_Y]);
	}
	private float getImageHeight() {
		return matchViewHeight * this.normalizedScale;
	}

	private float getImageWidth() {
		return matchViewWidth * this.normalizedScale;
	}

	public static float imageHeightOf(JPGView jpgView) {
		return jpgView.getImageHeight();
	}

	public static float imageWidthOf(JPGView jpgView) {
		return jpgView.getImageWidth();
	}
	/**
	 * Shows the page click menu near the touch position.
	 * @param e the touch event
	 */
	public static void showClickMenu(final JPGView jpgView, MotionEvent e) {
		// Returns early without a context or page. The touched half of a double page selects
		// page.pageIndex, which the ToolbarClickListeners and the note label then use.
		if(jpgView.context == null){
			return;
		}
		if(jpgView.page ==null){
			return;
		}
		jpgView.sharedPrefs = jpgView.getContext().
			getSharedPreferences(String.valueOf(productId), Activity.MODE_PRIVATE);
		final Context context = jpgView.context;
		boolean hasNetwork =
			BookDownloader.getInstance().isNetworkConnected(jpgView.getContext());
		LayoutInflater layoutInflater = LayoutInflater.from(context);
		float x = e.getX();
		float y = e.getY();
		final PageInkState page  = jpgView.page;
		final int pageIndex = jpgView.pageIndex;
		float width = jpgView.matchViewWidth;
		boolean viewType = page.drawing;
		final float scale = jpgView.getScale();
		// on a double page the touched half decides which page is used
		if (page.erasing) {
			// Example: width 1000, zoom 2 and offsetX -300 split the page at 1000 - 300 = 700, so
			// a touch at x 800 picks imageWidth.
			float midPage = width * scale / 2 + page.offsetX;
			if (x > midPage) {
				page.pageIndex = page.imageWidth;
			}
			else {
				page.pageIndex = page.imageHeight;
			}
		} else {
			page.pageIndex = page.imageHeight;
		}
		jpgView.jpgMenu = layoutInflater.inflate( R.layout.pdf_click_menu,null);
		jpgView.jpgMenu.setFocusable(true);
		jpgView.jpgMenu.setFocusableInTouchMode(true);
		jpgView.jpgMenu.findViewById(
			R.id.mark).setOnClickListener(
				new ToolbarClickListener(jpgView, context, page, pageIndex)
			);
		jpgView.jpgMenu.findViewById(R.id.note).setOnClickListener(
			new ToolbarClickListener(jpgView, context, page, pageIndex)
		);
		// Labels the note entry EditNote when the chosen page already has a mark in noteList.
		if(jpgView.sharedPrefs!=null ) {
			boolean hasNote = PagePreviewController.hasMarkAt(page.pageIndex, jpgView.noteList);
			if (hasNote) {
				TextView textView = (TextView) jpgView.jpgMenu.findViewById(R.id.note);
				textView.setText(R.string.EditNote);
			}
		}
		// Without a network connection the share entry is hidden.
		if(hasNetwork) {
			if(shareDisabled){
				TextView shareWidget = (TextView) jpgView.jpgMenu.findViewById(R.id.share);
				shareWidget.setTextColor(Color.parseColor("#BBBBBB"));
			} else {
				jpgView.jpgMenu.findViewById(R.id.share).setOnClickListener(
					new ToolbarClickListener(jpgView, context, page, pageIndex)
				);
			}
		}else{
			jpgView.jpgMenu.findViewById(R.id.share).setVisibility(GONE);
		}
		jpgView.jpgMenu.findViewById(R.id.paint).setOnClickListener(
			new ToolbarClickListener(jpgView, context, page, pageIndex)
		);
		// Starts at 290 dp; when the paint entry is hidden below, the width loses 60 dp.
		int mMenuWidth = (int) DisplayUtils.toPixels(jpgView.getResources(),290);
		if(viewType){
			TextView remBM = (TextView)jpgView.jpgMenu.findViewById(R.id.mark);
			remBM.setText(R.string.RemoveBM);
		}
		final WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
		boolean isPortrait = AppUtils.isPortrait(context);
		// Paint stays available only in portrait with a single page, or when the host is not a
		// QuadeRoActivity; otherwise it is hidden.
		if(isPortrait && (!(context instanceof QuadeRoActivity)
				|| ((QuadeRoActivity) context).hasActivePicView == PageType.SINGLE)) {
			boolean debugMode = SessionManager.debugMode;
		} else {
			int temp = (int) DisplayUtils.toPixels(jpgView.getResources(),60);
			mMenuWidth -= temp;
			jpgView.jpgMenu.findViewById(R.id.paint).setVisibility(GONE);
		}
		// In portrait the window is the screen width minus 50 dp while mMenuWidth keeps the
		// dp-based value used for positioning; in landscape both use the screen height minus 50
		// dp.
		int orientation = AppUtils.getOrientation(context);
		if (orientation== Configuration.ORIENTATION_PORTRAIT) {
			layoutParams.width = AppUtils.getScreenWidth(context)-(int) AppUtils.dpToPx(context,50);
		} else {
			mMenuWidth = AppUtils.getScreenHeight(context)-(int) AppUtils.dpToPx(context,50);
			layoutParams.width = mMenuWidth;
		}
		layoutParams.height =(int) DisplayUtils.toPixels(jpgView.getResources(), 70);
		layoutParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.TOP;
		layoutParams.format = -3;
		// The menu is centered on the touch x unless that left edge already lies beyond the
		// display width, in which case it is placed 40 dp in from the right; in landscape it sits
		// a full menu width left of the touch.
		int leftX = (int) x - mMenuWidth / 2;
		if(leftX > ((Activity) context).getWindowManager().getDefaultDisplay().getWidth()){
			int   rightX = ((Activity) context).getWindowManager().getDefaultDisplay().getWidth()-mMenuWidth-(int)DisplayUtils.toPixels(
				jpgView.getResources(),40);
			layoutParams.x = rightX;
		}else{
			if (orientation== Configuration.ORIENTATION_PORTRAIT) {
				layoutParams.x = leftX;
			}else{
				layoutParams.x = (int) x - mMenuWidth;
			}
		}
		// Within 100 dp of the top the menu opens 70 dp below the touch, otherwise 70 dp above it.
		if( y < (int)DisplayUtils.toPixels(jpgView.getResources(),100)){
			layoutParams.y = (int) y + (int)DisplayUtils.toPixels(jpgView.getResources(),70);
		}else{
			layoutParams.y = (int) y - (int)DisplayUtils.toPixels(jpgView.getResources(),70);
		}
		jpgView.jpgMenu.setOnTouchListener(new MultiActionTouchListener(jpgView,3));
		// lockScreen keeps onMeasure from refitting and applyFitMatrix from rebuilding the
		// centered matrix while the menu is shown; the window is added after its listeners are
		// set.
		jpgView.lockScreen = true;
		jpgView.windowManager.addView(jpgView.jpgMenu, layoutParams);
		jpgView.jpgMenu.setOnKeyListener(new ViewDismissKeyListener(jpgView));
	}

	public static PointF mapToPagePoint(JPGView jpgView, float x, float y) {
		// Maps a point in drawable pixels to view coordinates using the current zoom and
		// translation, and also stores it as page.offsetX/offsetY. Example: drawable 1000 wide, x
		// 250, image width 2000, translation -400 gives 2000 × 0.25 - 400 = 100.
		jpgView.matrix.getValues(jpgView.matrixValues);
		float totalWidth = jpgView.getDrawable().getIntrinsicWidth();
		float totalHeight = jpgView.getDrawable().getIntrinsicHeight();
		float scaleX = x / totalWidth; //ratio of selected x
		float scaleY = y / totalHeight; //ratio of selected y
		float imageWidth = jpgView.getImageWidth();
		float transX = jpgView.matrixValues[Matrix.MTRANS_X];
		float pageX = imageWidth * scaleX + transX; //x coord selected in the page
		float imageHeight =  jpgView.getImageHeight();
		float transY = jpgView.matrixValues[Matrix.MTRANS_Y];
		float pageY = imageHeight * scaleY + transY; //y coord selected in the page
		PageInkState page = jpgView.page;
		page.offsetX = pageX;
		page.offsetY = pageY;
		return new PointF(pageX, pageY);
	}
	@Override
	public final boolean canScrollHorizontally(int direction) {
		// False when the image is narrower than the view, false for leftward scrolling once the
		// translation is at least -1, and false for rightward scrolling once |translation| +
		// viewWidth + 1 reaches the image width. Example: image 2160, view 1080, translation -1080
		// gives 2161 ≥ 2160.
		float[] m = matrixValues;
		matrix.getValues(m);
		float x = m[Matrix.MTRANS_X];
		float imageWidth = getImageWidth();
		if (imageWidth < viewWidth) {
			return false;
		} else if (x >= -1 && direction < 0) {
			return false;
		} else return !(Math.abs(x) + viewWidth + 1 >= imageWidth)
			   || direction <= 0;
	}
	/**
	 * Stores the listener instead of registering it with the view.
	 * @param listener The listener to store.
	 */
	@Override
	public void setOnTouchListener(OnTouchListener listener) {
		this.touchListener = listener;
	}
	/**
	 * Updates paint color and width of the paint tool.
	 * @param color new paint color
	 * @param width paint width
	 */
	public void setPaint(int color,int width) {
		// The static values change for every instance; an eraser keeps the remembered color and
		// width and does not write them to preferences, so setLastInk can return to them.
		paintColor = color;
		paintWidth = width;
		if (inkType != InkType.ERASER) {
			this.lastPaintColor = color;
			this.lastPaintWidth =width;
			SharedPreferences colorPrefs = (SharedPreferences) prefsHelper.secondary;
			if (colorPrefs != null) {
				SharedPreferences.Editor editor = colorPrefs.edit();
				if (editor != null) {
					SharedPreferences.Editor updated = editor.putInt("paint_color", color);
					if (updated != null) {
						updated.apply();
					}
				}
			}
			SharedPreferences widthPrefs = (SharedPreferences) prefsHelper.secondary;
			if (widthPrefs != null) {
				SharedPreferences.Editor editor = widthPrefs.edit();
				if (editor != null) {
					SharedPreferences.Editor updated = editor.putInt("paint_width", width);
					if (updated != null) {
						updated.apply();
					}
				}
			}
		}
	}
	/**
	 * Restores the last non-eraser ink and its paint.
	 */
	public void setLastInk() {
		// Ink type is set first so setPaint sees a non-eraser type and stores the paint again.
		setInkType(this.lastInkType);
		setPaint(this.lastPaintColor,this.lastPaintWidth);
	}

	/**
	 * Handles touches for the share crop box and for ink drawing.
	 * @param event the touch event
	 */
	public final void handleTouch(MotionEvent event) {
		// The activity may consume the event first; then neither crop nor ink handling runs.
		if (((QuadeRoActivity) this.context).interceptTouch(event, false, AppState.loggedIn)) {
			return;
		}
		int width = getWidth();
		int height = getHeight();
		int x = (int) event.getX();
		int y = (int) event.getY();
		int actionMasked = event.getActionMasked();
		// Crop handling only runs when the activity's navigateToPage is enabled and the handles
		// exist.
		if (actionMasked == MotionEvent.ACTION_DOWN) {
			if (((QuadeRoActivity) this.context).navigateToPage.enabled && myRects[0] != null) {
				dragId = 0;
				// A handle is hit within 35 px of its point; threshold % 4 with 0 mapped to 4
				// gives the corner number, and if several handles are in range the last one
				// checked wins.
				for (int i = 0; i < 4; i++) {
					ObjectHashSet handle = myRects[i];
					int dx = handle.mask - x;
					int dy = handle.size - y;
					if (Math.sqrt(dy * dy + dx * dx) < 35.0) {
						dragId = myRects[i].threshold % 4;
						if (dragId == 0) {
							dragId = 4;
						}
						handleDragging = true;
					}
				}
				ObjectHashSet topRight = myRects[1];
				int right = topRight.mask;
				// a touch inside the box drags the whole box
				if (right + 50 > x && x > myRects[0].mask - 50 && topRight.size < y + 50) {
					int bottom = myRects[2].size;
					y -= 50;
					if (bottom > y && !handleDragging) {
						boxDragging = true;
					}
				}
				ObjectHashSet topLeft = myRects[0];
				// Size is refreshed from the handles so a box drag keeps the current size.
				cropWidth = topLeft.mask - right;
				cropHeight = myRects[3].size - topLeft.size;
			}
			invalidate();
		} else if (actionMasked == MotionEvent.ACTION_UP) {
			// Releasing ends whichever drag was active.
			if (handleDragging) {
				handleDragging = false;
				invalidate();
			} else if (boxDragging) {
				boxDragging = false;
				invalidate();
			} else if (!((QuadeRoActivity) this.context).navigateToPage.enabled) {
				invalidate();
			}
		} else if (actionMasked == MotionEvent.ACTION_MOVE) {
			if (((QuadeRoActivity) this.context).navigateToPage.enabled && myRects[0] != null) {
				int corner = dragId;
				// Each case moves the dragged corner and its neighbours along the shared edges,
				// keeping at least 70 px between opposite edges; bottom corners also stay 80 px
				// above MediaSettings.cropDisplayHeight.
				if (corner > 0) {
					try {
						switch (corner) {
							case 1:
								if (x < myRects[1].mask - 70) {
									myRects[0].mask = x;
									myRects[3].mask = x;
								}
								if (y < myRects[3].size - 70) {
									myRects[1].size = y;
									myRects[0].size = y;
								}
								break;
							case 2:
								if (x > myRects[0].mask + 70) {
									myRects[2].mask = x;
									myRects[1].mask = x;
								}
								if (y < myRects[2].size - 70) {
									myRects[0].size = y;
									myRects[1].size = y;
								}
								break;
							case 3:
								if (x > myRects[3].mask + 70) {
									myRects[1].mask = x;
									myRects[2].mask = x;
								}
								if (y > myRects[1].size + 70 && y < MediaSettings.cropDisplayHeight - 80) {
									myRects[3].size = y;
									myRects[2].size = y;
								}
								break;
							case 4:
								if (x < myRects[2].mask - 70) {
									myRects[0].mask = x;
									myRects[3].mask = x;
								}
								if (y > myRects[0].size + 70 && y < MediaSettings.cropDisplayHeight - 80) {
									myRects[2].size = y;
									myRects[3].size = y;
								}
								break;
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				// The box stays centred on the finger. A move is only applied if the whole box
				// stays inside the view and 80 px above MediaSettings.cropDisplayHeight.
				if (boxDragging) {
					// Uses the signed crop size. Example: cropWidth -360, cropHeight 360 and a
					// finger at (540, 640) give top 460, bottom 820, x 360 for handles 0 and 3 and
					// x 720 for handles 1 and 2.
					int halfHeight = cropHeight / 2;
					int top = y - halfHeight;
					if (top > 0) {
						int halfWidth = cropWidth / 2;
						int right = halfWidth + x;
						if (right > 0) {
							int left = x - halfWidth;
							if (left < width) {
								int bottom = halfHeight + y;
								if (bottom < height && bottom < MediaSettings.cropDisplayHeight - 80) {
									myRects[0].mask = right;
									myRects[1].mask = left;
									myRects[2].mask = left;
									myRects[3].mask = right;
									myRects[0].size = top;
									myRects[1].size = top;
									myRects[2].size = bottom;
									myRects[3].size = bottom;
								}
							}
						}
					}
				}
				// Size recomputed after any move, keeping the negative-width convention.
				cropWidth = myRects[0].mask - myRects[1].mask;
				cropHeight = myRects[3].size - myRects[0].size;
				invalidate();
			}
			invalidate();
		} else {
			invalidate();
		}
		// Ink is only recorded while crop mode is off.
		if (((QuadeRoActivity) this.context).navigateToPage.enabled) {
			return;
		}
		// Ink needs paintFocused; points are stored relative to the page's top-left offset and
		// multiplied by the zoom.
		if (paintFocused) {
			int action = event.getAction();
			if (action == MotionEvent.ACTION_DOWN) {
				try {
					float scale = getScale();
					// defaultWidth is the image width times zoom at stroke start. Example:
					// matchViewWidth 1000 at zoom 2 gives 4000 and stores a touch 100 px into the
					// image as 200; redrawn at zoom 1, onDraw's ratio is 1000/4000 = 0.25, and 200
					// × 0.25 = 50 is again 5% of the width.
					this.mCanvas = new InkStroke(paintColor, (int) (paintWidth * scale), inkType);
					this.mCanvas.defaultHeight = (int) (getImageHeight() * scale);
					this.mCanvas.defaultWidth = (int) (getImageWidth() * scale);
					this.mCanvas.generateLineId(pageIndex, productId, filePath);
					// An eraser stroke replaces currentStroke instead of joining pendingStrokes.
					if (inkType == InkType.ERASER) {
						annotationManager.currentStroke = this.mCanvas;
					} else {
						InkRepository repository = annotationManager;
						if (repository.pendingStrokes == null) {
							repository.pendingStrokes = new ArrayList<>();
						}
						repository.pendingStrokes.add(this.mCanvas);
					}
					// A point is kept only when the touch lies inside the page rectangle from
					// saveMatrixState (offset plus zoom width and zoomCenter height); a touch
					// outside still starts an empty stroke.
					if (event.getX() >= page.offsetX && event.getY() > page.offsetY
							&& event.getX() <= page.offsetX + page.zoom
							&& event.getY() <= page.offsetY + page.zoomCenter) {
						DebugUtils.ensureReady();
						float pointX = (event.getX() - page.offsetX) * scale;
						float pointY = (event.getY() - page.offsetY) * scale;
						StrokePoint point = new StrokePoint();
						point.x = pointX;
						point.y = pointY;
						this.mCanvas.points.add(point);
						this.mCanvas.page = pageIndex;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				invalidate();
			} else if (action == MotionEvent.ACTION_UP) {
				try {
					// The finished stroke gets its checksum and modify time; an eraser then calls
					// eraseStrokes for this page, and the paint toolbar receives the pending,
					// deleted and any-strokes flags for its history icons.
					this.mCanvas.computeChecksum();
					this.mCanvas.updateModifyTime();
					if (inkType == InkType.ERASER) {
						annotationManager.eraseStrokes(pageIndex);
						invalidate();
					}
					QuadeRoActivity reader = (QuadeRoActivity) this.context;
					boolean canUndo = annotationManager.hasPending();
					boolean canRedo = annotationManager.hasDeleted();
					boolean hasStrokes = annotationManager.hasAnyStrokes(pageIndex);
					PICPaintToolBarView paintToolBar = reader.paintToolBar;
					paintToolBar.updateHistoryIcons(canUndo, canRedo, hasStrokes);
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				try {
					// Only ACTION_MOVE with a started stroke adds points; other actions return
					// here.
					if (action != MotionEvent.ACTION_MOVE || this.mCanvas == null) {
						return;
					}
					if (event.getX() >= page.offsetX && event.getY() > page.offsetY
							&& event.getX() <= page.offsetX + page.zoom
							&& event.getY() <= page.offsetY + page.zoomCenter) {
						float scale = getScale();
						float pointX = (event.getX() - page.offsetX) * scale;
						float pointY = (event.getY() - page.offsetY) * scale;
						StrokePoint point = new StrokePoint();
						point.x = pointX;
						point.y = pointY;
						this.mCanvas.addPoint(point);
						invalidate();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}
	/**
	 * Draws the page, its ink strokes, the link areas and the share crop box.
	 * @param canvas The canvas to draw on
	 */
	@Override
	public final void onDraw(Canvas canvas) {
		// If the ImageView fails to draw, the failure is logged with bookId and nothing else is
		// drawn, so viewReady keeps its previous value.
		try {
			super.onDraw(canvas);
		} catch (Exception e) {
			e.printStackTrace();
			CrashReporter.logMessage("catch exception!! JPGView 484 product id " + this.bookId);
			CrashReporter.saveCrashLog(getContext(), e);
			return;
		}
		this.viewReady = true;
		this.imageRendered = true;
		// A zoom requested before the first draw is applied here and cleared, so it runs once.
		ImageScaleState pending = this.pendingZoom;
		if (pending != null) {
			setZoom(pending.scale, pending.focusX, pending.focusY, pending.scaleType);
			this.pendingZoom = null;
		}
        // Ink is drawn only for a single page, in portrait, with a repository.
        if (viewType == PageType.SINGLE) {
            if (AppUtils.isPortrait(getContext()) && annotationManager != null) {
                Pair labels = getImageMatrixXandY();
                InkRepository repository = annotationManager;
                float startX = (Float) labels.getFirst();
                float startY = (Float) labels.getSecond();
                int currentPage = pageIndex;
                PageInkState pageState = page;
                ArrayList strokes ;
				if(repository.hasPage(currentPage)) {
					// Saved strokes for the page are copied into a new list together with all
					// pending strokes, so drawing leaves the repository lists unchanged.
					strokes = new ArrayList<>((Collection) repository.strokesByPage.get(Integer.valueOf(currentPage)));
					for (InkStroke session : (ArrayList<InkStroke>) repository.pendingStrokes) {
						strokes.add(session);
					}
					for (InkStroke stroke : (ArrayList<InkStroke>)strokes) {
						// Ratio of the current page width to the width recorded when the stroke
						// began; the path starts at the matrix translation.
						float scaleRatio = pageState.zoom / stroke.defaultWidth;
						DebugUtils.ensureReady();
						stroke.buildPath(startX, startY, scaleRatio);
					}
					InkStroke current = repository.currentStroke;
					if (current != null) {
						current.buildPath(startX, startY, pageState.zoom / current.defaultWidth);
						strokes.add(repository.currentStroke);
					}
				}else{
					// Without saved strokes for this page, only pending strokes and the current
					// eraser stroke are drawn.
					strokes = new ArrayList<>(repository.pendingStrokes);
					for (InkStroke stroke : (ArrayList<InkStroke>)strokes) {
						float scaleRatio = pageState.zoom / stroke.defaultWidth;
						stroke.buildPath(startX, startY, scaleRatio);
					}
					InkStroke current = repository.currentStroke;
					if (current != null) {
						current.buildPath(startX, startY, pageState.zoom / current.defaultWidth);
						strokes.add(repository.currentStroke);
					}
				}
				Iterator iterator = ((Iterable)strokes).iterator();

				while(iterator.hasNext()) {
					Object element = iterator.next();
					InkStroke ink = (InkStroke)element;
					canvas.drawPath(ink.path, ink.paint);
				}
            }
        }
		boolean cachePage = shouldDraw;
		if (cachePage) {
			// link areas
			try {
				Paint backgroundPaint = new Paint();
				backgroundPaint.setColor(Color.BLUE);
				backgroundPaint.setAlpha(66);
				// Link values are scaled by intrinsicHeight / scales[1] times the matrix X scale,
				// and vertical values are flipped against scales[1]. Example: scales[1] 800,
				// intrinsic height 1600 and matrix scale 0.5 give scale 1; values[1] 100 and
				// values[3] 200 span y 600 to 700 plus the translation.
				matrix.getValues(matrixValues);
				if (this.page.erasing) {
					ArrayList data = this.destPageLeftModels;
					if (data != null) {
						Iterator iterator = data.iterator();
						while (iterator.hasNext()) {
							InkSnapshot event = (InkSnapshot) iterator.next();
							float scale = ((float) getDrawable().getIntrinsicHeight()) /
									event.scales[1] * matrixValues[0];
							float offsetX = matrixValues[Matrix.MTRANS_X];
							float startX = event.values[0] * scale + offsetX;
							float offsetY = matrixValues[Matrix.MTRANS_Y];
							float startY = (event.scales[1] - event.values[3]) * scale + offsetY;
							canvas.drawRect(startX, startY, offsetX + event.values[2] * scale,
									(event.scales[1] - event.values[1]) * scale + offsetY, backgroundPaint);
						}
					}
					ArrayList data1 = this.destPageRightModels;
					if (data1 != null) {
						Iterator iterator = data1.iterator();
						while (iterator.hasNext()) {
							InkSnapshot event = (InkSnapshot) iterator.next();
							if (getDrawable() == null) {
								continue;
							}
							float scale = ((float) getDrawable().getIntrinsicHeight()) /
									event.scales[1] * matrixValues[0];
							// Right-page links start at the page's left offset plus half the
							// zoomed fitted width.
							float offsetX = page.offsetX + (matchViewWidth * getScale() / 2);
							float startX = offsetX + event.values[0] * scale;
							float offsetY = page.offsetY;
							float startY = (event.scales[1] - event.values[3]) * scale + offsetY;
							canvas.drawRect(startX, startY, page.offsetX + (matchViewWidth * getScale() / 2) + event.values[2] * scale,
									(event.scales[1] - event.values[1]) * scale + page.offsetY, backgroundPaint);
						}
					}
				} else {
					ArrayList data = this.destPageModels;
					if (data != null) {
						Iterator iterator = data.iterator();
						while (iterator.hasNext()) {
							InkSnapshot event = (InkSnapshot) iterator.next();
							if (getDrawable() == null) {
								continue;
							}
							float scale = ((float) getDrawable().getIntrinsicHeight()) /
									event.scales[1] * matrixValues[0];
							float offsetX = matrixValues[Matrix.MTRANS_X];
							float startX = event.values[0] * scale + offsetX;
							float offsetY = matrixValues[Matrix.MTRANS_Y];
							float startY = (event.scales[1] - event.values[3]) * scale + offsetY;
							canvas.drawRect(startX, startY, offsetX + event.values[2] * scale,
									(event.scales[1] - event.values[1]) * scale + offsetY, backgroundPaint);
						}
					}
				}
			} catch (Exception e) {
				CrashReporter.logMessage("catch exception!! JPGView drawLinks 2745 v5.3.0");
				CrashReporter.saveCrashLog(getContext(), e);
				e.printStackTrace();
			}
		}
		// Marks are reloaded on every draw so the icon checks below see current data.
		loadNoteList();
        // Edges connect handles 0-1, 0-3, 3-2 and 1-2; each handle bitmap is offset so it lies
        // inside its corner, by 5 px on the near sides and by bitmap width minus 4 on the far
        // sides.
        if (((QuadeRoActivity) context).navigateToPage.enabled && myRects[0] != null) {
            Paint p = new Paint();
            p.setAntiAlias(true);
            p.setDither(true);
            p.setColor(Color.BLACK);
            p.setStyle(Paint.Style.FILL);
            p.setStrokeJoin(Paint.Join.ROUND);
            p.setStrokeWidth(5);
            p.setStrokeWidth(5);
            p.setAlpha(100);
            canvas.drawLine(myRects[0].mask, myRects[0].size, myRects[1].mask, myRects[1].size, p);
            canvas.drawLine(myRects[0].mask, myRects[0].size, myRects[3].mask, myRects[3].size, p);
            canvas.drawLine(myRects[3].mask, myRects[3].size, myRects[2].mask, myRects[2].size, p);
            canvas.drawLine(myRects[1].mask, myRects[1].size, myRects[2].mask, myRects[2].size, p);
            for (int i = 0; i < 4; i++) {
                int sqsize = (((Bitmap) myRects[i].table).getWidth() - 4);
                switch (i) {
                    case 0:
                        canvas.drawBitmap((Bitmap) myRects[i].table, myRects[i].mask - 5, myRects[i].size - 5, p);
                        break;
                    case 1:
                        canvas.drawBitmap((Bitmap) myRects[i].table, myRects[i].mask - sqsize, myRects[i].size - 5, p);
                        break;
                    case 2:
                        canvas.drawBitmap((Bitmap) myRects[i].table, myRects[i].mask - sqsize, myRects[i].size - sqsize, p);
                        break;
                    case 3:
                        canvas.drawBitmap((Bitmap) myRects[i].table, myRects[i].mask - 5, myRects[i].size - sqsize, p);
                        break;
                }
            }
        }
		// Icons and listeners are refreshed after drawing; listeners are bound only when the
		// activity has no createPageSettings or its pageIndex matches this view.
		refreshNoteBookmarkIcons();
		final ImageView bookmarkBtn = this.markIcon;
		if(bookmarkBtn!=null) {
			final ImageView noteBtn = this.noteIcon;
			final ImageView shareBtn = this.shareIcon;
			final ImageView paintBtn = this.paintIcon;
			if(noteBtn!=null && shareBtn !=null && paintBtn!=null) {
				PagesModel settings = ((QuadeRoActivity) this.context).createPageSettings;
				if(settings!=null){
					if(settings.pageIndex == this.pageIndex){
						bindClickListeners(bookmarkBtn, noteBtn, shareBtn,paintBtn);
					}
				}else{
					bindClickListeners(bookmarkBtn, noteBtn, shareBtn,paintBtn);
				}
			}
		}
	}

	/**
	 * Scrolls so that the given relative image position is in the center of the view.
	 * @param x position in the interval [0,1]
	 * @param y position in the interval [0,1]
	 */
	public void setFocus(float x, float y) {
		this.matrix.getValues(this.matrixValues);
		float totalWidth = getImageWidth();
		// Example: x 0.5, image width 2160 and view 1080 give a translation of -(1080 - 540) =
		// -540; saveMatrixState then clamps it into bounds.
		float startX = -((x * totalWidth) - (viewWidth * 0.5f));
		this.matrixValues[Matrix.MTRANS_X] = startX;
		float totalHeight = getImageHeight();
		float startY = -((y * totalHeight) - (viewHeight * 0.5f));
		this.matrixValues[Matrix.MTRANS_Y] = startY;
		this.matrix.setValues(this.matrixValues);
		saveMatrixState();
		this.setImageMatrix(this.matrix);
	}

	@Override
	public final void onFocusChanged(
		boolean gainFocus, int direction, Rect previouslyFocusedRect) {
		super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
	}

	public float getScale() {
		// Equals normalizedScale, computed through the image width; before the first fit
		// matchViewWidth is 0 and the float division yields NaN.
		return getImageWidth() / matchViewWidth;
	}

	public float getCurrentZoom() {
		return this.normalizedScale;
	}

	/** Restores a zoom kept for page (see QuadeRoActivity.savedScale) while this view shows that page. */
	public void restoreZoom(float scale, float focusX, float focusY, int page) {
		if (page == this.pageIndex) {
			setZoom(scale, focusX, focusY);
		}
	}

	public final void resetZoom() {
		// Under zoom lock only normalizedScale is reset; the matrix keeps its current values.
		this.normalizedScale = 1;
		if (!zoomLocked) {
			applyFitMatrix();
		}
	}

	public PageInkState getPage() {
		return this.page;
	}

	public void setPage(PageInkState page) {
		this.page = page;
	}
	/**
	 * Fits the drawable into the view for the current scale type and restores
	 * the previous zoom and position once the image has been rendered.
	 */
	public final void applyFitMatrix() {
		// Without a drawable of non-zero size, or before the matrices exist, nothing changes.
		Drawable drawable = getDrawable();
		if (drawable == null || drawable.getIntrinsicWidth() == 0 ||
			drawable.getIntrinsicHeight() == 0 || matrix == null || savedMatrix == null)
			return;
		int drawableWidth = drawable.getIntrinsicWidth();
		int drawableHeight = drawable.getIntrinsicHeight();
		// Example for FIT_CENTER: view 1080×1920 and drawable 1000×1500 give ratios 1.08 and 1.28,
		// so both scales are 1.08, the fitted image is 1080×1620, and fillOffsetY is 150.
		float widthRatio = (float) viewWidth / drawableWidth;
		float heightRatio = (float) viewHeight / drawableHeight;
		scaleX = widthRatio;
		scaleY = heightRatio;
		switch (scaleType) {
			case CENTER:
				scaleX = scaleY = 1;
				break;
			case CENTER_CROP:
				scaleX = scaleY = Math.max(scaleX, scaleY);
				break;
			// CENTER_INSIDE first caps the scale at 1, then falls through to FIT_CENTER, whose
			// minimum leaves the capped value unchanged.
			case CENTER_INSIDE:
				scaleX = scaleY =
					Math.min(1, Math.min(scaleX, scaleY));//no break
			case FIT_CENTER:
				scaleX = scaleY = Math.min(scaleX, scaleY);
				break;
			case FIT_XY:
				break;
			default:
				// FIT_START and FIT_END not supported
				throw new UnsupportedOperationException(
						"TouchImageView does not support FIT_START or FIT_END");
		}
		float redundantXSpace = viewWidth - scaleX * drawableWidth;
		float redundantYSpace = viewHeight - scaleY * drawableHeight;
		matchViewWidth = viewWidth - redundantXSpace;
		matchViewHeight = viewHeight - redundantYSpace;
		if (redundantXSpace > 0) {
			fillOffsetX = redundantXSpace / 2;
		}
		if (redundantYSpace > 0) {
			fillOffsetY = redundantYSpace / 2;
		}
		// Once zoomed or after a first render, savedMatrix is rescaled to the new fit and its
		// translation carried over through fixTranslate; when no previous fitted size is known,
		// the current matrix is snapshotted first.
		if (normalizedScale != 1 || imageRendered) {
			if( (previlwMatrixWidth == 0 ) || (prevhMatrixHeight == 0)) {
				saveCurrentMatrix();
			}
			savedMatrix.getValues(matrixValues);
			// Rescale Matrix after rotation
			matrixValues[Matrix.MSCALE_X] = matchViewWidth / drawableWidth * normalizedScale;
			matrixValues[Matrix.MSCALE_Y] = matchViewHeight / drawableHeight * normalizedScale;
			float previousTransX = matrixValues[Matrix.MTRANS_X];
			float previousTransY = matrixValues[Matrix.MTRANS_Y];
			float prevActualWidth = previlwMatrixWidth * normalizedScale;
			float actualWidth = getImageWidth();
			fixTranslate(Matrix.MTRANS_X, previousTransX, prevActualWidth, actualWidth, prevViewWidth, viewWidth, drawableWidth);
			float prevActualHeight = prevhMatrixHeight * normalizedScale;
			float actualHeight = getImageHeight();
			fixTranslate(Matrix.MTRANS_Y, previousTransY, prevActualHeight, actualHeight, prevViewHeight, viewHeight, drawableHeight);
			matrix.setValues(matrixValues);
		} else {
			// First fit: scale and center the drawable, record the translation and lock offsets,
			// and set normalizedScale to lockedZoom.
			matrix.setScale(scaleX, scaleY);
			matrix.postTranslate(redundantXSpace / 2, redundantYSpace / 2);
			matrix.getValues(matrixValues);
			this.transX = matrixValues[Matrix.MTRANS_X];
			this.transY = matrixValues[Matrix.MTRANS_Y];
			this.lockTranslateX = transX - (getScale() * fillOffsetX);
			this.lockTranslateY = matrixValues[Matrix.MTRANS_Y] - (getScale() * fillOffsetY);
			this.normalizedScale = lockedZoom;
		}
		saveMatrixState();
		int lockModeWidth = (int)matchViewWidth;
		int lockModeHeight = (int) matchViewHeight;
		// Unless lockScreen is set, the matrix is rebuilt at the fitted scale: CENTER_CROP centers
		// horizontally with the top at 0, other types center vertically with the left at 0;
		// centerImage then centers any axis smaller than the view, replacing the translation set
		// above.
		if(!lockScreen) {

				Drawable lockDrawable = getDrawable();
				if (lockDrawable != null) {
					Matrix m = matrix;
					ImageView.ScaleType scaleType = this.scaleType;
					if (scaleType == ScaleType.CENTER_CROP) {
						float w = lockDrawable.getIntrinsicWidth();
						float h = lockDrawable.getIntrinsicHeight();
						float htemp = (float) lockModeHeight / h;
						float wtemp = (float) lockModeWidth / w;
						float hwRatio = Math.max(htemp, wtemp);
						m.setTranslate(-w / 2, 0);
						m.postScale(hwRatio, hwRatio, 0, 0);
						m.postTranslate(lockModeWidth / 2.0f, 0);
					} else {
						float w = lockDrawable.getIntrinsicWidth();
						float h = lockDrawable.getIntrinsicHeight();
						float htemp = (float) lockModeHeight / h;
						float wtemp = (float) lockModeWidth / w;
						float hwRatio = Math.min(htemp, wtemp);
						m.setTranslate(0, -h / 2);
						m.postScale(hwRatio, hwRatio, 0, 0);
						m.postTranslate(0, lockModeHeight / 2.0f);
					}
					centerImage();
					this.setImageMatrix(m);
				}
			}
		// A lock at zoom 1 restores the locked page offsets and returns; any other locked zoom is
		// reapplied through setZoom with the focus from getScaleFocusXY.
		if (zoomLocked) {
			if(lockedZoom == 1.0f) {
				matrix.postScale(lockedZoom, lockedZoom, 0, 0);
				PageInkState pageState = this.page;
				pageState.offsetX = lockedOffsetX;
				pageState.offsetY = lockedOffsetY;
				this.normalizedScale = 1.0f;
				this.setImageMatrix(matrix);
				return;
			}
		}
		if (zoomLocked) {
			Pair scrollXY = getScaleFocusXY();
			setZoom(lockedZoom, (Float)scrollXY.getFirst(), (Float)scrollXY.getSecond(), scaleType);
		}
		if (zoomLocked && lockedZoom != 1.f) {
			setImageMatrix(matrix);
			refreshDrawableState();
		}
	}
	public Pair getScaleFocusXY() {
		// Returns (0.5, 0.5) when the image height is zero; otherwise the negated offset of the
		// static focus from the screen center divided by the image size. Example: focusX 0.5,
		// screen width 1080, image width 2160 gives -(0.5 - 540) / 2160 ≈ 0.25.
		float centerX = screenWidth / 2;
		float centerY = screenHeight / 2;
		float currentFocusX = JPGView.focusX;
		float currentFocusY = JPGView.focusY;
		if (getImageHeight() == 0 || getImageHeight() == 0) {
			return new Pair(0.5f, 0.5f);
		}
		float realAdjustedFocusX = (currentFocusX - centerX) / getImageWidth();
		float realAdjustedFocusY = (currentFocusY - centerY) / getImageHeight();
		return new Pair(-realAdjustedFocusX, -realAdjustedFocusY);
	}
	public void setZoom(JPGView img) {
		// Copies another view's zoom, scroll center and fit type; does nothing without a drawable.
		// setScaleType passes this view itself.
		PointF scrollPosition = img.getScrollPosition();
		if (scrollPosition == null) return;
		float zoom = img.getCurrentZoom();
		ImageView.ScaleType scaleType = img.getScaleType();
		setZoom(zoom, scrollPosition.x, scrollPosition.y, scaleType);
	}
	/**
	 * Stores the current translation in the page, keeps the image inside the view bounds
	 * and updates the lock offsets.
	 */
	public final void saveMatrixState() {
		this.matrix.getValues(this.matrixValues);
		this.transX = this.matrixValues[Matrix.MTRANS_X];
		this.transY = this.matrixValues[Matrix.MTRANS_Y];
		PageInkState pageState = this.page;
		pageState.offsetX = this.transX;
		pageState.offsetY = this.transY;
		// zoom and zoomCenter hold the on-screen image width and height; touch, ink and link code
		// use them with offsetX/offsetY as the page rectangle.
		pageState.zoom = this.getImageWidth();
		this.page.zoomCenter = this.getImageHeight();
		float fixedTransX = calcFixTrans(this.transX, viewWidth, getImageWidth());
		float fixedTransY = calcFixTrans(this.transY, viewHeight, getImageHeight());
		// A non-zero correction from calcFixTrans is remembered in saveFixTransX/Y and applied to
		// the matrix, and the page offsets are updated to match.
		if (fixedTransX != 0 || fixedTransY != 0) {
			setSaveFixTransX(fixedTransX);
			setSaveFixTransY(fixedTransY);
			this.matrix.postTranslate(fixedTransX, fixedTransY);
			this.matrix.getValues(this.matrixValues);
			this.transX = this.matrixValues[Matrix.MTRANS_X];
			this.transY = this.matrixValues[Matrix.MTRANS_Y];
			pageState.offsetX = this.transX;
			pageState.offsetY = this.transY;
		}
		// At zoom 1 the lock offsets change only when the image fills the width, is taller than
		// the view and zoom lock is off; at any other zoom they follow the translation.
		if (getScale() == 1) {
			if (viewWidth == getImageWidth() && viewHeight < getImageHeight()) {
				if(!zoomLocked){
					this.lockTranslateX = this.matrixValues[Matrix.MTRANS_X];
					this.lockTranslateY = this.matrixValues[Matrix.MTRANS_Y];
					PageInkState uPageState = this.page;
					uPageState.offsetX = this.lockTranslateX;
					uPageState.offsetY = this.lockTranslateY;
				}
			}
		} else {
			this.lockTranslateX = this.matrixValues[Matrix.MTRANS_X];
			this.lockTranslateY = this.matrixValues[Matrix.MTRANS_Y];
			PageInkState uPageState = this.page;
			uPageState.offsetX = this.lockTranslateX;
			uPageState.offsetY = this.lockTranslateY;
		}
	}
	/**
	 * Returns the translation needed to keep content of the given size inside the view.
	 */
	public static float calcFixTrans(float trans, float viewSize, float contentSize) {
		// Allowed range is [0, view - content] when the content fits and [view - content, 0] when
		// larger; the result shifts back to the nearest end. Example: view 1080, content 2160:
		// translation 100 returns -100, -1200 returns 120; content 800 may sit anywhere from 0 to
		// 280.
		float minTrans;
		float maxTrans;
		if (contentSize <= viewSize) {
			maxTrans = viewSize - contentSize;
			minTrans = 0;
		} else {
			minTrans = viewSize - contentSize;
			maxTrans = 0;
		}
		if (trans < minTrans) {
			return -trans + minTrans;
		}
		if (trans > maxTrans) {
			return -trans + maxTrans;
		}
		return 0;
	}
	/**
	 * Centers the image when it is smaller than the view and updates the lock offsets.
	 */
	public final void centerImage() {
		// Clamps first through saveMatrixState, then centers each axis where the image is smaller
		// than the view; the final translation becomes the lock and page offsets. Example: image
		// height 1620 in a 1920 view gives a Y translation of 150.
		this.saveMatrixState();
		this.matrix.getValues(this.matrixValues);
		if (getScale() != 1) {
			float matrixValue = this.matrixValues[Matrix.MTRANS_X];
			float fillMatix = this.fillOffsetX;
			this.lockTranslateX = matrixValue - (getScale() * fillMatix);
			float matrixYValue = this.matrixValues[Matrix.MTRANS_Y];
			float fillMatrixY = this.fillOffsetY;
			this.lockTranslateY = matrixYValue - (getScale() * fillMatrixY);
			PageInkState ypage = this.page;
			ypage.offsetX = this.lockTranslateX;
			ypage.offsetY = this.lockTranslateY;
		}
		float width = getImageWidth();
		if (width < viewWidth) {
			float value = (float) (viewWidth - getImageWidth()) / 2;
			this.matrixValues[Matrix.MTRANS_X] = value;
		}
		float height = getImageHeight();
		if (height < viewHeight) {
			float value = (float) (viewHeight - getImageHeight()) / 2;
			this.matrixValues[Matrix.MTRANS_Y] = value;
		}
		lockTranslateX = this.matrixValues[Matrix.MTRANS_X];
		lockTranslateY = this.matrixValues[Matrix.MTRANS_Y];
		PageInkState ypage = this.page;
		ypage.offsetX = this.lockTranslateX;
		ypage.offsetY = this.lockTranslateY;
		this.matrix.setValues(this.matrixValues);
	}
	/**
	 * Remembers the current matrix and sizes so they can be restored after a layout change.
	 */
	public final void saveCurrentMatrix() {
		// Skipped until the view has been measured, so a snapshot never records a zero view size;
		// the saved matrix and sizes are what applyFitMatrix and fixTranslate treat as the
		// previous layout.
		if (this.matrix == null || this.viewHeight == 0 || this.viewWidth == 0) return;
		this.matrix.getValues(this.matrixValues);
		this.savedMatrix.setValues(this.matrixValues);
		this.prevhMatrixHeight = this.matchViewHeight;
		previlwMatrixWidth = this.matchViewWidth;
		prevViewHeight = this.viewHeight;
		prevViewWidth = this.viewWidth;
	}
	public void setZoom(float zoom) {
		// Zooms around the center of the image.
		setZoom(zoom, 0.5f, 0.5f);
	}
	/**
	 * Gets the max zoom
	 * @return MAX zoom
	 */
	public float getMaxZoom() {
		return this.maxZoom;
	}
	/**
	 * Sets the max zoom level; the max bound is derived from it.
	 * @param max zoom level
	 */
	public void setMaxZoom(float max) {
		this.maxZoom = max;
		this.maxZoomBound = this.maxZoom * 1.25f;
	}
	/**
	 * Gets the min zoom
	 * @return MIN zoom
	 */
	public float getMinZoom() {
		return this.minZoom;
	}
	/**
	 * Sets the min zoom level; the min bound is derived from it.
	 * @param min zoom level
	 */
	public void setMinZoom(float min) {
		this.minZoom = min;
		this.minZoomBound = this.minZoom * 0.75f;
	}
	public void setZoom(float scale, float focusX, float focusY)
	{
		setZoom(scale, focusX, focusY, this.scaleType);
	}
	/**
	 * Scale the image to the {@code scale} factor with its focus at {@code focusX} and {@code focusY}.
	 * The focus has a value in the interval [0,1]; 0.5 is the center.
	 * Before the first draw the request is stored and applied later.
	 * @param scale Specifies the zoom
	 * @param focusX position in the interval [0,1]
	 * @param focusY  position in the interval [0,1]
	 */
	public void setZoom(float scale, float focusX, float focusY, ImageView.ScaleType scaleType) {
		if (!this.viewReady) {
			ImageScaleState savedZoomState = new ImageScaleState();
			savedZoomState.scale = scale;
			savedZoomState.focusX = focusX;
			savedZoomState.focusY = focusY;
			savedZoomState.scaleType = scaleType;
			this.pendingZoom = savedZoomState;
			return;
		}
		// A different fit type is applied first; once viewReady, setScaleType re-enters
		// setZoom(this) with the current zoom before this request continues.
		if (scaleType != this.scaleType) {
			setScaleType(scaleType);
		}
		// normalizedScale is reset to 1 first, so scale acts as the target zoom, clamped to the
		// stretch bounds (0.75 × min to 1.25 × max).
		resetZoom();
		scaleBy(scale, this.viewWidth / 2, this.viewHeight / 2, true);
		this.matrix.getValues(this.matrixValues);
		// Puts the focus point at the view center. Example: focus 0.25, image width 2160, view
		// 1080 gives -(540 - 540) = 0.
		this.matrixValues[Matrix.MTRANS_X] = -((focusX * getImageWidth()) - (viewWidth * 0.5f));
		this.matrixValues[Matrix.MTRANS_Y] = -((focusY * getImageHeight()) - (viewHeight * 0.5f));
		this.matrix.setValues(this.matrixValues);
		saveMatrixState();
		setImageMatrix(this.matrix);
	}
	public void setLockZoom(boolean lockZoom) {
	}
	/**
	 * Multiplies the zoom by {@code scaleBy} around the focus point, clamped to the zoom limits
	 * (or the wider bounds when {@code stretchImageToSuper} is set).
	 */
	public final void scaleBy(double scaleBy, float focusX, float focusY, boolean stretchImageToSuper) {
		float lowerScale, upperScale;
		if (stretchImageToSuper) {
			lowerScale = this.minZoomBound;
			upperScale = this.maxZoomBound;
		}
		else {
			lowerScale = this.minZoom;
			upperScale = this.maxZoom;
		}
		// Example: zoom 3 times 2 with maxZoom 4 clamps to 4 and the matrix factor becomes 4/3;
		// with the stretch bound of 5 it becomes 5/3. centerImage then keeps the result inside the
		// view.
		float origScale = this.normalizedScale;
		this.normalizedScale *= scaleBy;
		if (this.normalizedScale > upperScale) {
			this.normalizedScale = upperScale;
			scaleBy = upperScale / origScale;
		} else if (this.normalizedScale < lowerScale) {
			this.normalizedScale = lowerScale;
			scaleBy = lowerScale / origScale;
		}
		this.matrix.postScale((float) scaleBy,(float) scaleBy, focusX, focusY);
		centerImage();
	}
	/**
	 * Maps a view coordinate to a drawable coordinate, optionally clamped to the drawable bounds.
	 * @param x x coordinate in the view
	 * @param y y coordinate in the view
	 * @param isClamp whether to clamp the result to the drawable size
	 * @return the drawable coordinate
	 */
	public final PointF viewToDrawable(float x, float y, boolean isClamp) {
		matrix.getValues(matrixValues);
		if(getDrawable() == null) {
			return new PointF(0,0);
		}
		float w = getDrawable().getIntrinsicWidth();
		float h = getDrawable().getIntrinsicHeight();
		float transX = matrixValues[Matrix.MTRANS_X];
		float transY = matrixValues[Matrix.MTRANS_Y];
		// Inverse of the matrix mapping: subtract the translation and scale by drawable pixels per
		// image pixel. Example: x 100, translation -400, image width 2000, drawable 1000 gives 500
		// × 1000 / 2000 = 250.
		float resultX = (x - transX) * w / getImageWidth();
		float resultY = (y - transY) * h / getImageHeight();
		if (isClamp) {
			resultX = Math.min(Math.max(resultX, 0), w);
			resultY = Math.min(Math.max(resultY, 0), h);
		}
		return new PointF(resultX, resultY);
	}
	/**
	 * If the image doesn't fill the view, center it; otherwise keep the same relative
	 * center as before the size change.
	 */
	public final void fixTranslate(int whichSide, float fixTrans, float prevImageSize
		, float imageSize, int prevViewSize, int viewSize, int drawableSize) {
		// An axis smaller than the view is centered; a positive previous translation centers the
		// larger image; otherwise the point at the old view center goes to the new center.
		// Example: old view 1080, translation -540, image 2160 put the center at 0.5; a new image
		// 3000 in a 1920 view gets -(1500 - 960) = -540.
		if (imageSize < viewSize) {
			matrixValues[whichSide] = ((viewSize - (drawableSize * matrixValues[Matrix.MSCALE_X])) * 0.5f);
		} else{
			if(fixTrans >0){
				matrixValues[whichSide] = -((imageSize - viewSize) * 0.5f);
			} else {
				float	conentDeltaSize = (prevViewSize * 0.5f) + Math.abs(fixTrans);
				float fixTransNormal = conentDeltaSize / prevImageSize;
				float fixTransNormalSize = fixTransNormal * imageSize;
				matrixValues[whichSide] = -((fixTransNormalSize) - (viewSize * 0.5f));
			}
		}
	}
	/**
	 * @return Center of the view relative to the image, in the range [0,1].
	 */
	public PointF getScrollPosition() {
		// Returns null without a drawable; otherwise the view center mapped into the drawable with
		// clamping, divided by the drawable size.
		Drawable drawable = getDrawable();
		if (drawable == null) {
			return null;
		}
		int drawableWidth = drawable.getIntrinsicWidth();
		int drawableHeight = drawable.getIntrinsicHeight();
		PointF point = this.viewToDrawable(this.viewWidth / 2, this.viewHeight / 2, true);
		point.x /= drawableWidth;
		point.y /= drawableHeight;
		return point;
	}

	@Override
	public ImageView.ScaleType getScaleType() {
		// Returns the stored fit type, not the MATRIX mode the ImageView draws with.
		return this.scaleType;
	}
	/**
	 * MATRIX goes to the super class; other types are stored and applied to the zoom.
	 * @param type the new scale type
	 */
	@Override
	public void setScaleType(ScaleType type) {
		boolean illegalCondition = type == ScaleType.FIT_START || type == ScaleType.FIT_END;
		if (illegalCondition) {
			throw new UnsupportedOperationException("TouchImageView does not support FIT_START or FIT_END");
		}
		if (type == ScaleType.MATRIX) {
			super.setScaleType(ScaleType.MATRIX);
		} else {
			this.scaleType = type;
			// Before the first draw only the stored type changes; afterwards the current zoom and
			// scroll center are reapplied under the new type.
			if (this.viewReady) {
				setZoom(this);
			}
		}
	}
	/**
	 * @return max zoom when at min zoom, otherwise min zoom
	 */
	public float getTagetZoom() {
		return this.normalizedScale == this.minZoom ? this.maxZoom : this.minZoom;
	}

	public void setScrollPosition(float startX, float startY) {
		// Keeps the zoom and moves the given relative point to the view center.
		this.setZoom(this.normalizedScale, startX, startY);
	}
	/**
	 * @return visible part of the image, relative to its size
	 */
	public RectF getZoomedRect() {
		if (scaleType == ScaleType.FIT_XY) {
			throw new UnsupportedOperationException("getZoomedRect() not supported with FIT_XY");
		}
		// View corners are mapped into the drawable with clamping and divided by its size, giving
		// fractions in [0,1].
		PointF topLeft = viewToDrawable(0, 0, true);
		PointF bottomRight = viewToDrawable(viewWidth, viewHeight, true);
		float w = getDrawable().getIntrinsicWidth();
		float h = getDrawable().getIntrinsicHeight();
		return new RectF(topLeft.x / w, topLeft.y / h, bottomRight.x / w, bottomRight.y / h);
	}

	@Override
	public void setImageBitmap(Bitmap bm) {
		super.setImageBitmap(bm);
		// Snapshot before refitting so applyFitMatrix can carry the previous position over to the
		// new image; the other setImage overrides use the same order.
		saveCurrentMatrix();
		applyFitMatrix();
	}

	public float getMatchViewHeight() {
		return this.matchViewHeight;
	}

	public float getMatchViewWidth() {
		return this.matchViewWidth;
	}

	public float getLockOffsetX() {
		return this.lockTranslateX;
	}

	@Override
	public void setImageDrawable(Drawable drawable) {
		super.setImageDrawable(drawable);
		saveCurrentMatrix();
		applyFitMatrix();
	}

	@Override
	public void setImageResource(int resId) {
		super.setImageResource(resId);
		saveCurrentMatrix();
		applyFitMatrix();
	}

	@Override
	public void setImageURI(Uri uri) {
		super.setImageURI(uri);
		saveCurrentMatrix();
		applyFitMatrix();
	}

	public void setLockOffsetX(float translateX) {
		this.lockTranslateX = translateX;
	}

	public void setLockOffsetY(float translateY) {
		this.lockTranslateY = translateY;
	}

	public void setNormalizedScale(float normalizedScale) {
		this.normalizedScale = normalizedScale;
	}
	public void setSaveFixTransX(float saveFixTransX) {
		this.saveFixTransX = saveFixTransX;
	}

	public void setSaveFixTransY(float fixTransY) {
		this.saveFixTransY = fixTransY;
	}

	public float getSaveFixTransX() {
		return this.saveFixTransX;
	}

	public float getSaveFixTransY() {
		return this.saveFixTransY;
	}
	/**
	 * Refits the image and the crop box to the new screen size and orientation.
	 */
	@Override
	public final void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		int orientation = newConfig.orientation;
		DebugUtils.ensureReady();
		// Snapshots the old layout before the screen size changes.
		saveCurrentMatrix();
		try {

			screenWidth = ((Activity) context).getWindowManager().getDefaultDisplay().getWidth();
			screenHeight = ((Activity) context).getWindowManager().getDefaultDisplay().getHeight();
			MediaSettings.cropDisplayHeight = ((Activity) context).getWindowManager().getDefaultDisplay().getHeight();
			// Landscape with a double-page layout fits the whole image, single-page landscape uses
			// CENTER_CROP, and portrait fits.
			if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
				boolean isDoubleLandscape = ((QuadeRoActivity) context).hasActivePicView == PageType.DOUBLE || ((QuadeRoActivity) context).hasActivePicView == PageType.SINGLEFIRST_DOUBLE;

				if(isDoubleLandscape){
					setScaleType(ScaleType.FIT_CENTER);
				}else{
					setScaleType(ScaleType.CENTER_CROP);
				}
			} else {
				setScaleType(ScaleType.FIT_CENTER);
			}
			// Refits, then recreates the crop handles around the new display center; a failure is
			// only printed.
			applyFitMatrix();
			initCropHandles();
			invalidate();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public final void onMeasure(int widtForMeasureSpec, int heightForMeasureSpec) {
		Drawable drawable = getDrawable();
		if (drawable == null || drawable.getIntrinsicWidth() == 0 ||
			drawable.getIntrinsicHeight() == 0) {
			setMeasuredDimension(0, 0);
			return;
		}
		int drawableWidth = drawable.getIntrinsicWidth();
		int drawableHeight = drawable.getIntrinsicHeight();
		int widthSize = View.MeasureSpec.getSize(widtForMeasureSpec);
		int mWidthMode = View.MeasureSpec.getMode(widtForMeasureSpec);
		int heightSize = View.MeasureSpec.getSize(heightForMeasureSpec);
		int mHeightMode = View.MeasureSpec.getMode(heightForMeasureSpec);
		// Each axis takes the spec size, the drawable size when unspecified, or the smaller of the
		// two when at most. Example: AT_MOST 1080 with a 1000 px drawable gives 1000.
		viewWidth = widthSize;
		switch (mWidthMode) {
			case View.MeasureSpec.UNSPECIFIED:
				viewWidth = drawableWidth;
				break;
			case View.MeasureSpec.AT_MOST:
				viewWidth = Math.min(drawableWidth, widthSize);
				break;
			case View.MeasureSpec.EXACTLY:
				break;
		}
		viewHeight = heightSize;
		switch (mHeightMode) {
			case View.MeasureSpec.UNSPECIFIED:
				viewHeight = drawableHeight;
				break;
			case View.MeasureSpec.AT_MOST:
				viewHeight = Math.min(drawableHeight, heightSize);
				break;
			case View.MeasureSpec.EXACTLY:
				break;
		}
		setMeasuredDimension(viewWidth, viewHeight);
		// While lockScreen is set (showClickMenu sets it) the size is reported but the page
		// rectangle and fit are left alone.
		if(lockScreen) {
			return;
		}
		// The page rectangle size is reset to the view size before refitting.
		this.page.zoom = viewWidth;
		this.page.zoomCenter = this.viewHeight;
		applyFitMatrix();
	}

	@Override
	public final Parcelable onSaveInstanceState() {
		DebugUtils.ensureReady();
		// Stores zoom, fitted and view sizes, the matrix and imageRendered under the keys
		// onRestoreInstanceState reads back.
		android.os.Bundle bundle = new android.os.Bundle();
		bundle.putParcelable("instanceState", super.onSaveInstanceState());
		bundle.putFloat("saveScale", this.normalizedScale);
		bundle.putFloat("matchViewHeight", this.matchViewHeight);
		bundle.putFloat("matchViewWidth", this.matchViewWidth);
		bundle.putInt("viewWidth", this.viewWidth);
		bundle.putInt("viewHeight", this.viewHeight);
		this.matrix.getValues(this.matrixValues);
		bundle.putFloatArray("matrix", this.matrixValues);
		bundle.putBoolean("imageRendered", this.imageRendered);
		return bundle;
	}

	@Override
	public final void onRestoreInstanceState(Parcelable state) {
		DebugUtils.ensureReady();
		if (state instanceof Bundle) {
			android.os.Bundle bundle = (android.os.Bundle) state;
			// Restored values become savedMatrix and the prev* sizes rather than the live matrix;
			// the next applyFitMatrix uses them to restore the position.
			this.normalizedScale = bundle.getFloat("saveScale");
			this.matrixValues = bundle.getFloatArray("matrix");
			this.savedMatrix.setValues(this.matrixValues);
			this.prevhMatrixHeight = bundle.getFloat("matchViewHeight");
			this.previlwMatrixWidth = bundle.getFloat("matchViewWidth");
			this.prevViewHeight = bundle.getInt("viewHeight");
			this.prevViewWidth = bundle.getInt("viewWidth");
			this.imageRendered = bundle.getBoolean("imageRendered");
			super.onRestoreInstanceState(bundle.getParcelable("instanceState"));
			return;
		}
		super.onRestoreInstanceState(state);
	}

	public View getJPGMenu() {
		return jpgMenu;
	}

	public void setState(TouchMode s) {
		this.touchState = s;
	}

	public void setLockScreenSetting(float scale, float translateX, float translateY) {
		// Focus (0, 0) puts the image's top-left at the view center before clamping; the given
		// translation is then added without clamping again.
		setZoom(scale,0,0,this.scaleType);
		this.matrix.postTranslate(translateX, translateY);
		setImageMatrix(this.matrix);
	}

	public void setViewType(PageType viewType) {
		this.viewType = viewType;
	}

	public InkType getInkType() {
		return inkType;
	}

	public void setInkType(InkType inkType) {
		JPGView.inkType = inkType;
		// The eraser is never remembered, so setLastInk returns to the last drawing ink.
		if(inkType!= InkType.ERASER) {
			this.lastInkType = inkType;
		}
	}

	public void setPaintFoucs(boolean paintFocused) {
		this.paintFocused = paintFocused;
	}

	public PageInkState getJPGFoucsPage() {
		return this.page;
	}

	public void setMatchViewWidth(float value) {
		this.matchViewWidth = value;
	}

	public void setLockScreen( boolean lockScreen) {
		this.lockScreen = lockScreen;
	}

	public void setPrevMatchViewWidth(float value) {
		this.previlwMatrixWidth = value;
	}

	public void setPrevMatchViewHeight(float value) {
		this.prevhMatrixHeight = value;
	}

	public float getPrevMatchViewWidth() {
		return this.previlwMatrixWidth;
	}

	public float getPrevMatchViewHeight() {
		return this.prevhMatrixHeight;
	}

	public float getBookMarkPageHeightPosition() {
		return this.page.offsetY;
	}

	public void setMatchViewHeight(float value) {
		this.matchViewHeight = value;
	}

	public String getPreviewString() {
		return this.previewString;
	}

	public void setPreviewString(String getString) {
		this.previewString = getString;
	}

	/**
	 * Places the share crop box around the given center.
	 */
	public void setshareCrop(int fullWidth, int fullHeight ) {
		try {
			// Lays out a square whose side is two thirds of fullWidth, centered horizontally on
			// fullWidth and vertically on fullHeight minus a third of it. Example: (540, 960)
			// gives x 360 to 720 and y 460 to 820. When the handles were not created, the
			// exception is caught and printed.
			int widthThird = fullWidth / 3;
			int heightThird = fullHeight / 3;
			myRects[0].mask = fullWidth - widthThird; myRects[0].size = fullHeight - widthThird - heightThird;
			myRects[1].mask = fullWidth + widthThird * 2 - widthThird; myRects[1].size = myRects[0].size;
			myRects[2].mask = myRects[1].mask; myRects[2].size = fullHeight + widthThird - heightThird;
			myRects[3].mask = myRects[0].mask; myRects[3].size = myRects[2].size;
			cropWidth = myRects[0].mask - myRects[1].mask;
			cropHeight = myRects[2].size - myRects[0].size;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public ArrayList<InkSnapshot> getDestPageLeftModels() {
		return destPageLeftModels;
	}
	public ArrayList<InkSnapshot> getDestPageModels() {
		return destPageModels;
	}
	public ArrayList<InkSnapshot> getDestPageRightModels() {
		return destPageRightModels;
	}
	/**
	 * The lists are read on each draw; setting them does not invalidate the view.
	 */
	public void setDestPageRightModels( ArrayList<InkSnapshot> destPageModels) {
			this.destPageRightModels = destPageModels;
	}
	public void setDestPageLeftModels( ArrayList<InkSnapshot> destPageModels) {
		this.destPageLeftModels = destPageModels;
	}
	public void setDestPageModels(ArrayList<InkSnapshot> destPageModels) {
		this.destPageModels = destPageModels;
	}

	/**
	 * Registers a listener for double tap detection
	 * @param listener an element of type {@link Function0}
	 */
	public void setDoubleTapFinishListener(Function0 listener) {
		this.doubleTapFinishListener = listener;
	}

	public void setStartDoubleClickTime(long value) {
		this.clickTime = value;
	}
	public float getLockOffsetY() {
		return this.lockTranslateY;
	}
}
