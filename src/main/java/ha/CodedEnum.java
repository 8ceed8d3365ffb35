package ha;

/**
 * An enum constant that carries a fixed integer code.
 */
public interface CodedEnum {
    int getValue();
}
