/*
 * Suspend lambda that asks the loaded page whether its resources are ready by evaluating a script
 * in the webview. The answer goes to a ResourceReadyCallback bound to the same webview, position,
 * chapter index and payload. The script returns the string 'no_method' when the page defines no
 * allResourceOk function, so the callback can tell a page without the check apart from one whose
 * resources are not ready.
 */
package com.caldenor.epubreader.epubReaderMVP;

import kotlinx.coroutines.CoroutineScope;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.coroutines.Continuation;
import kotlin.Unit;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.ResultKt;

public final class ResourceCheckCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final NAEpubWebview webview;
    public final int position;
    public final int chapterIndex;
    public final Object payload;

    public ResourceCheckCoroutine(NAEpubWebview webview, int position, int chapterIndex,
                                  Object payload, Continuation completion) {
        super(2, completion);
        this.webview = webview;
        this.position = position;
        this.chapterIndex = chapterIndex;
        this.payload = payload;
    }

    @Override
    @Nullable
    public final Object invokeSuspend(@Nullable Object obj) {
        // A failed resume value is rethrown here, so the script is never evaluated in that case.
        ResultKt.throwOnFailure(obj);
        int position = this.position;
        NAEpubWebview webview = this.webview;
        // evaluateJavascript returns at once. The result arrives later on the callback as a
        // JSON-encoded string.
        webview.evaluateJavascript("(typeof allResourceOk === 'function') ? allResourceOk() : 'no_method';", new ResourceReadyCallback(
                webview, position, this.chapterIndex, this.payload
        ));
        return Unit.INSTANCE;
    }

    @Override
    @NotNull
    public final Continuation create(@Nullable Object obj, @NotNull Continuation continuation2) {
        // The copy keeps all four bound values; only the continuation is new.
        Continuation resourceCheckCoroutine = new ResourceCheckCoroutine(
                this.webview, this.position, this.chapterIndex,
                this.payload, continuation2
        );

        return resourceCheckCoroutine;
    }

    @Override
    @Nullable
    public final Object invoke(@Nullable Object obj, @NotNull Object p) {
        // Builds the copy and runs its body immediately with Unit. Because the body only schedules
        // the script, this returns Unit without waiting for the page.
        Object collection = ((ResourceCheckCoroutine) create((CoroutineScope) obj, (Continuation) p)).invokeSuspend(Unit.INSTANCE);
        return collection;
    }
}
