/*
 * The same three-row chooser as TranslateSetting, but built on BasePubuActivity. The current value
 * comes from ReaderPrefs.getContentLanguage, and taps go to ItemClickHandler. Rows are maps whose
 * "SIZE" key holds 0 to 2, and selectedSize tells TranslateLanguageAdapter which row is current.
 */
package com.caldenor.prisaria;

import android.os.Bundle;
import android.widget.BaseAdapter;
import android.widget.ListView;

import app.bookdetail.ui.StyleUtils;
import prefs.ReaderPrefs;

import com.caldenor.prisaria.base.BasePubuActivity;

import java.util.ArrayList;
import java.util.HashMap;

public final class TranslateSettingActivity extends BasePubuActivity {
    public static final int DEFAULT_SECTION = 0;
    public ListView listView;
    public ArrayList sizeItems;
    public int selectedSize = 0;
    /**
     * Holds the value from ReaderPrefs.getContentLanguage, which is then copied into selectedSize.
     */
    public int fontSize;
    public ReaderPrefs userPreferences;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.set_font);
        userPreferences = new ReaderPrefs(this);
        // A styling failure is only printed, so the list below is still set up.
        try {
            this.getWindow().addFlags(android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            StyleUtils.applyStatusBarColor(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        this.listView = this.findViewById(R.id.LV_setfontSize);
        this.fontSize = ReaderPrefs.getContentLanguage();
        this.sizeItems = new ArrayList();
        for (int i = 0; i < 3; ++i) {
            final HashMap map = new HashMap();
            map.put("SIZE", i);
            this.sizeItems.add(map);
        }
        // For example, a stored value of 2 marks the third row as selected.
        this.selectedSize = this.fontSize;
        final BaseAdapter adapter = new TranslateLanguageAdapter(this, this, this.sizeItems, new String[0], new int[0]);
        this.listView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        this.listView.setOnItemClickListener(new ItemClickHandler(this, 0));
    }

    @Override
    final public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Keep-screen-on and the status bar color are applied again whenever focus changes; errors
        // are printed and ignored.
        try {
            this.getWindow().addFlags(android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            StyleUtils.applyStatusBarColor(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
