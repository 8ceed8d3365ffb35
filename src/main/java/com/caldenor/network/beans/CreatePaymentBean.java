/*
 * Final class with no fields or methods, so instances carry no data.
 */
package com.caldenor.network.beans;

public final class CreatePaymentBean {
}
