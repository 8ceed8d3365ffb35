/*
 * Forwards a button tap to its holder's whole item view through performClick, so the tap gets the
 * same handling as a tap on the card.
 */
package bookdetail.ui;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import kotlin.jvm.internal.Intrinsics;

public final class ClickRelay implements View.OnClickListener {
	public final int branch;
	public final RecyclerView.ViewHolder holder;

	public ClickRelay(RecyclerView.ViewHolder holder, int branch) {
		this.branch = branch;
		this.holder = holder;
	}

	@Override
	public final void onClick(View it) {
		// The branch value changes nothing: cases 0 and 1 and the default all call performClick on
		// the holder's itemView.
		switch (this.branch) {
			case 0:
				RecyclerView.ViewHolder host = this.holder;
				Intrinsics.checkNotNullParameter(host, "this$0");
				host.itemView.performClick();
				return;
			case 1:
				RecyclerView.ViewHolder host2 = this.holder;
				Intrinsics.checkNotNullParameter(host2, "this$0");
				host2.itemView.performClick();
				return;
			default:
				RecyclerView.ViewHolder host3 = this.holder;
				Intrinsics.checkNotNullParameter(host3, "this$0");
				host3.itemView.performClick();
				return;
		}
	}
}
