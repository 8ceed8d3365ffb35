/*
 * Decodes incoming Binder transactions for the controller listener interface and forwards each to
 * a listener found through field a of the a_2 subclass. This stub therefore only works when the
 * concrete object is an a_2. Code 1 answers with 25, code 2 relays a state change and code 9
 * writes back the listener's options. Codes 10 to 12 unparcel an event, pass it the listener's c
 * value, deliver it, then call its f method. Every handled code returns true even when no listener
 * is found; unknown codes return false.
 */
package app.vr.controller;

import android.os.Parcel;

import com.google.vr.vrcore.controller.api.ControllerEventPacket;
import com.google.vr.vrcore.controller.api.ControllerEventPacket2;
import com.google.vr.vrcore.controller.api.ControllerListenerOptions;
import com.google.vr.vrcore.controller.api.ControllerOrientationEvent;
import com.google.vr.vrcore.controller.api.ControllerServiceBridge;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public abstract class ControllerEventStub extends com.google.vr.sdk.common.deps.b_2{
  public ControllerEventStub(String descriptor){
    super(descriptor);
  }

  @Override
  public final boolean dispatchTransaction(int code, Parcel in, Parcel out, int flags){
    switch (code){
      case 1:
        out.writeNoException();
        out.writeInt(25);
        break;
      case 2:
        // The two ints are read in the sender's order: state id first, then event type.
        int stateId = in.readInt();
        int eventType = in.readInt();
        com.google.vr.vrcore.controller.api.b_2 eventListener = (com.google.vr.vrcore.controller.api.b_2) ((com.google.vr.vrcore.controller.api.a_2) this).a.get();
        if (eventListener != null) eventListener.a.onControllerStateChanged(stateId, eventType);
        break;
      default:
        switch (code){
          case 9:
            com.google.vr.vrcore.controller.api.b_2 listener = (com.google.vr.vrcore.controller.api.b_2) ((com.google.vr.vrcore.controller.api.a_2) this).a.get();
            // With no listener the reply still carries a null options object rather than failing.
            ControllerListenerOptions options = listener == null ? null : listener.b;
            out.writeNoException();
            com.google.vr.sdk.common.deps.c_2.b(out, options);
            break;
          case 10:
            ControllerEventPacket packet = com.google.vr.sdk.common.deps.c_2.a(in, ControllerEventPacket.CREATOR);
            com.google.vr.vrcore.controller.api.b_2 packetListener = (com.google.vr.vrcore.controller.api.b_2) ((com.google.vr.vrcore.controller.api.a_2) this).a.get();
            // The packet has already been read, so returning early only skips delivery; the
            // transaction still counts as handled.
            if (packetListener == null) break;
            packet.h(packetListener.c);
            packetListener.a.onControllerEventPacket(packet);
            packet.f();
            break;
          case 11:
            ControllerOrientationEvent orientationEvent = com.google.vr.sdk.common.deps.c_2.a(in, ControllerOrientationEvent.CREATOR);
            com.google.vr.vrcore.controller.api.b_2 orientationListener = (com.google.vr.vrcore.controller.api.b_2) ((com.google.vr.vrcore.controller.api.a_2) this).a.get();
            if (orientationListener == null) break;
            orientationEvent.b = orientationListener.c;
            orientationListener.a.onControllerRecentered(orientationEvent);
            break;
          case 12:
            ControllerEventPacket2 packet2 = com.google.vr.sdk.common.deps.c_2.a(in, ControllerEventPacket2.CREATOR);
            com.google.vr.vrcore.controller.api.b_2 packetListener2 = (com.google.vr.vrcore.controller.api.b_2) ((com.google.vr.vrcore.controller.api.a_2) this).a.get();
            if (packetListener2 == null) break;
            AtomicInteger counter = ControllerServiceBridge.j;
            if (packet2.q != 0L){
              TimeUnit.MILLISECONDS.convert(System.nanoTime(), TimeUnit.NANOSECONDS);
            }
            packet2.h(packetListener2.c);
            packetListener2.a.onControllerEventPacket2(packet2);
            packet2.f();
            break;
          default:
            // Any code other than 1, 2, 9, 10, 11 and 12 is reported to the caller as unhandled.
            return false;
        }
    }
    return true;
  }
}
