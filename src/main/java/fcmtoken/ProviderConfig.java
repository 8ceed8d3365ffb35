package fcmtoken;

import java.util.HashMap;

import app.support.MultiPurposeHolder;
import encoderdefaults.DefaultEncoders;
import encoding.ValueEncoder;
import events.EventEnvelope;
import com.google.firebase.messaging.reporting.MessagingClientEventExtension;

/**
 * Holds one shared MultiPurposeHolder built when the class loads. It maps ProviderConfig,
 * MessagingClientEventExtension and EventEnvelope to their serializer instances.
 */
public abstract class ProviderConfig {

    public static final MultiPurposeHolder config;

    static {
        final HashMap serializeMap = new HashMap();
        final HashMap deserializeMap = new HashMap();
        final ValueEncoder contextKey = DefaultEncoders.FALLBACK;
        // Each type gets a serializer entry and is removed from the deserializer map, so these
        // classes appear in the serializer map only.
        serializeMap.put(ProviderConfig.class, BookListAdapter.INSTANCE);
        deserializeMap.remove(ProviderConfig.class);
        serializeMap.put(MessagingClientEventExtension.class, OnboardSkipListener.INSTANCE);
        deserializeMap.remove(MessagingClientEventExtension.class);
        serializeMap.put(EventEnvelope.class, ActionClickListener.INSTANCE);
        deserializeMap.remove(EventEnvelope.class);
        // Snapshot references (no shared states)
        final HashMap serializeCopy = new HashMap(serializeMap);
        final HashMap deserializeCopy = new HashMap(deserializeMap);
        config = new MultiPurposeHolder(false, serializeCopy, deserializeCopy, contextKey);
    }

}
