package na;

/**
 * Stands in for Firestore's Persistence (firebase-firestore is not served), under the name
 * app/library/DispatchRunnable uses: l runs an action as one named transaction; this stand-in
 * keeps nothing on disk, so the action simply runs.
 */
public class j_2 {
    public void l(Runnable action, String name) {
        action.run();
    }

    /** The reference delegate (g): s forgets a target, c a document reference; nothing is kept. */
    public ReferenceDelegate g() {
        return new ReferenceDelegate();
    }

    public static final class ReferenceDelegate {
        public void s(local.TargetData targetData) {
        }

        public void c(model.DocumentKey key) {
        }
    }
}
