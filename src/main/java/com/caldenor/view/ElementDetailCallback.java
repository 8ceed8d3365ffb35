package com.caldenor.view;

import com.caldenor.network.beans.sub.ElementDetail;

/**
 * onElementLoaded receives the detail; the other three callbacks take no arguments.
 */
public abstract interface ElementDetailCallback
{
  public abstract void onElementLoaded(ElementDetail detail);
  
  public abstract void onReset();
  
  public abstract void onRetry();
  
  public abstract void onShow();

  /** RatingDialogFragment closing with the rating code (0 later, 1 don't, 5 once its stars and comment are sent); the owner reloads. */
  public default void finishRateClose(int code)
  {
    onRetry();
  }
}
