/*
 * Holds one value with its kind number and returns it through typed getters, each giving a zero or
 * empty default when the kind differs, as the generated Value does.
 */
package protos;

import com.google.protobuf.ByteString;
import com.google.protobuf.Timestamp;

import java.util.List;
import java.util.Map;

/**
 * Stands in for Firestore's document value proto (google.firestore.v1.Value; firebase-firestore
 * is not served). One value of one kind: getValueTypeCase is 1 null, 2 boolean, 3 integer,
 * 4 double, 5 timestamp, 6 string, 7 bytes, 8 reference, 9 geo point, 10 array, 11 map.
 */
public final class ProtoValue {
    private final int valueTypeCase;
    private final Object value;

    public ProtoValue(int valueTypeCase, Object value) {
        this.valueTypeCase = valueTypeCase;
        this.value = value;
    }

    /**
     * The kind comes back as a plain int in this stub, while the generated Value's
     * getValueTypeCase returns a ValueTypeCase enum.
     */
    public int getValueTypeCase() {
        return valueTypeCase;
    }

    public boolean getBooleanValue() {
        return valueTypeCase == 2 && (Boolean) value;
    }

    public long getIntegerValue() {
        return valueTypeCase == 3 ? (Long) value : 0L;
    }

    public double getDoubleValue() {
        return valueTypeCase == 4 ? (Double) value : 0d;
    }

    public Timestamp getTimestampValue() {
        return valueTypeCase == 5 ? (Timestamp) value : Timestamp.getDefaultInstance();
    }

    public String getStringValue() {
        return valueTypeCase == 6 ? (String) value : "";
    }

    public ByteString getBytesValue() {
        return valueTypeCase == 7 ? (ByteString) value : ByteString.EMPTY;
    }

    public String getReferenceValue() {
        return valueTypeCase == 8 ? (String) value : "";
    }

    public LatLng getGeoPointValue() {
        return valueTypeCase == 9 ? (LatLng) value : new LatLng(0d, 0d);
    }

    public ArrayValue getArrayValue() {
        return valueTypeCase == 10 ? (ArrayValue) value : new ArrayValue(java.util.Collections.<ProtoValue>emptyList());
    }

    public MapValue getMapValue() {
        return valueTypeCase == 11 ? (MapValue) value : new MapValue(java.util.Collections.<String, ProtoValue>emptyMap());
    }

    /** A geo point: latitude and longitude in degrees. */
    public static final class LatLng {
        private final double latitude;
        private final double longitude;

        public LatLng(double latitude, double longitude) {
            this.latitude = latitude;
            this.longitude = longitude;
        }

        public double getLatitude() {
            return latitude;
        }

        public double getLongitude() {
            return longitude;
        }
    }

    /** A list of values. */
    public static final class ArrayValue {
        private final List<ProtoValue> values;

        public ArrayValue(List<ProtoValue> values) {
            this.values = values;
        }

        public int getValuesCount() {
            return values.size();
        }

        public List<ProtoValue> getValuesList() {
            return values;
        }
    }

    /** Named values. */
    public static final class MapValue {
        private final Map<String, ProtoValue> fields;

        public MapValue(Map<String, ProtoValue> fields) {
            this.fields = fields;
        }

        public Map<String, ProtoValue> getFieldsMap() {
            return fields;
        }

        public ProtoValue getFieldOrNull(String key) {
            return fields.get(key);
        }

        public ProtoValue getFieldOrThrow(String key) {
            ProtoValue field = fields.get(key);
            if (field == null) {
                throw new IllegalArgumentException(key);
            }
            return field;
        }
    }
}
