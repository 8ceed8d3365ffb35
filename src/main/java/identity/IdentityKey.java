package identity;

/** A key of an IdentityMap; keys are told apart by identity, callers ask nothing more of them. */
public interface IdentityKey {
}
