package app.constraints;

public abstract class TrackerConstants {
    public static final int DEFAULT_ID = 0;

    static {
        // The static block runs once, when the class is first initialised.
        String tag = t1.v_2.b("ConstraintTracker");
        yj.k_2.d(tag, "tagWithPrefix(\"ConstraintTracker\")");
    }
}
