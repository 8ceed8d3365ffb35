/*
 * Finite-field arithmetic on the ints 0 to size - 1: the constructor tabulates successive powers
 * of 2, reduced by the primitive polynomial, together with their logs, so multiply and inverse
 * become index arithmetic on those tables. Each instance also owns the zero and one polynomials
 * that GaloisPoly hands back as shared results.
 */
package app.datasync;

public final class GaloisField {
    public static final GaloisField FIELD_4096 = new GaloisField(0x1069, 4096, 1);
    public static final GaloisField FIELD_1024 = new GaloisField(1033, 1024, 1);
    public static final GaloisField FIELD_64 = new GaloisField(67, 64, 1);
    public static final GaloisField FIELD_16 = new GaloisField(19, 16, 1);
    public static final GaloisField FIELD_256_NOWRAP = new GaloisField(285, 256, 0);
    public static final GaloisField FIELD_256 = new GaloisField(301, 256, 1);
    public static final GaloisField FIELD_256_ALT = GaloisField.FIELD_256;
    public static final GaloisField FIELD_64_ALT = GaloisField.FIELD_64;

    public final int[] expTable;
    public final int generatorBase;
    public final int[] logTable;
    public final int size;

    public final GaloisPoly zero;
    public final GaloisPoly one;

    public final int primitive;

    public GaloisField(final int primitive, final int size, final int generatorBase) {
        super();
        this.primitive = primitive;
        this.size = size;
        this.generatorBase = generatorBase;
        this.expTable = new int[size];
        this.logTable = new int[size];

        // Build the exponent and logarithm tables of the field
        int x = 1;
        for (int i = 0; i < size; ++i) {
            this.expTable[i] = x;
            x <<= 1;
            // size must be a power of two, since XOR with primitive and masking by size - 1 bring
            // x back into range; e.g. size 16, primitive 19: 1, 2, 4, 8, then 16 becomes (16 ^ 19)
            // & 15 = 3.
            if (x >= size) {
                x = ((x ^ primitive) & (size - 1));
            }
        }

        // Stops before size - 1 so each value keeps its first exponent as its log; logTable[0] is
        // left 0 although 0 has no log.
        for (int i = 0; i < size - 1; ++i) {
            this.logTable[this.expTable[i]] = i;
        }

        this.zero = new GaloisPoly(this, new int[] { 0 });
        this.one = new GaloisPoly(this, new int[] { 1 });
    }

    public final GaloisPoly buildMonomial(final int degree, final int coefficient) {
        if (degree < 0) {
            throw new IllegalArgumentException();
        }
        if (coefficient == 0) {
            return this.zero;
        }
        final int[] coefficients = new int[degree + 1];
        coefficients[0] = coefficient;
        return new GaloisPoly(this, coefficients);
    }

    public final int inverse(final int b) {
        if (b == 0) {
            throw new ArithmeticException();
        }
        final int logT = this.logTable[b];
        // Negates the log modulo size - 1; in the size-16 field log 2 is 1, so the result is
        // expTable[14] = 9, and multiply(2, 9) then gives expTable[0] = 1.
        return this.expTable[this.size - logT - 1];
    }

    public final int multiply(final int a, final int b) {
        if (a == 0 || b == 0) {
            return 0;
        }
        return this.expTable[(this.logTable[a] + this.logTable[b]) % (this.size - 1)];
    }

    @Override
    public final String toString() {
        return "GF(0x" + Integer.toHexString(this.primitive) + ',' + this.size + ')';
    }
}
