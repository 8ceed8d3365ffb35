/*
 * Holds one shared ItemDiffCallback, built with argument 1, for lists to reuse.
 */
package app.ui.holder;

import app.billing.ItemDiffCallback;

public abstract class Defaults {
    public static final ItemDiffCallback dispatcher = new ItemDiffCallback(1);
}
