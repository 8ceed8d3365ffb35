/*
 * Handles the result of a tap check on the reader's web view and reports TRUE or FALSE through the
 * callback. The constructor that takes the event first builds mode 0, which receives a Boolean.
 * The constructor that takes the web view first builds mode 1, which receives a description of the
 * tapped element as a JSON string. Mode 1 picks an action from the element's class name and tag,
 * and may hand a new mode 0 instance to the chapter video check.
 */
package com.caldenor.epubreader.epubReaderMVP;

import android.net.Uri;
import android.view.MotionEvent;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

import kotlin.Unit;
import app.epub.Annotation;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import kotlin.text.StringsKt;

public final class WebTapCallback extends Lambda implements Function1 {

    /**
     * Set to 0 or 1 by the constructor used; it selects the branch of invoke.
     */
    public final int caseIndex;

    public final MotionEvent event;
    public final NAEpubWebview webview;
    public final Function1 callback;

    public WebTapCallback(MotionEvent event, NAEpubWebview webview, Function1 callback) {
        super(1);
        this.caseIndex = 0;
        this.event = event;
        this.webview = webview;
        this.callback = callback;
    }

    @Override
    public final Object invoke(Object object) {
        Unit unit = Unit.INSTANCE;
        Function1 mCallback = this.callback;
        MotionEvent e = this.event;
        NAEpubWebview webview = this.webview;
        switch(this.caseIndex) {
            case 0: {
                // Mode 0 calls the callback only with FALSE, and only when the Boolean is false,
                // an event exists and the current web view shows no action menu. In every other
                // case the callback is not called.
                if (!(Boolean) object && e != null) {
                    if (!((EPubReaderActivity) webview.readerActivity).currentWebview().isActionMenuShow()) {
                        mCallback.invoke(Boolean.FALSE);
                    }
                }
                return unit;
            }
            default: {
                String result = (String) object;
                // The tap check flag is cleared before any parsing, so it is reset even when the
                // result is null or cannot be parsed.
                webview.setCheckTap(false);
                if (result != null) {
                    // Removes the quotes around a string-wrapped object and then every backslash,
                    // so "{\"tagName\":\"video\"}" with its outer quotes becomes
                    // {"tagName":"video"}.
                    String unquoted = StringsKt.replace(StringsKt.replace(result, "\"{", "{", false), "}\"", "}", false);
                    String videoName = "";
                    String json = StringsKt.replace(unquoted, "\\", "", false);
                    Map map;
                    try {
                        // Parses into a map of string to string; a parse failure leaves the map
                        // null, and the callback then receives FALSE.
                        Type type = TypeToken.getParameterized(HashMap.class, String.class, String.class).getType();
                        map = (Map) new Gson().fromJson(json, type);
                    }
                    catch (Exception e2) {
                        e2.printStackTrace();
                        map = null;
                    }
                    if (map != null) {
                        String className = (String) map.get("className");
                        if (className == null) {
                            className = "";
                        }
                        String attribute = (String) map.get("attribute");
                        if (attribute == null) {
                            attribute = "";
                        }
                        String tagName = (String) map.get("tagName");
                        if (tagName == null) {
                            tagName = "";
                        }
                        // The branches are tried in order, and the highlight and note checks look
                        // for a substring of the class name. When no reader activity is attached,
                        // these two branches end without calling the callback.
                        if (StringsKt.contains(className, webview.PubuHighLight, false)) {
                            if (webview.readerActivity != null) {
                                webview.createActionMenu(AnnotationMode.EDIT_HIGHLIGHT, attribute);
                                mCallback.invoke(Boolean.TRUE);
                            }
                        } else if (StringsKt.contains(className, webview.PubuNote, false)) {
                            if (webview.readerActivity != null) {
                                EPubReaderActivity ePubReaderActivity = (EPubReaderActivity) webview.readerActivity;
                                Annotation usermark = ePubReaderActivity.getEpubReaderPresenter().findBookmark(attribute);
                                if (usermark != null) {
                                    ePubReaderActivity.showBookmarkNote(usermark, false);
                                }
                                mCallback.invoke(Boolean.TRUE);
                            }
                        } else if (webview.isVideoTag(tagName)) {
                            String src = (String) map.get("src");
                            if (src != null) {
                                // Video file name taken from the source path
                                try {
                                    if (src.lastIndexOf("/") != -1) {
                                        // Takes the file name between the last slash and the last
                                        // dot and URL-decodes it, so "media/my%20clip.mp4" gives
                                        // "my clip". If there is no dot after the slash, the
                                        // substring throws, the error is caught and the name stays
                                        // empty.
                                        String fileName = src.substring(src.lastIndexOf("/") + 1, src.lastIndexOf("."));
                                        videoName = Uri.decode(fileName);
                                    }
                                } catch (Exception e3) {
                                    e3.printStackTrace();
                                }
                            }
                            // Tags equal to the AUDIO constant are not played, but the callback
                            // still receives TRUE.
                            if (webview.readerActivity != null && !tagName.equals(webview.AUDIO)) {
                                EPubReaderActivity ePubReaderActivity = (EPubReaderActivity) webview.readerActivity;
                                ePubReaderActivity.playVideo(videoName);
                                webview.isChapterContainVideo(webview.getEpubbook(), webview.getCurrentChapterIndex(), ReaderDefaults.SECOND);
                            }
                            mCallback.invoke(Boolean.TRUE);
                        } else if (webview.isImgTag(tagName) && className.equals("[object SVGAnimatedString]")) {
                            if (webview.readerActivity != null) {
                                EPubReaderActivity ePubReaderActivity = (EPubReaderActivity) webview.readerActivity;
                                ePubReaderActivity.playVideo("");
                                webview.isChapterContainVideo(webview.getEpubbook(), webview.getCurrentChapterIndex(),
                                        new WebTapCallback(e, webview, mCallback));
                            } else {
                                mCallback.invoke(Boolean.FALSE);
                            }
                        } else if (webview.isImgTag(tagName) && map.get("src") != null) {
                            mCallback.invoke(Boolean.FALSE);
                        } else {
                            String isHasOnclick = (String) map.get("isHasOnclick");
                            // Any other element receives TRUE only when isRectTag accepts its tag
                            // and onclick flag; a missing flag is passed as an empty string.
                            if (webview.isRectTag(tagName, isHasOnclick != null ? isHasOnclick : "")) {
                                mCallback.invoke(Boolean.TRUE);
                            } else {
                                mCallback.invoke(Boolean.FALSE);
                            }
                        }
                    } else {
                        mCallback.invoke(Boolean.FALSE);
                    }
                } else {
                    mCallback.invoke(Boolean.FALSE);
                }
                return unit;
            }
        }
    }

    /**
     * Mode 1; it sets the same fields as the other constructor, taking its arguments in a
     * different order.
     */
    public WebTapCallback(NAEpubWebview webview, Function1 callback, MotionEvent event) {
        super(1);
        this.caseIndex = 1;
        this.webview = webview;
        this.callback = callback;
        this.event = event;
    }


}
