package com.caldenor.prisaria;

import function.VoidCallback;

/**
 * Always returns null and ignores `action`.
 */
public final class EmptyInvoker implements VoidCallback {
  public final int action;

  public EmptyInvoker(int action) {
    super();

    this.action = action;
  }

  @Override
  public final Object invoke() {
    return null;
  }
}
