package protocol;

import java.util.ArrayList;
import java.util.List;

/**
 * Stands in for Firestore's write proto (google.firestore.v1.Write) (firebase-firestore is not served): a document to set or patch (update), or the field transforms of a document
 * (transform), and the transforms to apply after the update.
 */
public final class Write {
    public Document update;
    public DocumentTransform transform;
    public List<FieldTransform> updateTransforms = new ArrayList<>();

    public boolean hasUpdate() {
        return update != null;
    }

    public boolean hasTransform() {
        return transform != null;
    }

    public DocumentTransform getTransform() {
        return transform;
    }

    public static Builder newBuilder(Write write) {
        return new Builder(write);
    }

    public static void addUpdateTransforms(Write write, FieldTransform fieldTransform) {
        write.updateTransforms.add(fieldTransform);
    }

    /** The field transforms of one document. */
    public static final class DocumentTransform {
        public final List<FieldTransform> fieldTransforms;

        public DocumentTransform(List<FieldTransform> fieldTransforms) {
            this.fieldTransforms = fieldTransforms;
        }

        public List<FieldTransform> getFieldTransforms() {
            return fieldTransforms;
        }
    }

    /** Builds a changed copy of a write: copyOnWrite makes instance a copy, build hands it out. */
    public static final class Builder {
        public Write instance;

        Builder(Write write) {
            this.instance = write;
        }

        public void copyOnWrite() {
            Write copy = new Write();
            copy.update = instance.update;
            copy.transform = instance.transform;
            copy.updateTransforms = new ArrayList<>(instance.updateTransforms);
            instance = copy;
        }

        public Write build() {
            return instance;
        }
    }
}
