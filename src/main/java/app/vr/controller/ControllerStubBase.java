/*
 * Base for ControllerService stubs, passing a null descriptor to its superclass.
 */
package app.vr.controller;

public abstract class ControllerStubBase extends com.google.vr.sdk.common.deps.b_2 implements ControllerService{
  public static final int TRANSACTION_BASE = 0;

  protected ControllerStubBase(){
    super(null);
  }
}
