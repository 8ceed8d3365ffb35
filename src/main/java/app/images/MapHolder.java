package app.images;

import java.util.HashMap;
import java.util.Map;

/** Decoded images kept by key; BitmapScaler empties it when memory runs short. */
public final class MapHolder {
    public static final Map entries = new HashMap();
}
