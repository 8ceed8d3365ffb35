/*
 * Implements field arithmetic modulo 929. The constructor fills exp with powers of 3 and log with
 * the inverse map, so multiply and inverse work by adding or negating exponents mod 928.
 */
package math.gf;

import app.util.MultiRoleHolder;

// Arithmetic in the prime field GF(929), using log/exp tables built from the generator 3.
public final class GaloisField929 {
    private static final int N = 929, F = 928;
    public static final GaloisField929 instance = new GaloisField929();
    public final int[] log = new int[N], exp = new int[N];
    public final MultiRoleHolder zero;
    public final MultiRoleHolder one;

    public GaloisField929() {
        int value = 1;
        for (int i = 0; i < N; ++i) {
            exp[i] = value;
            value = value * 3 % N;
        }
        for (int i = 0; i < F; ++i)
            log[exp[i]] = i;
        zero = new MultiRoleHolder(this, new int[]{0});
        one = new MultiRoleHolder(this, new int[]{1});
    }

    public int add(int value, int other) {
        return (value + other) % N;
    }
    public int multiply(int value, int other) {
        // Zero has no logarithm, hence the guard. For example, 3*3 gives log 1+1=2, and exp[2]=9.
        return (value == 0 | other == 0) ? 0 : exp[(log[value] + log[other]) % F];
    }

    public int inverse(int value) {
        if (value == 0)
            throw new ArithmeticException();
        // For 1, log is 0, so the index is 928, and exp[928] is 3^928, which is 1 mod 929.
        int index = F - log[value];
        return exp[index];
    }
}
