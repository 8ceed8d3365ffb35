package com.caldenor.prisaria;

import android.widget.Toast;

import app.licenses.CompositeHandler;

public final class ParentControlPasswordTask implements Runnable {
  public final CompositeHandler payload;

  public ParentControlPasswordTask(CompositeHandler compositeHandler) {
    this.payload = compositeHandler;
  }

  @Override
  public final void run() {
    // The cast requires payload.callback to be a CheckoutClickListener; any other callback type
    // throws ClassCastException.
    CheckoutClickListener listener = (CheckoutClickListener) this.payload.callback;
    Toast.makeText(listener.context, listener.activity.getResources().getString(R.string.ParentControlPasswordCorrect), Toast.LENGTH_SHORT).show();
    CheckoutActivity activity = listener.activity;
    // Checkout resumes only after the toast, using the item, payment and option the listener
    // captured.
    activity.continueCheckout(listener.checkoutItem, listener.checkoutPayment, listener.checkoutOption);
  }
}
