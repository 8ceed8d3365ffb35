package com.caldenor.prisaria;

public class WebPurchaseCallback {
}
