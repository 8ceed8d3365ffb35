/*
 * Eases animation progress with the quintic curve f(x) = (x - 1)^5 + 1, which starts fast and
 * settles at 1; the variant field only selects a switch case.
 */
package app.animation;

import android.view.animation.Interpolator;

public final class QuintEaseOutInterpolator implements Interpolator {
  public final int variant;

  public QuintEaseOutInterpolator(int variant) {
    this.variant = variant;
  }

  @Override
  public final float getInterpolation(float input) {
    // every variant applies the same quintic ease-out curve
    switch (variant) {
    case 0: {
      // Shifting the input by one puts the flat end of the curve at 1: input 0.5 gives t = -0.5,
      // t^5 = -0.03125 and a result of 0.96875, while input 0 gives 0 and input 1 gives 1.
      float t = input - 1.0F;
      return t * t * t * t * t + 1.0F;
    }
    case 1: {
      float t = input - 1.0F;
      return t * t * t * t * t + 1.0F;
    }
    case 2: {
      float t = input - 1.0F;
      return t * t * t * t * t + 1.0F;
    }
    default: {
      float t = input - 1.0F;
      return t * t * t * t * t + 1.0F;
    }
    }
  }

}
