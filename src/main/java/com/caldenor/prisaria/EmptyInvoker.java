/*
 * A Kotlin Function0 whose invoke ignores the stored action code and always returns null.
 */
package com.caldenor.prisaria;

import kotlin.jvm.functions.Function0;

public final class EmptyInvoker implements Function0 {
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
