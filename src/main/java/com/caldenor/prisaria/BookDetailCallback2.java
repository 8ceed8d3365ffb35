/*
 * Kotlin Function1 callback that stores the received ElementDetail in the held Message's obj field
 * and sends that message through the activity's sessionListener handler, then returns Unit. The
 * message's other fields are left as its creator set them.
 */
package com.caldenor.prisaria;

import android.os.Message;

import com.caldenor.network.beans.sub.ElementDetail;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class BookDetailCallback2 implements Function1 {
    public final BookDetailActivity activity;
    public final Message message;

    public BookDetailCallback2(BookDetailActivity bookDetailActivity, Message message) {
        this.activity = bookDetailActivity;
        this.message = message;
    }

    @Override // functions.Function1
    public final Object invoke(Object obj) {
        ElementDetail elementDetail = (ElementDetail) obj;
        BookDetailActivity bookDetailActivity = this.activity;
        int i = BookDetailActivity.defaultType;
        Message message = this.message;
        message.obj = elementDetail;
        // Android does not allow a Message that is already queued to be sent again, so each
        // instance should be invoked at most once.
        bookDetailActivity.sessionListener.sendMessage(message);
        return Unit.INSTANCE;
    }
}
