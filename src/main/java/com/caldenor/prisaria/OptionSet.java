/*
 * Glide RequestOptions subclass that narrows the return type of the chained builder methods. Each
 * override calls the superclass and casts the result back to OptionSet, so a chain started on
 * OptionSet keeps that type. Beyond the casts, it routes downsample through set, adds applyFrom as
 * a second name for apply, and sends clone through copyOptions.
 */
package com.caldenor.prisaria;

import android.graphics.Bitmap;

import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestOptions;

public final class OptionSet extends RequestOptions {

	@Override
	public final OptionSet transform(Transformation<Bitmap> source) {
		// The superclass applies it as a required transformation.
		return (OptionSet) super.transform(source);
	}

	@Override
	public final OptionSet autoClone() {
		return (OptionSet) super.autoClone();
	}

	/**
	 * Takes a concrete RequestOptions and forwards it to the same super.apply as the override
	 * below.
	 */
	public final OptionSet applyFrom(RequestOptions options) {
		return (OptionSet) super.apply(options);
	}

	@Override
	public final OptionSet apply(BaseRequestOptions<?> options) {
		return (OptionSet) super.apply(options);
	}

	@Override
	public final OptionSet dontTransform() {
		return (OptionSet) super.dontTransform();
	}

	@Override
	public final OptionSet clone() {
		// Both names yield the same copy from super.clone, so they cannot diverge.
		return copyOptions();
	}

	public final OptionSet copyOptions() {
		return (OptionSet) super.clone();
	}

	@Override
	public final OptionSet decode(Class<?> type) {
		return (OptionSet) super.decode(type);
	}

	@Override
	public final OptionSet optionalTransform(Transformation<Bitmap> transform) {
		return (OptionSet) super.optionalTransform(transform);
	}

	@Override
	public final OptionSet downsample(DownsampleStrategy mode) {
		// Stored as an ordinary value under DownsampleStrategy.OPTION, so the set override
		// below also applies.
		return (OptionSet) set(DownsampleStrategy.OPTION, mode);
	}

	@Override
	public final OptionSet timeout(int value) {
		return (OptionSet) super.timeout(value);
	}

	@Override
	public final OptionSet lock() {
		return (OptionSet) super.lock();
	}

	@Override
	public final OptionSet centerCrop() {
		return (OptionSet) super.centerCrop();
	}

	@Override
	public final OptionSet fitCenter() {
		return (OptionSet) super.fitCenter();
	}

	@Override
	public final OptionSet centerInside() {
		return (OptionSet) super.centerInside();
	}

	@Override
	public final OptionSet override(int x, int y) {
		return (OptionSet) super.override(x, y);
	}

	@Override
	public final OptionSet override(int x) {
		return (OptionSet) super.override(x);
	}

	@Override
	public final OptionSet circleCrop() {
		return (OptionSet) super.circleCrop();
	}

	@Override
	public final <Y> OptionSet set(Option<Y> key, Y value) {
		return (OptionSet) super.set(key, value);
	}

	@Override
	public final OptionSet signature(Key key) {
		return (OptionSet) super.signature(key);
	}

	@Override
	public final OptionSet skipMemoryCache(boolean defaults) {
		return (OptionSet) super.skipMemoryCache(defaults);
	}
}
