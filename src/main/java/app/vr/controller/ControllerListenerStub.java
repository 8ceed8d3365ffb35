/*
 * Binder stub for the controller service listener interface that holds its bridge through a
 * WeakReference, so the stub alone does not keep the bridge reachable. Code 1 replies with 25.
 * Code 2 reads an action and, if the bridge still exists and the action is 1, posts a
 * ControllerTask of kind 2 on the bridge's b. Other codes return false.
 */
package app.vr.controller;

import android.os.Parcel;

import com.google.vr.vrcore.controller.api.ControllerServiceBridge;

import java.lang.ref.WeakReference;
import java.util.concurrent.atomic.AtomicInteger;

public final class ControllerListenerStub extends com.google.vr.sdk.common.deps.b_2{
  public final WeakReference bridgeRef;

  public ControllerListenerStub(ControllerServiceBridge bridge){
    super("com.google.vr.vrcore.controller.api.IControllerServiceListener");
    this.bridgeRef = new WeakReference(bridge);
  }

  @Override
  public final boolean dispatchTransaction(int code, Parcel parcelIn, Parcel parcelOut, int flags){
    if (code != 1){
      if (code != 2) return false;
      int action = parcelIn.readInt();
      ControllerServiceBridge serviceBridge = (ControllerServiceBridge) bridgeRef.get();
      if (serviceBridge != null){
        if (action == 1){
          serviceBridge.b.post(new ControllerTask(serviceBridge, 2));
        } else{
          AtomicInteger counter = ControllerServiceBridge.j;
        }
      }
    } else{
      parcelOut.writeNoException();
      parcelOut.writeInt(25);
    }
    return true;
  }
}
