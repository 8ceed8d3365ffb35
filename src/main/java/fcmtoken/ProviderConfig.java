/*
 * Builds one static encoder holder when the class loads. It gathers the encoders registered by
 * firebase-messaging's generated config into two maps and adds a fallback for types that have
 * none.
 */
package fcmtoken;

import java.util.HashMap;

import app.support.MultiPurposeHolder;

import com.google.firebase.encoders.EncodingException;
import com.google.firebase.encoders.ObjectEncoder;
import com.google.firebase.encoders.ValueEncoder;
import com.google.firebase.encoders.config.EncoderConfig;
import com.google.firebase.messaging.AutoProtoEncoderDoNotUseEncoder;

/**
 * Holds one shared MultiPurposeHolder built when the class loads. It maps firebase-messaging's
 * ProtoEncoderDoNotUse, MessagingClientEventExtension and MessagingClientEvent to their serializer
 * instances, as the library's generated encoder config registers them.
 */
public abstract class ProviderConfig {

    public static final MultiPurposeHolder config;

    static {
        final HashMap serializeMap = new HashMap();
        final HashMap deserializeMap = new HashMap();
        // Fallback for types with no registered encoder; it always throws EncodingException naming
        // the value's class.
        final ObjectEncoder contextKey = (value, context) -> {
            throw new EncodingException("Couldn't find encoder for type " + value.getClass().getCanonicalName());
        };
        AutoProtoEncoderDoNotUseEncoder.CONFIG.configure(new EncoderConfig() {
            @Override
            public EncoderConfig registerEncoder(Class type, ObjectEncoder encoder) {
                serializeMap.put(type, encoder);
                deserializeMap.remove(type);
                return this;
            }

            @Override
            public EncoderConfig registerEncoder(Class type, ValueEncoder encoder) {
                deserializeMap.put(type, encoder);
                serializeMap.remove(type);
                return this;
            }
        });
        // Snapshot references (no shared states)
        final HashMap serializeCopy = new HashMap(serializeMap);
        final HashMap deserializeCopy = new HashMap(deserializeMap);
        config = new MultiPurposeHolder(false, serializeCopy, deserializeCopy, contextKey);
    }

}
