/*
 * Multipart request body that reports upload progress. Each addPart refreshes contentLength, and
 * writeTo routes the bytes through a ProgressOutputStream that reads this entity's length and
 * listener.
 */
package app.network.api;

import java.io.IOException;
import java.io.OutputStream;

import org.apache.http.entity.mime.FormBodyPart;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.ContentBody;

public final class ProgressMultipartEntity extends MultipartEntity {
    /**
     * Total body size, recomputed after each part is added; ProgressOutputStream passes it as the
     * total in every progress call.
     */
    public long contentLength = 0;
    public androidx.appcompat.app.l_2 listener;

    public ProgressMultipartEntity(HttpMultipartMode httpMultipartMode) {
        super(httpMultipartMode);
    }

    @Override
    public final void addPart(FormBodyPart formBodyPart) {
        super.addPart(formBodyPart);
        this.contentLength = getContentLength();
    }

    @Override
    public final void writeTo(OutputStream outputStream) throws IOException {
        // A new counting stream is made for each write, so a body that is sent again counts from
        // zero.
        super.writeTo(new ProgressOutputStream(this, outputStream, this.listener));
    }

    @Override
    public final void addPart(String name, ContentBody contentBody) {
        super.addPart(name, contentBody);
        this.contentLength = getContentLength();
    }
}
