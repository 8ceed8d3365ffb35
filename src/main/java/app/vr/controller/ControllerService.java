/*
 * Marker interface tying controller proxies and stubs to Android's IInterface.
 */
package app.vr.controller;

import android.os.IInterface;

public interface ControllerService extends IInterface{
}
