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
}
