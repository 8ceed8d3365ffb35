package transcode;

import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.resource.bytes.BytesResource;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.util.ByteBufferUtil;

import app.options.Options;

/**
 * Turns a GIF drawable resource into the bytes of its GIF data.
 */
public final class ConfigBuilder {
    public Resource transformDrawable(Resource resource, Options options) {
        GifDrawable gif = (GifDrawable) resource.get();
        return new BytesResource(ByteBufferUtil.toBytes(gif.getBuffer()));
    }
}
