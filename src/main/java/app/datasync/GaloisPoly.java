/*
 * Polynomial over a GaloisField, stored highest degree first, with coefficient sums done by XOR
 * and coefficient products delegated to the field. The constructor strips leading zeros, which
 * lets isZero and degree look only at the first element and the array length; every operation
 * builds its result through that constructor or returns the field's shared zero. add and multiply
 * require both operands to have equal fields.
 */
package app.datasync;

public final class GaloisPoly {
    public final int[] coefficients;
    public final GaloisField field;

    public GaloisPoly(final GaloisField field, final int[] coefficients) {
        super();
        if (coefficients.length == 0) {
            throw new IllegalArgumentException();
        }
        this.field = field;
        final int coefficientsLength = coefficients.length;
        // Leading zeros are dropped so coefficients[0] is nonzero unless the polynomial is zero;
        // e.g. {0, 0, 5, 1} becomes {5, 1} and {0, 0} becomes {0}. An array without a leading zero
        // is kept as given, not copied.
        if (coefficientsLength > 1 && coefficients[0] == 0) {
            int firstNonZero = 1;
            while (firstNonZero < coefficientsLength && coefficients[firstNonZero] == 0) {
                ++firstNonZero;
            }
            if (firstNonZero == coefficientsLength) {
                this.coefficients = new int[] { 0 };
            }
            else {
                System.arraycopy(coefficients, firstNonZero, this.coefficients = new int[coefficientsLength - firstNonZero], 0, this.coefficients.length);
            }
        }
        else {
            this.coefficients = coefficients;
        }
    }

    public final GaloisPoly add(GaloisPoly other) {
        if (!this.field.equals(other.field)) {
            throw new IllegalArgumentException("GenericGFPolys do not have same GenericGF field");
        }
        if (this.isZero()) {
            return other;
        }
        if (other.isZero()) {
            return this;
        }
        // Aligns the shorter array with the low-order end of the longer one; e.g. {1, 2} plus {3}
        // copies 1 and stores 2 ^ 3 = 1, giving {1, 1}.
        int[] smallerCoefficients = this.coefficients;
        int[] largerCoefficients = other.coefficients;
        if (smallerCoefficients.length > largerCoefficients.length) {
            final int[] temp = smallerCoefficients;
            smallerCoefficients = largerCoefficients;
            largerCoefficients = temp;
        }

        int[] sumDiff = new int[largerCoefficients.length];
        int lengthDiff = largerCoefficients.length - smallerCoefficients.length;
        System.arraycopy(largerCoefficients, 0, sumDiff, 0, lengthDiff);
        for (int i = lengthDiff; i < largerCoefficients.length; ++i) {
            sumDiff[i] = (smallerCoefficients[i - lengthDiff] ^ largerCoefficients[i]);
        }
        return new GaloisPoly(this.field, sumDiff);
    }

    public final int evaluateAt(int a) {
        int result = 0;
        // 0 yields the constant term and 1 the XOR of all coefficients, since every power of 1 is
        // 1; other points use Horner's rule from the highest coefficient down.
        if (a == 0) {
            result = this.coefficient(0);
        }
        else if (a == 1) {
            final int[] coefficients = this.coefficients;

            for (final int coefficient : coefficients) {
                result ^= coefficient;
            }
        }
        else {
            result = this.coefficients[0];
            for (int coefficientsLength = this.coefficients.length, i = 1; i < coefficientsLength; ++i) {
                result = (this.field.multiply(a, result) ^ this.coefficients[i]);
            }
        }
        return result;
    }

    public final int coefficient(int degree) {
        // Degrees count from the end of the array; a degree above degree() or below 0 indexes
        // outside it and throws.
        return this.coefficients[this.coefficients.length - 1 - degree];
    }

    public final int degree() {
        return this.coefficients.length - 1;
    }

    /**
     * Relies on the constructor's normalisation: only the zero polynomial has a leading 0.
     */
    public final boolean isZero() {
        return this.coefficients[0] == 0;
    }

    public final GaloisPoly scale(int scalar) {
        // Scaling by 0 returns the field's shared zero and by 1 returns this same instance, so
        // callers may get an alias rather than a new polynomial.
        if (scalar == 0) {
            return this.field.zero;
        }
        else if (scalar == 1) {
            return this;
        }

        final int[] product = new int[this.coefficients.length];
        for (int i = 0; i < this.coefficients.length; ++i) {
            product[i] = this.field.multiply(this.coefficients[i], scalar);
        }
        return new GaloisPoly(this.field, product);
    }

    public final GaloisPoly multiply(final GaloisPoly other) {
        if (!this.field.equals(other.field)) {
            throw new IllegalArgumentException("GenericGFPolys do not have same GenericGF field");
        }
        if (this.isZero() || other.isZero()) {
            return this.field.zero;
        }
        final int aLength = this.coefficients.length;
        final int bLength = other.coefficients.length;
        // Schoolbook product: each pair of terms XORs into slot i + j, so lengths 2 and 3 give a
        // degree-3 result of length 4.
        final int[] product = new int[aLength + bLength - 1];
        for (int i = 0; i < aLength; ++i) {
            final int coeff = this.coefficients[i];
            for (int j = 0; j < bLength; ++j) {
                final int[] array = product;
                final int n = i + j;
                array[n] ^= this.field.multiply(coeff, other.coefficients[j]);
            }
        }
        return new GaloisPoly(this.field, product);
    }

    public final GaloisPoly multiplyByMonomial(final int degree, final int coefficient) {
        if (degree < 0) {
            throw new IllegalArgumentException();
        }
        if (coefficient == 0) {
            return this.field.zero;
        }
        // Multiplying by coefficient times x to the degree scales each coefficient and appends
        // degree zero low-order terms; e.g. {1, 1} with degree 2 and coefficient 1 gives {1, 1, 0,
        // 0}.
        final int[] product = new int[degree + this.coefficients.length];
        for (int i = 0; i < this.coefficients.length; ++i) {
            product[i] = this.field.multiply(this.coefficients[i], coefficient);
        }
        return new GaloisPoly(this.field, product);
    }

    @Override
    public final String toString() {
        if (this.isZero()) {
            return "0";
        }
        final StringBuilder result = new StringBuilder(8 * this.degree());
        for (int degree = this.degree(); degree >= 0; --degree) {
            int coefficient = this.coefficient(degree);
            if (coefficient != 0) {
                if (coefficient < 0) {
                    if (degree == this.degree()) {
                        result.append("-");
                    }
                    else {
                        result.append(" - ");
                    }
                    coefficient = -coefficient;
                }
                else if (result.length() > 0) {
                    result.append(" + ");
                }
                if (degree == 0 || coefficient != 1) {
                    if (coefficient == 0) {
                        throw new IllegalArgumentException();
                    }
                    // Nonzero coefficients print as powers of a found through the field's log
                    // table; e.g. in the size-16 field {3, 0, 1} prints as a^4x^2 + 1, because log
                    // 3 is 4.
                    final int alphaPower = this.field.logTable[coefficient];
                    if (alphaPower == 0) {
                        result.append('1');
                    }
                    else if (alphaPower == 1) {
                        result.append('a');
                    }
                    else {
                        result.append("a^");
                        result.append(alphaPower);
                    }
                }
                if (degree != 0) {
                    if (degree == 1) {
                        result.append('x');
                    }
                    else {
                        result.append("x^");
                        result.append(degree);
                    }
                }
            }
        }
        return result.toString();
    }
}
