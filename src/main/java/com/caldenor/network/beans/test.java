/*
 * Declares an empty public class with no fields or methods.
 */
package com.caldenor.network.beans;

public class test {
}
