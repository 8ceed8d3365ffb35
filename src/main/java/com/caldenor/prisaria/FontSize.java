/*
 * Lets the reader pick the page text size from seven levels and marks the level that matches the
 * saved size. onCreate reads "Epub_content_textsize" from the "setting" preferences, builds seven
 * list rows tagged 0 to 6 and derives the pixel sizes minSize + level×k from dimension resources.
 * It selects the row whose size lies within 4 of the saved value and hands the rows to
 * FontSizeAdapter, with a ListItemClickListener (code 3) for taps. The keep-screen-on flag and the
 * status-bar colour are set in onCreate and again on each window focus change.
 */
package com.caldenor.prisaria;

import android.content.SharedPreferences;
import android.view.WindowManager;
import android.content.Context;
import android.os.Bundle;
import android.widget.BaseAdapter;
import android.widget.ListView;

import app.log.DebugUtils;
import app.bookdetail.ui.StyleUtils;

import com.caldenor.prisaria.base.BasePubuActivity;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 此程式為 翻頁文字設定類 的 翻頁文字設定
 * FontSize
 */
public class FontSize extends BasePubuActivity {

    public ListView fontSizeList;	//翻頁文字的ListView
    /**
     * Saved size in pixels, or the default dimension when the key is absent.
     */
    public int savedTextSize;
    public SharedPreferences settings;
    public int sizeLevel1;		//第一級字的size
    public int sizeLevel2;		//第二級字的size
    public int sizeLevel3;		//第三級字的size
    public int sizeLevel4;		//第四級字的size
    public int sizeLevel5;		//第五級字的size
    public int sizeLevel6;		//第六級字的size
    public int minSize;		//最小的字
    /**
     * Row index to mark, from 0 to 6. It stays 0 when no level is within 4 of the saved size.
     */
    public int selectedIndex = 0;
    public ArrayList sizeItems;

    // 初始
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.set_font);
        super.onCreate(savedInstanceState);
        try {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            StyleUtils.applyStatusBarColor(this);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // 用來顯示 字的設定選項
        fontSizeList = (ListView) findViewById(R.id.LV_setfontSize);

        // 預設字體
        settings = getSharedPreferences("setting", Context.MODE_PRIVATE);
        savedTextSize = settings.getInt(
                "Epub_content_textsize",
                (int) getResources().getDimension(R.dimen.epub_word_default_size)
        );
        DebugUtils.ensureReady();

        sizeItems = new ArrayList();
        // Seven rows, each a map holding only its index under "SIZE", so the adapter derives the
        // size from the index.
        for (int i = 0; i <= 6; i++) {
            HashMap epubSizes = new HashMap();
            epubSizes.put("SIZE", i);
            sizeItems.add(epubSizes);
        }
        DebugUtils.ensureReady();
        float maxSize = (float) Math.ceil(getResources().getDimension(R.dimen.epub_word_max));
        // getDimension returns pixels for the current display, and ceil rounds them up to whole
        // values.
        minSize = (int) Math.ceil(getResources().getDimension(R.dimen.epub_word_min));
        int level = (int) Math.ceil(getResources().getDimension(R.dimen.epub_word_level));

        sizeLevel1 = (int) (minSize + level);
        sizeLevel2 = (int) (minSize + level * 2);
        sizeLevel3 = (int) (minSize + level * 3);
        sizeLevel4 = (int) (minSize + level * 4);
        sizeLevel5 = (int) (minSize + level * 5);
        sizeLevel6 = (int) (minSize + level * 6);

        // 判斷一開始 文字預設應該在哪裡
        if (savedTextSize <= minSize + 4 && savedTextSize >= minSize - 4) {
            selectedIndex = 0;
        } else if (savedTextSize <= sizeLevel1 + 4 && savedTextSize >= sizeLevel1 - 4) {
            selectedIndex = 1;
        } else if (savedTextSize <= sizeLevel2 + 4 && savedTextSize >= sizeLevel2 - 4) {
            selectedIndex = 2;
        } else if (savedTextSize <= sizeLevel3 + 4 && savedTextSize >= sizeLevel3 - 4) {
            selectedIndex = 3;
        } else if (savedTextSize <= sizeLevel4 + 4 && savedTextSize >= sizeLevel4 - 4) {
            selectedIndex = 4;
        } else if (savedTextSize <= sizeLevel5 + 4 && savedTextSize >= sizeLevel5 - 4) {
            selectedIndex = 5;
        } else if (savedTextSize <= sizeLevel6 + 4 && savedTextSize >= sizeLevel6 - 4) {
            selectedIndex = 6;
        }

        // 產生 字的設定選項
        BaseAdapter showFontAdapter = new FontSizeAdapter(
                this, this, sizeItems, new String[] {}, new int[] {}
        );
        fontSizeList.setAdapter(showFontAdapter);
        showFontAdapter.notifyDataSetChanged();

        // 設定選項 的偵聽器
        fontSizeList.setOnItemClickListener(new androidx.appcompat.widget.ListItemClickListener(this, 3));
    }
    @Override
    public final void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        try {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            StyleUtils.applyStatusBarColor(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
