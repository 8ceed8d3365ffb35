/*
 * Lets the user pick one of three content-language options from a list, starting from the
 * "content_Language" int in the "setting" preferences. Each option is a map whose "SIZE" key holds
 * 0, 1 or 2, and selectedSize tells TranslateOptionAdapter which row is current, while taps go to
 * a ListItemClickListener. Keep-screen-on and the status bar color are applied at creation and
 * again on every focus change.
 */
package com.caldenor.prisaria;

import android.content.SharedPreferences;
import android.content.Context;
import android.os.Bundle;
import android.widget.ListView;

import androidx.fragment.app.FragmentActivity;

import app.bookdetail.ui.StyleUtils;
import app.log.DebugUtils;

import java.util.ArrayList;
import java.util.HashMap;

public class TranslateSetting extends FragmentActivity {
    public ArrayList sizeItems;
    public int languageSetting;
    public int selectedSize;
    public ListView listView;
    public SharedPreferences preferences;

    public TranslateSetting() {
        // Option 0 is selected until onCreate loads the stored value.
        this.selectedSize = 0;
    }

    @Override
    public final void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.set_font);
        // A failure in window styling is only printed, so the list is still built.
        try {
            this.getWindow().addFlags(android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            StyleUtils.applyStatusBarColor(this);
        } catch (Exception e) {
            e.printStackTrace();
        }

        this.listView = (ListView) this.findViewById(R.id.LV_setfontSize);
        this.preferences = this.getSharedPreferences("setting", Context.MODE_PRIVATE);
        final boolean zh = this.preferences.getBoolean("content_zh", true);
        this.languageSetting = this.preferences.getInt("content_Language", 0);

        DebugUtils.ensureSetup();
        this.sizeItems = new ArrayList();
        for (int i = 0; i < 3; i++) {
            final HashMap map = new HashMap();
            map.put("SIZE", i);
            this.sizeItems.add(map);
        }
        // The stored int is used directly as the row index; for example, 1 marks the second row.
        this.selectedSize = this.languageSetting;

        final TranslateOptionAdapter adapter = new TranslateOptionAdapter(this, this, this.sizeItems, new String[0], new int[0]);
        this.listView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        this.listView.setOnItemClickListener(new androidx.appcompat.widget.ListItemClickListener(this, 5));
    }

    @Override
    public final void onWindowFocusChanged(final boolean hasFocus) {
        // The flag and status bar color are applied again on every focus change, not only at
        // creation, and errors are printed and ignored.
        super.onWindowFocusChanged(hasFocus);
        try {
            this.getWindow().addFlags(android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            StyleUtils.applyStatusBarColor(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
