/*
 * Runs one of three actions on a ControllerServiceBridge when posted as a Runnable, chosen by
 * kind. Kind 0 binds to the VR core controller service once, and kind 1 calls the bridge's a
 * method. Any other kind asks the bound service for a count over transaction 10, then either
 * rebinds or notifies all listeners and disconnects.
 */
package app.vr.controller;

import android.content.Intent;
import android.os.Parcel;
import android.os.RemoteException;
import android.util.SparseArray;

import com.google.vr.vrcore.controller.api.ControllerServiceBridge;

public final class ControllerTask implements Runnable{
  public final int kind;
  public final com.google.vr.vrcore.controller.api.ControllerServiceBridge bridge;

  public ControllerTask(com.google.vr.vrcore.controller.api.ControllerServiceBridge bridge, int kind){
    this.kind = kind;
    this.bridge = bridge;
  }

  @Override
  public final void run(){
    switch (kind){
      case 0:
        ControllerServiceBridge controllerBridge = bridge;
        controllerBridge.getClass();
        com.google.vr.vrcore.controller.api.ControllerServiceBridge.b();
        // Flag i is set even when bindService returns false, so a failed bind is reported once and
        // not retried by later kind-0 runs.
        if (!controllerBridge.i){
          Intent intent = new Intent("com.google.vr.vrcore.controller.BIND");
          intent.setPackage("com.google.vr.vrcore");
          // Flag 1 is Context.BIND_AUTO_CREATE, and the bridge itself serves as the connection
          // callback.
          if (!controllerBridge.a.bindService(intent, controllerBridge, 1)){
            controllerBridge.h.a.onServiceUnavailable();
          }
          controllerBridge.i = true;
          return;
        }
        return;
      case 1:
        bridge.a();
        return;
      default:
        ControllerServiceBridge serviceBridge = bridge;
        ControllerServiceBridge.b();
        ControllerService service = serviceBridge.g;
        int activeCount;
        if (service != null){
          try{
            // Assumes g is a ControllerProxy; the reply holds one int and is recycled right after
            // reading it.
            com.google.vr.sdk.common.deps.a_2 proxy = (ControllerProxy) service;
            Parcel reply = proxy.transactAndReadException(10, proxy.obtainAndWriteInterfaceToken());
            activeCount = reply.readInt();
            reply.recycle();
          }catch (RemoteException e){
            int capacity = String.valueOf(e).length() + 54;
            new StringBuilder(capacity);
            activeCount = 0;
          }
        } else{
          activeCount = 0;
        }
        // Rebinds while the service still reports a positive count, otherwise tells every listener it is gone.
        if (activeCount > 0){
          if (serviceBridge.i){
            serviceBridge.d();
          }
        } else{
          SparseArray listeners = serviceBridge.f;
          int size = listeners.size();
          // The SparseArray key is passed as the first argument. Null
          // entries are skipped.
          for (int i = 0; i < size; i++){
            com.google.vr.vrcore.controller.api.b_2 listener = (com.google.vr.vrcore.controller.api.b_2) listeners.valueAt(i);
            if (listener != null){
              listener.a.onControllerStateChanged(listeners.keyAt(i), 0);
            }
          }
          ControllerServiceBridge.b();
          // Cleared only after every listener has been told, so each one receives the state change
          // before removal.
          listeners.clear();
          serviceBridge.h.a.onServiceDisconnected();
        }
        return;
    }
  }
}
