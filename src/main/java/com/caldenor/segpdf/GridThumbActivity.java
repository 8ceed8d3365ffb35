/*
 * A full-screen activity that shows page thumbnails in a grid. The thumbnail list, the book and
 * the current page come from intent extras. setupGrid works out the column count from the screen
 * size, and it runs again on each configuration change so the columns follow rotation.
 */
package com.caldenor.segpdf;

import android.content.res.Configuration;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.ProgressBar;

import androidx.appcompat.widget.ListItemClickListener;

import com.caldenor.base.BaseThemeActivity;
import com.caldenor.library.R;
import com.caldenor.network.beans.sub.ElementDetail;

import app.media.ViewActionListener;
import app.marks.ThumbAdapter;
import app.support.BitmapDecoder;

import java.util.ArrayList;

/** Grid View to show pages thumb nail drawing. */
public class GridThumbActivity extends BaseThemeActivity {
   /**
    * Self-reference, assigned in setupGrid.
    */
   public GridThumbActivity activity = null;
   public GridView gridView;
   public ThumbAdapter gridAdapter;
   public ElementDetail book;
   public BitmapDecoder thumbLoader;
   public int currentPage = 0;
   public ArrayList thumbs;
   public static final int defaultIndex = 0;

   public final ListItemClickListener itemClickListener = new ListItemClickListener(this, 6);
   public final ViewActionListener arrowClickListener = new ViewActionListener(this, 3);

   /** Called when the activity is first created.
    * Create process before resume, pause, ...
    **/
   @Override
   public final void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      requestWindowFeature(Window.FEATURE_NO_TITLE);
      getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
      setContentView(R.layout.pdf_gridthumb);
      thumbs = getIntent().getStringArrayListExtra("thumbs");
      book  = (ElementDetail)getIntent().getSerializableExtra("Book");
      // Read as 1-based, since setupGrid selects currentPage - 1.
      currentPage = getIntent().getIntExtra("nowpage", defaultIndex);
      thumbLoader = new BitmapDecoder();
      setupGrid();
   }

   public final void setupGrid() {
      this.gridView = (GridView) findViewById(R.id.grid);

      ((ProgressBar) findViewById(R.id.progress)).setVisibility(View.GONE);
      this.gridView.setVisibility(View.VISIBLE);

      this.activity = this;
      findViewById(R.id.arrow).setOnClickListener(this.arrowClickListener);
      this.gridAdapter = new ThumbAdapter(this);
      this.gridView.setAdapter(this.gridAdapter);
      this.gridView.setOnItemClickListener(this.itemClickListener);
      DisplayMetrics dm = new DisplayMetrics();
      this.getWindowManager().getDefaultDisplay().getMetrics(dm);
      // The cell height is the longer screen side divided by 3.1. The cell width is 120/200 of
      // that. Example: on 1080x1920 portrait, height is 619 and width 371, so 1080/371 gives 2
      // columns. In landscape, 1920 gives 5. Integer division truncates.
      int height = dm.heightPixels > dm.widthPixels? dm.heightPixels : dm.widthPixels;
      height = (int)(height / 3.1);
      int width = 200;  //default width 200
      int realWidth = height * 120 / width;

      this.gridView.setNumColumns(dm.widthPixels / realWidth);
      this.gridView.setSelection(this.currentPage - 1);
      this.gridAdapter.notifyDataSetChanged();
   }

   @Override
   public final void onConfigurationChanged(Configuration newConfig) {
      super.onConfigurationChanged(newConfig);
      // Rebuilds the whole grid, including a new adapter, so the column count follows the new
      // screen width.
      this.setupGrid();
   }
}
