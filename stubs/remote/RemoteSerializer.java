package remote;

import com.google.firebase.Timestamp;

import java.util.ArrayList;
import java.util.List;

import core.CompositeFilter;
import core.FieldFilter;
import core.Filter;
import model.DocumentKey;
import model.DocumentTimestamp;
import model.PathName;
import protocol.FilterOperator;
import protocol.StructuredQuery;
import protocol.Write;

/**
 * Stands in for Firestore's RemoteSerializer (firebase-firestore is not served): turns the protos of the local store back into the model. A resource name is
 * "projects/P/databases/D/documents/...", the document path after its first five segments.
 */
public final class RemoteSerializer {

    public DocumentKey decodeKey(String name) {
        return new DocumentKey(extractLocalPath(decodeResourceName(name)));
    }

    public static DocumentTimestamp decodeVersion(com.google.protobuf.Timestamp proto) {
        return new DocumentTimestamp(new Timestamp(proto.getSeconds(), proto.getNanos()));
    }

    public static PathName decodeResourceName(String name) {
        return PathName.parse(name);
    }

    public static PathName extractLocalPath(PathName resourceName) {
        return resourceName.popFirst(5);
    }

    /** The stand-in keeps a write as the mutation it describes. */
    public Object decodeMutation(Write write) {
        return write;
    }

    public static Filter decodeFilter(StructuredQuery.Filter proto) {
        if (proto.op == FilterOperator.AND || proto.op == FilterOperator.OR) {
            List<Filter> filters = new ArrayList<>();
            for (StructuredQuery.Filter part : proto.filters) {
                filters.add(decodeFilter(part));
            }
            return new CompositeFilter(filters, proto.op);
        }
        return new FieldFilter(proto.field, proto.op, proto.value);
    }
}
