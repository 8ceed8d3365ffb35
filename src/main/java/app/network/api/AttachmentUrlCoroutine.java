/*
 * Kotlin suspend lambda that fetches the download URL of one ElementDetail's attachment and wraps
 * the raw response in a Result. invoke builds a fresh copy through create and runs invokeSuspend.
 * invokeSuspend has no suspension points, so it completes on the first call. The success flag
 * reflects only whether any response text came back.
 */
package app.network.api;

import app.bookcase.model.SessionManager;

import com.caldenor.network.Result;
import com.caldenor.network.beans.sub.ElementDetail;

import kotlin.text.StringsKt;

import kotlin.jvm.functions.Function2;

public final class AttachmentUrlCoroutine extends kotlin.coroutines.jvm.internal.SuspendLambda implements Function2<Object, Object, Object> {
    public final ElementDetail $detail;

    public AttachmentUrlCoroutine(ElementDetail elementDetail, kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        this.$detail = elementDetail;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object obj, kotlin.coroutines.Continuation continuation) {
        return new AttachmentUrlCoroutine(this.$detail, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((AttachmentUrlCoroutine) create(scope, (kotlin.coroutines.Continuation) continuation)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        kotlin.ResultKt.throwOnFailure(obj);
        Result result = new Result<>();
        String host = BaseApi.baseHost;
        ElementDetail detail = this.$detail;
        String elementId = detail.getElementId();
        // For elementId 42 the path becomes /api/mobile/attachment/42/eid/download/attach/url;
        // validTime and token are then appended as encoded query parameters.
        String url = BaseApi.buildUrl(("https://" + host + StringsKt.replace("/api/mobile/attachment/{elementId}/eid/download/attach/url", "{elementId}", elementId, false)),
                BaseApi.buildAuthValues(String.valueOf(SessionManager.validTime), SessionManager.token));
        detail.getTitle();
        String response = NetConnector.doGetWithRetry(url, false, 0, false, 20000);
        // A null or empty body is a failure with a null bean; any other text, even an error
        // payload, counts as success.
        if (response == null || response.length() == 0) {
            result.setSuccess(false);
            result.setResultBean(null);
        } else {
            detail.getTitle();
            result.setSuccess(true);
            result.setResultBean(response);
        }
        return result;
    }
}
