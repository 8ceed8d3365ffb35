/*
 * Turns user values into Firestore value protos and records, in the parse context's accumulator,
 * the field paths written and the field transforms to apply. parseData is the entry point: it
 * rejects Java arrays, converts the object through sa.k_2.h, encodes it with encodeValue and keeps
 * only a result whose N() is 11. encodeValue works on the runtime type. Maps and lists recurse
 * with fresh child contexts. FieldValue sentinels (ja.o_2) record a path or transform and return
 * null, so the parent map leaves that key out. Scalars become single-field values. target is read
 * only when a document reference is checked and named.
 */
package util;

import com.google.firebase.Timestamp;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.protobuf.ByteString;
import com.google.protobuf.e0_2;

import ja.s_2;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import reader.shared.g1_2;
import reader.shared.h1_2;
import reader.shared.x_2;
import reader.shared.z_2;

/**
 * Firestore's user-data reader (values to Value protos), moved here from LifecycleHelper, whose
 * role it was with a DatabaseId as target. It copies internals of firebase-firestore, which is
 * not served; nothing calls it, so it stays out of the build.
 */
public final class UserDataEncoder {
    // The database id that document references must belong to.
    public Object target;

    /**
     * target is stored untyped and cast to oa.f_2 only when a document reference is encoded, so a
     * wrong type fails there and not here.
     */
    public UserDataEncoder(Object databaseId) {
        this.target = databaseId;
    }

    /**
     * Seconds come from a and nanoseconds from b, cut to whole microseconds by integer division;
     * for example 123456789 nanoseconds becomes 123456000. Date values also come here, through a
     * Timestamp built from the Date, so both encode the same way.
     */
    public static h1_2 timestampToValue(Timestamp timestamp) {
        // Firestore stores timestamps with microsecond precision.
        int nanos = (timestamp.b / 1000) * 1000;
        e0_2 valueBuilder = h1_2.O();
        e0_2 timestampBuilder = com.google.protobuf.Timestamp.w();
        // Every field set in this file follows the same pattern: d() is called on the builder,
        // then a static setter writes into the partly built message b.
        timestampBuilder.d();
        com.google.protobuf.Timestamp.r((com.google.protobuf.Timestamp) timestampBuilder.b, timestamp.a);
        timestampBuilder.d();
        com.google.protobuf.Timestamp.s((com.google.protobuf.Timestamp) timestampBuilder.b, nanos);
        valueBuilder.d();
        // The timestamp is finished with b(), then stored into the value under construction, which
        // is finished and returned.
        h1_2.r((h1_2) valueBuilder.b, (com.google.protobuf.Timestamp) timestampBuilder.b());
        return (h1_2) valueBuilder.b();
    }

    /**
     * Converts a user value into a Firestore value proto, recording field paths and
     * field transforms in the parse context's accumulator.
     */
    public h1_2 encodeValue(Object obj, c3.k_2 receiverHolder) {
        if (obj instanceof Map) {
            Map map = (Map) obj;
            oa.j_2 fieldPath = (oa.j_2) receiverHolder.d;
            // An empty map has no children that would add paths, so its own path is added to the
            // accumulator's HashSet here, unless the path is null or h() is true.
            if (map.isEmpty()) {
                if (fieldPath != null && !fieldPath.h()) {
                    ((HashSet) ((d5.a_2) receiverHolder.c).c).add(fieldPath);
                }
                g1_2 emptyBuilder = h1_2.O();
                emptyBuilder.h(z_2.s());
                return (h1_2) emptyBuilder.b();
            }
            x_2 mapBuilder = z_2.x();
            Iterator iterator = map.entrySet().iterator();
            while (true) {
                if (iterator.hasNext()) {
                    Map.Entry entry = (Map.Entry) iterator.next();
                    // Each key must be a String. A bad key throws through receiverHolder.e, but
                    // entries met before it have already been encoded and their paths recorded.
                    if (!(entry.getKey() instanceof String)) {
                        throw receiverHolder.e(String.format("Non-String Map key (%s) is not allowed", entry.getKey()));
                    }
                    String key = (String) entry.getKey();
                    Object value = entry.getValue();
                    // The child path is the parent path extended by key. With no parent path,
                    // children get none either, and every child context shares the parent's
                    // accumulator.
                    oa.j_2 child = fieldPath == null ? null : (oa.j_2) fieldPath.a(key);
                    c3.k_2 parseContext = new c3.k_2((d5.a_2) receiverHolder.c, child, false, 6);
                    parseContext.p(key);
                    h1_2 encoded = encodeValue(value, parseContext);
                    // encodeValue returns null only for an accepted FieldValue, whose effect is
                    // already in the accumulator, so that key is left out of the map.
                    if (encoded != null) {
                        mapBuilder.f(key, encoded);
                    }
                } else {
                    g1_2 valueBuilder = h1_2.O();
                    valueBuilder.g(mapBuilder);
                    return (h1_2) valueBuilder.b();
                }
            }
        } else if (obj instanceof ja.o_2) {
            ja.o_2 fieldValue = (ja.o_2) obj;
            // When h() is false, FieldValue use is refused with the "only with set() and update()"
            // message at the end of this branch.
            if (receiverHolder.h()) {
                oa.j_2 fieldPath2 = (oa.j_2) receiverHolder.d;
                // List elements get contexts with a null path, so a null path here is reported as
                // use inside an array.
                if (fieldPath2 == null) {
                    throw receiverHolder.e(fieldValue.a().concat("() is not currently supported inside arrays"));
                } else if (fieldValue instanceof ja.m_2) {
                    // Delete is accepted only when the accumulator's b is 2, and then its path
                    // just joins the written set. A b of 3 leads to the top-level assertion and
                    // the "top level" error. Any other b gives the merge error.
                    int source = ((d5.a_2) receiverHolder.c).b;
                    if (source == 2) {
                        ((HashSet) ((d5.a_2) receiverHolder.c).c).add(fieldPath2);
                    } else if (source != 3) {
                        throw receiverHolder.e("FieldValue.delete() can only be used with update() and set() with SetOptions.merge()");
                    } else {
                        yb.l_2.i(fieldPath2.a.size() > 0, "FieldValue.delete() at the top level should have already been handled.");
                        throw receiverHolder.e("FieldValue.delete() can only appear at the top level of your update data");
                    }
                } else if (fieldValue instanceof ja.n) {
                    ((ArrayList) ((d5.a_2) receiverHolder.c).d).add(new pa.g_2(fieldPath2, pa.n.a));
                } else if (fieldValue instanceof ja.l_2) {
                    // The elements are encoded with a throwaway accumulator and contexts without a
                    // path, so their paths never reach the caller's accumulator. The encoded list
                    // is recorded as a single transform on fieldPath2.
                    List elements = ((ja.l_2) fieldValue).b;
                    d5.a_2 accumulator = new d5.a_2(4);
                    ArrayList arrayList = new ArrayList(elements.size());
                    for (int i = 0; i < elements.size(); i++) {
                        Object element = elements.get(i);
                        oa.j_2 emptyPath = oa.j_2.b;
                        arrayList.add(encodeValue(sa.k_2.h(element, sa.j_2.d), new c3.k_2(accumulator, null, true, 6)));
                    }
                    ((ArrayList) ((d5.a_2) receiverHolder.c).d).add(new pa.g_2(fieldPath2, new pa.b_2(arrayList)));
                } else {
                    SecureRandom secureRandom = sa.q_2.a;
                    yb.l_2.f("Unknown FieldValue type: %s", fieldValue == null ? "null" : fieldValue.getClass().getName());
                    throw null;
                }
                // Every accepted FieldValue ends here with null. Delete adds its path, and the
                // other kinds add a transform, instead of producing a value.
                return null;
            }
            throw receiverHolder.e(fieldValue.a().concat("() can only be used with set() and update()"));
        } else {
            // Every value that is not a FieldValue marks its own path as written before the type
            // checks. So a value that later throws, or is rejected by parseData, has already added
            // its path.
            oa.j_2 fieldPath3 = (oa.j_2) receiverHolder.d;
            if (fieldPath3 != null) {
                ((HashSet) ((d5.a_2) receiverHolder.c).c).add(fieldPath3);
            }
            if (obj instanceof List) {
                // A list is refused when its context is itself an array element (b true), unless
                // the accumulator's b is 5. An element that encodes to null is stored as an
                // explicit null value, so element positions stay the same.
                if (!receiverHolder.b || ((d5.a_2) receiverHolder.c).b == 5) {
                    List list2 = (List) obj;
                    e0_2 arrayBuilder = ub.b_2.x();
                    for (Object element : list2) {
                        h1_2 encoded = encodeValue(element, new c3.k_2((d5.a_2) receiverHolder.c, null, true, 6));
                        if (encoded == null) {
                            e0_2 nullBuilder = h1_2.O();
                            nullBuilder.d();
                            h1_2.y((h1_2) nullBuilder.b);
                            encoded = (h1_2) nullBuilder.b();
                        }
                        arrayBuilder.d();
                        ub.b_2.r((ub.b_2) arrayBuilder.b, encoded);
                    }
                    e0_2 valueBuilder = h1_2.O();
                    valueBuilder.d();
                    h1_2.w((ub.b_2) arrayBuilder.b(), (h1_2) valueBuilder.b);
                    return (h1_2) valueBuilder.b();
                }
                throw receiverHolder.e("Nested arrays are not supported");
            } else if (obj == null) {
                e0_2 builder = h1_2.O();
                builder.d();
                h1_2.y((h1_2) builder.b);
                return (h1_2) builder.b();
            } else if (obj instanceof Integer) {
                e0_2 builder = h1_2.O();
                // An Integer is widened to long and stored through the same setter as a Long, so
                // both give the same kind of value.
                long intValue = (long) ((Integer) obj).intValue();
                builder.d();
                h1_2.A((h1_2) builder.b, intValue);
                return (h1_2) builder.b();
            } else if (obj instanceof Long) {
                e0_2 builder = h1_2.O();
                long longValue = ((Long) obj).longValue();
                builder.d();
                h1_2.A((h1_2) builder.b, longValue);
                return (h1_2) builder.b();
            } else if (obj instanceof Float) {
                g1_2 builder = h1_2.O();
                // Floats widen to double before storing, so 0.1f is stored as 0.10000000149011612
                // rather than 0.1.
                builder.f(((Float) obj).doubleValue());
                return (h1_2) builder.b();
            } else if (obj instanceof Double) {
                g1_2 builder = h1_2.O();
                builder.f(((Double) obj).doubleValue());
                return (h1_2) builder.b();
            } else if (obj instanceof Boolean) {
                e0_2 builder = h1_2.O();
                boolean booleanValue = ((Boolean) obj).booleanValue();
                builder.d();
                h1_2.z((h1_2) builder.b, booleanValue);
                return (h1_2) builder.b();
            } else if (obj instanceof String) {
                e0_2 builder = h1_2.O();
                String str = (String) obj;
                builder.d();
                h1_2.s(str, (h1_2) builder.b);
                return (h1_2) builder.b();
            } else if (obj instanceof Date) {
                return timestampToValue(new Timestamp((Date) obj));
            } else {
                if (obj instanceof Timestamp) {
                    return timestampToValue((Timestamp) obj);
                }
                if (obj instanceof s_2) {
                    s_2 geoPoint = (s_2) obj;
                    e0_2 builder = h1_2.O();
                    e0_2 latLngBuilder = ac.b_2.w();
                    latLngBuilder.d();
                    ac.b_2.r((ac.b_2) latLngBuilder.b, geoPoint.a);
                    latLngBuilder.d();
                    ac.b_2.s((ac.b_2) latLngBuilder.b, geoPoint.b);
                    builder.d();
                    h1_2.v((h1_2) builder.b, (ac.b_2) latLngBuilder.b());
                    return (h1_2) builder.b();
                } else if (obj instanceof ja.a_2) {
                    e0_2 builder = h1_2.O();
                    ByteString byteString = ((ja.a_2) obj).a;
                    builder.d();
                    h1_2.t((h1_2) builder.b, byteString);
                    return (h1_2) builder.b();
                } else if (obj instanceof ja.f_2) {
                    ja.f_2 documentReference = (ja.f_2) obj;
                    // The reference must belong to target's database; a reference whose
                    // FirebaseFirestore is null skips this check.
                    oa.f_2 databaseId = (oa.f_2) target;
                    String databaseName = databaseId.b;
                    String projectId = databaseId.a;
                    FirebaseFirestore firestore = documentReference.b;
                    if (firestore != null) {
                        oa.f_2 otherDatabase = firestore.b;
                        if (!otherDatabase.equals(databaseId)) {
                            throw receiverHolder.e(String.format("Document reference is for database %s/%s but should be for database %s/%s", otherDatabase.a, otherDatabase.b, projectId, databaseName));
                        }
                    }
                    e0_2 builder = h1_2.O();
                    String path = documentReference.a.a.c();
                    // The resource name is built from target, not from the reference. For example,
                    // project p, database d and path users/a give
                    // projects/p/databases/d/documents/users/a.
                    String resourceName = ja.g_2.m("projects/", projectId, "/databases/", databaseName, "/documents/").append(path).toString();
                    builder.d();
                    h1_2.u(resourceName, (h1_2) builder.b);
                    return (h1_2) builder.b();
                } else if (obj.getClass().isArray()) {
                    // Only Java arrays that reach this point are refused, with a hint to use a
                    // List; a List takes the branch above.
                    throw receiverHolder.e("Arrays are not supported; use a List instead");
                } else {
                    SecureRandom secureRandom2 = sa.q_2.a;
                    throw receiverHolder.e("Unsupported type: " + obj.getClass().getName());
                }
            }
        }
    }

    public oa.l_2 parseData(Object obj, c3.k_2 receiverHolder) {
        if (!obj.getClass().isArray()) {
            // The whole object is encoded with the caller's context before N() is checked, so
            // paths may already be recorded when the type error is thrown.
            h1_2 encode = encodeValue(sa.k_2.h(obj, sa.j_2.d), receiverHolder);
            if (encode.N() == 11) {
                return new oa.l_2(encode);
            }
            SecureRandom secureRandom = sa.q_2.a;
            throw new IllegalArgumentException("Invalid data. Data must be a Map<String, Object> or a suitable POJO object, but it was of type: " + obj.getClass().getName());
        }
        // An array is refused here with its own message, before conversion, so it never reaches
        // encodeValue's array error.
        throw new IllegalArgumentException("Invalid data. Data must be a Map<String, Object> or a suitable POJO object, but it was an array");
    }
}
