package ka;

/**
 * Stands in for Firestore's User (firebase-firestore is not served), under the name
 * app/library/DispatchRunnable uses: the signed-in user's uid (a), equal by uid.
 */
public final class e_2 {
    public final String a;

    public e_2(String uid) {
        this.a = uid;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof e_2 && java.util.Objects.equals(a, ((e_2) other).a);
    }

    @Override
    public int hashCode() {
        return java.util.Objects.hashCode(a);
    }
}
