package com.caldenor.prisaria;

import account.ui.LoginCallback;

/**
 * Told whether a purchase made through the carrier web flow succeeded.
 */
public interface WebPurchaseCallback extends LoginCallback {
}
