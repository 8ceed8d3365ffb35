package com.caldenor.epubreader.epubReaderMVP;

/**
 * Posted by the web view client to reset a webview flag after a link was handled.
 */
public final class ClientFlagRunnable implements Runnable {
    public final int action;
    public final EpubWebViewClient3 client;

    public ClientFlagRunnable(EpubWebViewClient3 client, int action) {
        this.action = action;
        this.client = client;
    }

    @Override
    public final void run() {
        // Runs 100 ms after EpubWebViewClient3 handles a link.
        switch (action) {
            case 0:
                client.webview.setJumpingInternalLink(false);
                return;
            // Every action other than 0 re-enables isReadyToShow.
            default:
                client.webview.setReadyToShow(true);
                return;
        }
    }
}
