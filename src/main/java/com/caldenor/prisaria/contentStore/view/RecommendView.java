/*
 * Fixed content view that only inflates view_content_store_recommend into itself and has no state
 * or methods of its own.
 */
package com.caldenor.prisaria.contentStore.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import kotlin.jvm.internal.Intrinsics;

import com.caldenor.prisaria.R;

public final class RecommendView extends ConstraintLayout {
	public RecommendView(Context context) {
		super(context);
		// Each constructor inflates the same layout after a null check on context, which throws a
		// NullPointerException.
		Intrinsics.checkNotNullParameter(context, "context");
		View.inflate(getContext(), R.layout.view_content_store_recommend, this);
	}

	public RecommendView(Context context, AttributeSet attrs) {
		super(context, attrs);
		Intrinsics.checkNotNullParameter(context, "context");
		View.inflate(getContext(), R.layout.view_content_store_recommend, this);
	}

	public RecommendView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		Intrinsics.checkNotNullParameter(context, "context");
		View.inflate(getContext(), R.layout.view_content_store_recommend, this);
	}
}
