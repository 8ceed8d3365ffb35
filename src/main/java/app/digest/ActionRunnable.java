/*
 * Runnable that shows the text-to-speech unsupported dialog for the content fragment reached
 * through holder.owner.controller.
 */
package app.digest;

public final class ActionRunnable implements Runnable {
   public final int mode;
   public final TtsInitListener holder;

   public ActionRunnable(TtsInitListener _holder, int mode) {
      this.mode = mode;
      holder = _holder;
   }

   @Override
   public final void run() {
      // Both branches do the same thing, so any mode value shows that dialog; holder and its owner
      // must be non-null when run executes.
      switch (mode) {
         case 0:
            TtsInitListener rawHolder = holder;
            DigestContentFragment frag = rawHolder.owner.controller;
            DigestContentFragment.showTtsUnsupportedDialog(frag);
            return;
         default:
            TtsInitListener rawHolder1 = holder;
            frag = rawHolder1.owner.controller;
            DigestContentFragment.showTtsUnsupportedDialog(frag);
      }
   }
}
