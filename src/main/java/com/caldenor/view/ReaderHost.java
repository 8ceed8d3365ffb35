/*
 * Empty marker interface with no methods and no behavior of its own.
 */
package com.caldenor.view;

public interface ReaderHost {
}
