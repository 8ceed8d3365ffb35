/*
 * Empty interface; it declares no methods, so implementing it adds no behaviour.
 */
package com.caldenor.view;

public interface PhotoSelectionCallback
{
}
