/*
 * Builds the rows of a font picker list from fonts. Each row shows the font's title, a check mark
 * when it is the selected font, and one of three action states: a download icon, a delete icon or
 * a download percentage. The selection comes from ReaderPrefs and the download state from the
 * FontManager singleton. The delete icon gets an ActionClickListener in mode 0, which removes the
 * font file and resets the same row's icons. No constructor sets context or fonts, so both must be
 * assigned before the list is shown.
 */
package app.reader.aa;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.caldenor.library.R;
import com.caldenor.network.beans.FontInfo;

import java.util.List;

import app.analytics.FontManager;
import app.bookdetail.ui.HomeContentUtils;
import prefs.ReaderPrefs;

public final class FontListAdapter extends BaseAdapter {

    public Context context;
    public List<FontInfo> fonts;

    public FontListAdapter() {
    }

    @Override
    public final int getCount() {
        return fonts.size();
    }

    @Override
    public final Object getItem(int p) {
        return fonts.get(p);
    }

    @Override
    public final long getItemId(int p) {
        return p;
    }

    @Override
    public final View getView(int p, View p2, ViewGroup p3) {
        FontInfo font = fonts.get(p);

        // Create a new view for each list item
        View view = LayoutInflater.from(context).inflate(R.layout.item_select_custom_font, null);
        // convertView (p2) is never reused, so each call inflates a fresh row and attaches a new
        // delete listener.
        ImageView fontIv =  view.findViewById(R.id.iv_font);
        TextView fontTv =  view.findViewById(R.id.tv_font);
        ImageView downloadIv =  view.findViewById(R.id.iv_download);
        ImageView deleteIv =  view.findViewById(R.id.iv_delete);
        TextView progressTv =  view.findViewById(R.id.tv_progress);

        fontTv.setText(font.getFontTitle(context));

        // Check if the current font is the selected font
        ReaderPrefs preferences = new ReaderPrefs(this.context);
        int selectedFontId = ReaderPrefs.getSelectedFontId();
        // A selected id of -2 is treated as choosing the font with id 0, both for the check mark
        // and for hiding the actions below.
        if (selectedFontId == -2 && font.getId()==0){
            fontIv.setVisibility(View.VISIBLE);
        } else if (font.getId() == selectedFontId){
            fontIv.setVisibility(View.VISIBLE);
        } else {
            fontIv.setVisibility(View.INVISIBLE); // Hide the image if the font is not selected
        }

        HomeContentUtils fontManager = FontManager.lock;
        int fontStatus = fontManager.getSingleton().getFontStatus(font);
        // Local fonts and the selected font show no action at all, so the font in use can never be
        // deleted from its row.
        if (font.isLocal() || font.getId() == selectedFontId || (selectedFontId == -2 && font.getId() == 0)){
                downloadIv.setVisibility(View.GONE);
                deleteIv.setVisibility(View.GONE);
                progressTv.setVisibility(View.GONE);
            } else {
            if (fontStatus == 3){ // Font already downloaded
                    downloadIv.setVisibility(View.GONE);
                    deleteIv.setVisibility(View.VISIBLE);
                    progressTv.setVisibility(View.GONE);
                } else if (fontStatus == 2) { // Font is being downloaded currently
                    downloadIv.setVisibility(View.GONE);
                    deleteIv.setVisibility(View.GONE);
                    progressTv.setVisibility(View.VISIBLE);
                    // Progress is looked up by font id; a value of 45 shows "45%", and a missing
                    // entry shows "0%".
                    Integer downloadProgress = (Integer)fontManager.getSingleton().downloadStates.get(font.getId());// Fetch progress from FontManager and set it
                    if (downloadProgress != null) {
                        progressTv.setText(downloadProgress + "%");
                    } else {
                        progressTv.setText("0%");
                    }
                } else { // Font is not downloaded
                    downloadIv.setVisibility(View.VISIBLE);
                    deleteIv.setVisibility(View.GONE);
                    progressTv.setVisibility(View.GONE);
                }
            }


        // Only the delete icon gets a listener here; the download icon has none in this adapter.
        deleteIv.setOnClickListener(new ActionClickListener(this, font, downloadIv, deleteIv, progressTv,0));

        return view;
    }
}
