/*
 * Receives a string result, the form WebView.evaluateJavascript reports script values in, and
 * passes it to one static NAEpubWebview handler picked by kind. The kind is fixed at construction,
 * so each instance serves one handler. Kind 0 drops the value, kinds 1 through 28 each map to
 * their own handler, and any other number goes to onShowMarksSpanResult.
 */
package com.caldenor.epubreader.epubReaderMVP;

import android.webkit.ValueCallback;

public final class WebviewJsResultCallback implements ValueCallback<String> {

    /**
     * Callers must use the numbers listed in the switch, since no constants name them.
     */
    public final int kind;

    public WebviewJsResultCallback(int kind) {
        this.kind = kind;
    }

    @Override // android.webkit.ValueCallback
    public final void onReceiveValue(String obj) {
        // Passed on as received, without parsing.
        String str = (String) obj;
        // For example, kind 5 sends the value to onFitImageSizeResult, kind 28 to runBoldJS, and
        // kind 29 or -1 falls to the default handler.
        switch (this.kind) {
            case 0:
                // Kind 0 ignores the result string.
                int defaultValue = EPubReaderActivity.defaultValue;
                break;
            case 1:
                NAEpubWebview.onJsResultCase1(str);
                break;
            case 2:
                NAEpubWebview.onJsResultCase2(str);
                break;
            case 3:
                NAEpubWebview.onJsResultCase3(str);
                break;
            case 4:
                NAEpubWebview.onJsResultCase4(str);
                break;
            case 5:
                NAEpubWebview.onFitImageSizeResult(str);
                break;
            case 6:
                NAEpubWebview.deleteHighlightJS(str);
                break;
            case 7:
                NAEpubWebview.onJsResultCase7(str);
                break;
            case 8:
                NAEpubWebview.onSetBodyTextColorResult(str);
                break;
            case 9:
                NAEpubWebview.stopMediaByJSCall2(str);
                break;
            case 10:
                NAEpubWebview.onJsResultCase10(str);
                break;
            case 11:
                NAEpubWebview.runSpecialJS(str);
                break;
            case 12:
                NAEpubWebview.onSetupSpecialJsResult56(str);
                break;
            case 13:
                NAEpubWebview.onSetupSpecialJsResult57(str);
                break;
            case 14:
                NAEpubWebview.onJsResultCase14(str);
                break;
            case 15:
                NAEpubWebview.onSetupSpecialJsResult47(str);
                break;
            case 16:
                NAEpubWebview.onSetupSpecialJsResult48(str);
                break;
            case 17:
                NAEpubWebview.onSetupSpecialJsResult49(str);
                break;
            case 18:
                NAEpubWebview.onJsResultCase18(str);
                break;
            case 19:
                NAEpubWebview.onJsResultCase19(str);
                break;
            case 20:
                NAEpubWebview.onSetupSpecialJsResult52(str);
                break;
            case 21:
                NAEpubWebview.onSetupSpecialJsResult53(str);
                break;
            case 22:
                NAEpubWebview.onJsResultCase22(str);
                break;
            case 23:
                NAEpubWebview.onJsResultCase23(str);
                break;
            case 24:
                NAEpubWebview.onSetHrefColorResult(str);
                break;
            case 25:
                NAEpubWebview.onSetIndentResult(str);
                break;
            case 26:
                NAEpubWebview.onSetWebviewTextSizeResult(str);
                break;
            case 27:
                NAEpubWebview.onJsResultCase27(str);
                break;
            case 28:
                NAEpubWebview.runBoldJS(str);
                break;
            // Catch-all: any kind without its own case lands here, so an unlisted kind is never
            // rejected.
            default:
                NAEpubWebview.onShowMarksSpanResult(str);
                break;
        }
    }
}
