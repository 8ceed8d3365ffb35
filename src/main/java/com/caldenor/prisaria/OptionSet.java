package com.caldenor.prisaria;

import app.options.Key2;
import app.options.Option;
import options.BaseOptions;
import options.Options;
import sources.Source;
import sources.SourceMode;
import transforms.Transform;

/**
 * Each override casts the superclass result to OptionSet so chained calls keep this type; a
 * ClassCastException follows if the superclass returns some other instance.
 */
public final class OptionSet extends Options {

	@Override
	public final BaseOptions withSource(Source source) {
		// Goes through applySource with true rather than the superclass withSource.
		return (OptionSet) applySource(source, true);
	}

	@Override
	public final BaseOptions snapshot() {
		return (OptionSet) super.snapshot();
	}

	public final OptionSet applyFrom(Options options) {
		return (OptionSet) super.merge(options);
	}

	@Override
	public final BaseOptions merge(BaseOptions options) {
		return (OptionSet) super.merge(options);
	}

	@Override
	public final BaseOptions reset() {
		return (OptionSet) super.reset();
	}

	@Override
	public final Object clone() {
		// Delegates to copyOptions, so clone and copyOptions yield the same kind of copy.
		return (OptionSet) super.copyOptions();
	}

	@Override
	public final BaseOptions copyOptions() {
		return (OptionSet) super.copyOptions();
	}

	@Override
	public final BaseOptions withType(Class type) {
		return (OptionSet) super.withType(type);
	}

	@Override
	public final BaseOptions withTransform(Transform transform) {
		return (OptionSet) super.withTransform(transform);
	}

	@Override
	public final BaseOptions setOption(SourceMode mode) {
		// Stored as an ordinary value under SourceMode.OPTION, so the setOptionValue override
		// below also applies.
		return (OptionSet) setOptionValue(SourceMode.OPTION, mode);
	}

	@Override
	public final BaseOptions withTimeout(int value) {
		return (OptionSet) super.withTimeout(value);
	}

	@Override
	public final BaseOptions lock() {
		// Sets the flag directly and returns this without calling the superclass.
		isLocked = true;
		return this;
	}

	@Override
	public final BaseOptions withPriority() {
		return (OptionSet) super.withPriority();
	}

	@Override
	public final BaseOptions withSize() {
		return (OptionSet) super.withSize();
	}

	@Override
	public final BaseOptions withHeaders() {
		return (OptionSet) super.withHeaders();
	}

	@Override
	public final BaseOptions withDimensions(int x, int y) {
		return (OptionSet) super.withDimensions(x, y);
	}

	@Override
	public final BaseOptions withRadius(int x) {
		return (OptionSet) super.withRadius(x);
	}

	@Override
	public final BaseOptions withFlags() {
		return (OptionSet) super.withFlags();
	}

	@Override
	public final BaseOptions setOptionValue(Option key, Object value) {
		return (OptionSet) super.setOptionValue(key, value);
	}

	@Override
	public final BaseOptions setCompression(Key2 key) {
		return (OptionSet) super.setCompression(key);
	}

	@Override
	public final BaseOptions enableDefaults(boolean defaults) {
		return (OptionSet) super.enableDefaults(true);
	}
}
