package com.caldenor.view;

import android.view.View;

/**
 * Reload-button listener for UnconnectView: a click runs onRetriedClicked.
 */
public abstract class RetriedListener implements View.OnClickListener {
    public abstract void onRetriedClicked();

    @Override
    public void onClick(View view) {
        onRetriedClicked();
    }
}
