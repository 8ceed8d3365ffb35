/*
 * One-argument callback used by NAEpubWebview, with two modes. Mode 0 takes a JSON string that
 * describes a clicked element. It opens the picture viewer when the element is an image tag with a
 * non-empty src, then reports true or false to the callback. Any other mode takes a number it does
 * not use, re-runs the page-init script and text sizing, and posts a DispatchRunnable that carries
 * the webview and the callback.
 */
package com.caldenor.epubreader.epubReaderMVP;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import kotlin.Unit;
import app.constraints.DispatchRunnable;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import kotlin.text.StringsKt;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

public final class ImageClickHandler extends Lambda implements Function1 {
    public final NAEpubWebview webview;
    public final Function1 callback;

    public ImageClickHandler(NAEpubWebview readerRef, Function1 action, int argData) {
        super(1);
        this.mode = argData;
        this.webview = readerRef;
        this.callback = action;
    }

    @Override
    public final Object invoke(Object obj) {
        Unit result = Unit.INSTANCE;
        Function1 callback = this.callback;

        NAEpubWebview webview = this.webview;
        switch (this.mode) {
            case 0: {
                Map map;
                String json = (String) obj;
                if (json != null) {
                    // The three replacements turn quoted, escaped JSON into plain JSON. For
                    // example, "{\"src\":\"a.png\"}" becomes {\"src\":\"a.png\"}" and then
                    // {"src":"a.png"}. Every backslash is removed, including any inside values.
                    String str = StringsKt.replace(json, "\"{", "{", false);
                    map = null;
                    String adaptMessage = StringsKt.replace(str, "}\"", "}", false);
                    String str2 = StringsKt.replace(adaptMessage, "\\", "", false);
                    try {
                        // Parses into a HashMap from String to String. If parsing throws, map
                        // stays null and the callback receives false.
                        Type type = TypeToken.getParameterized(HashMap.class, String.class, String.class).getType();
                        map = new Gson().fromJson(str2, type);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (map != null) {
                        String str3 = (String) map.get("className");
                        if (str3 == null) {
                            // Missing keys are treated as empty strings, so the checks below never
                            // see null.
                            str3 = "";
                        }
                        String tagName = (String) map.get("tagName");
                        String tagNameStr = tagName != null ? tagName : "";
                        String src = (String) map.get("src");
                        if (src == null) {
                            src = "";
                        }

                        // Both branches open the viewer and report true only when the tag is an
                        // image and src is non-empty. Every other case reports false.
                        if (webview.isImgTag(tagNameStr) && str3.equals("[object SVGAnimatedString]") && src.length() != 0) {
                            webview.openPICActivity(src);
                            callback.invoke(Boolean.TRUE);
                        } else if (webview.isImgTag(tagNameStr) && src.length() != 0) {
                            webview.openPICActivity(src);
                            callback.invoke(Boolean.TRUE);
                        } else {
                            callback.invoke(Boolean.FALSE);
                        }
                    } else {
                        callback.invoke(Boolean.FALSE);
                    }
                } else {
                    callback.invoke(Boolean.FALSE);
                }

                return result;
            }
            // The argument must be a Number, but its value is not used.
            default: {
                ((Number) obj).intValue();
                webview.pageinitJavascriptCall(webview.isDoublePage);
                webview.setWebviewTextSize(webview.activityProvideCurrentTextSize());
                // The callback is not invoked here but passed on inside the posted runnable.
                webview.post(new DispatchRunnable(19, webview, callback));

                return result;
            }
        }
    }

    public final int mode;
}
