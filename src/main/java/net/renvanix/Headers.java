/*
 * Prebuilt header constants for reuse across requests: https and http on the pseudo scheme key,
 * GET and POST on the pseudo method key, the application/grpc content type, and te: trailers.
 */
package net.renvanix;

import frame.Header;
import rpc.GrpcUtil;
import stream.ByteString;

public abstract class Headers {
    public static final Header CONTENT_TYPE_GRPC;
    public static final Header METHOD_GET;
    public static final Header METHOD_POST;
    public static final Header SCHEME_HTTP;
    public static final Header SCHEME_HTTPS;
    public static final Header TE_TRAILERS;

    static {
        ByteString byteString = Header.PSEUDO_SCHEME;
        SCHEME_HTTPS = new Header(byteString, "https");
        SCHEME_HTTP = new Header(byteString, "http");
        ByteString methodKey = Header.PSEUDO_METHOD;
        METHOD_POST = new Header(methodKey, "POST");
        METHOD_GET = new Header(methodKey, "GET");
        CONTENT_TYPE_GRPC = new Header(GrpcUtil.CONTENT_TYPE.KEY, "application/grpc");
        TE_TRAILERS = new Header("te", "trailers");
    }
}
