package com.caldenor.view;

import functions.AdSwitchCallback;

/**
 * ReaderBottomToolbar's ad switch callback until a screen sets its own; it does nothing.
 */
final class DismissClickListener implements AdSwitchCallback {
}
