/*
 * RecyclerView holder for a section heading row. It keeps the row view and looks up its
 * txtSectionTitle TextView once, in the constructor, so binding code only has to set the text.
 */
package bookdetail.ui;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.caldenor.prisaria.R;

public final class SectionTitleHolder extends RecyclerView.ViewHolder {
    public final View containerView;
    public final TextView sectionTitle;

    public SectionTitleHolder(View view) {
        super(view);
        this.containerView = view;
        View titleView = view.findViewById(R.id.txtSectionTitle);
        this.sectionTitle = (TextView) titleView;
    }

    public static final int VIEW_TYPE = 0;
}
