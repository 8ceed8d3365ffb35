/*
 * Wraps a remote IBinder and interface token as a ControllerService, taking all behaviour from its
 * base class.
 */
package app.vr.controller;

import android.os.IBinder;

public final class ControllerProxy extends com.google.vr.sdk.common.deps.a_2 implements ControllerService{
  public ControllerProxy(IBinder iBinder, String interfaceToken){
    super(iBinder, interfaceToken);
  }
}
