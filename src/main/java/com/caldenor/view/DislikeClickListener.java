/*
 * Acts as a Kotlin observable-property delegate whose reaction to a change depends on aid, which
 * the chosen constructor fixes. For the two rating screens it enables the submit view only while
 * the new rating is above zero. For a ChapterNavigator it hands the new anchor string to the book
 * of the navigator callback's target activity.
 */
package com.caldenor.view;

import android.view.View;

import account.ui.ActionDispatcher;
import kotlin.jvm.internal.Intrinsics;
import app.epub.html.ChapterNavigator;
import kotlin.properties.ObservableProperty;
import kotlin.reflect.KProperty;
import com.caldenor.epubreader.EpubReaderPreviewActivity;

public final class DislikeClickListener extends ObservableProperty {
	public final int aid;
	public final Object object;
	/**
	 * Rating delegates start at 0, so the submit view stays disabled until a positive rating is
	 * set.
	 */
	public DislikeClickListener (RatingDialogFragment object) {
		super (0);
		this.aid = 0;
		this.object = object;
	}

	public DislikeClickListener (FinishBookRatingDialogActivity activity) {
		super (0);
		this.aid = 1;
		this.object = activity;
	}

	/**
	 * The anchor delegate starts at null, since its values are strings.
	 */
	public DislikeClickListener (ChapterNavigator navigator) {
		super (null);
		this.aid = 2;
		this.object = navigator;
	}

	@Override
	public final void afterChange (KProperty property, Object oldValue, Object newValue) {
		switch(aid){
			case 0:{
				RatingDialogFragment fragment = (RatingDialogFragment) object;
				int newVal = ((Number)newValue).intValue();
				int oldVal = ((Number)oldValue).intValue();
				View bt = fragment.vSummit;
				if(bt == null){
					// Kotlin's helper throws here, so an unset vSummit raises an error rather than
					// being skipped.
					Intrinsics.throwUninitializedPropertyAccessException("vSummit");
				}else {
					bt.setEnabled(newVal > 0);
				}
				return;
			}
			case 1:{
				FinishBookRatingDialogActivity fragment = (FinishBookRatingDialogActivity) object;
				int newVal = ((Number)newValue).intValue();
				int oldVal = ((Number)oldValue).intValue();
				View bt = fragment.vSummit;
				if(bt == null){
					Intrinsics.throwUninitializedPropertyAccessException("vSummit");
				}else {
					bt.setEnabled(newVal > 0);
				}
				return;
			}
			default:{

				ChapterNavigator fragment = (ChapterNavigator)object;
				ActionDispatcher callback = fragment.callback;
				Intrinsics.checkNotNullParameter(property, "property");
				// Values in this mode must be strings or null; any other type fails the cast.
				String newAnchor = (String)newValue;
				String oldAnchor = (String)oldValue;
				int defaultValue = EpubReaderPreviewActivity.DEFAULT_VALUE;
				EpubReaderPreviewActivity epubReaderPreviewActivity = (EpubReaderPreviewActivity) callback.target;
				epubReaderPreviewActivity.book.setCurrentAnchor(newAnchor);
				return;
			}
		}
	}
}
