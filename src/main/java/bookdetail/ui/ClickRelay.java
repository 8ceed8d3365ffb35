package bookdetail.ui;

import android.view.View;

import kotlin.jvm.internal.Intrinsics;

/**
 * Every branch value, including unknown ones, runs the same performClick, so the branch number
 * never changes what a tap does.
 */
public final class ClickRelay implements View.OnClickListener {
	public final int branch;
	public final EventViewHolder holder;

	public ClickRelay(EventViewHolder holder, int branch) {
		this.branch = branch;
		this.holder = holder;
	}

	@Override
	public final void onClick(View it) {
		switch (this.branch) {
			case 0:
				EventViewHolder host = this.holder;
				Intrinsics.checkNotNullParameter(host, "this$0");
				host.a.performClick();
				return;
			case 1:
				EventViewHolder host2 = this.holder;
				Intrinsics.checkNotNullParameter(host2, "this$0");
				host2.a.performClick();
				return;
			default:
				EventViewHolder host3 = this.holder;
				Intrinsics.checkNotNullParameter(host3, "this$0");
				host3.a.performClick();
				return;
		}
	}
}
