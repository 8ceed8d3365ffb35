/*
 * Builds a FrameWriter over a sink and a FrameReader over a socket.
 */
package app.net.http2;

import io.Socket2;
import okio.BufferedSink;

public interface ProtocolFactory {

 FrameWriter newFrameWriter(BufferedSink sink, boolean client);

	FrameReader newFrameReader(Socket2 source, boolean client);
}
