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
    // The cast requires payload.target to be a CheckoutClickListener2; any other target type
    // throws ClassCastException.
    CheckoutClickListener2 listener = (CheckoutClickListener2) this.payload.target;
    Toast.makeText(listener.context, listener.activity.getResources().getString(R.string.ParentControlPasswordCorrect), Toast.LENGTH_SHORT).show();
    CheckoutActivity activity = listener.activity;
    // Checkout resumes only after the toast, using the step, data and payment the listener
    // captured.
    activity.submitOrder(listener.pageIndex, listener.checkoutData, listener.paymentBean);
  }
}
