package app.network.api;

import app.bookcase.model.SessionManager;

import com.caldenor.network.Result;
import com.caldenor.network.beans.sub.ElementDetail;

import kotlin.text.StringsKt;

import kotlin.jvm.functions.Function2;

/**
 * Fetches the attachment download URL for one element and wraps the response in a Result.
 */
public final class AttachmentUrlCoroutine extends rj.h_2 implements Function2 {
    public final ElementDetail $detail;

    public AttachmentUrlCoroutine(ElementDetail elementDetail, pj.f_2 continuation) {
        super(continuation, 2);
        this.$detail = elementDetail;
    }

    @Override
    public final pj.f_2 create(Object obj, pj.f_2 continuation) {
        // Each start builds a fresh instance bound to the same detail.
        return new AttachmentUrlCoroutine(this.$detail, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((AttachmentUrlCoroutine) create(scope, (pj.f_2) continuation)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        h2.a_2.q(obj);
        Result result = new Result<>();
        String host = BaseApi.baseHost;
        ElementDetail detail = this.$detail;
        String elementId = detail.getElementId();
        // The element id is substituted into the path, and the session's validTime and token are
        // appended as query parameters.
        String url = BaseApi.putKeyAndToken2URL(("https://" + host + StringsKt.replace("/api/mobile/attachment/{elementId}/eid/download/attach/url", "{elementId}", elementId, false)),
                BaseApi.loadData(String.valueOf(SessionManager.validTime), SessionManager.token));
        detail.getTitle();
        String response = NetConnector.fetch(url, false, 0, false, 20000);
        // A null or empty response becomes a failure with a null bean.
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
