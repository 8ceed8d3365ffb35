package scope;

/** A scope that scoped instances belong to. */
public final class ScopeHandle {
}
