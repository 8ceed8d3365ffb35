package app.bridge;

import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.d2_2;

public final class SectionViewHolder extends d2_2 {

  public LinearLayout topContainer;
  public LinearLayout middleContainer;
  public LinearLayout bottomContainer;

  public SectionViewHolder(View itemView) {
    super(itemView);
  }
}
