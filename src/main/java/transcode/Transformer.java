package transcode;

import app.options.Options;
import com.bumptech.glide.load.engine.Resource;

/** Turns a decoded resource into a drawable resource. */
public interface Transformer {
    Resource transformDrawable(Resource resource, Options options);
}
