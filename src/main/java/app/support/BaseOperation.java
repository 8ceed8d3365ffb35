/*
 * Empty abstract base that implements the raw FacebookCallback interface and leaves its methods to
 * subclasses.
 */
package app.support;

import com.facebook.FacebookCallback;

public abstract class BaseOperation implements FacebookCallback {
}
