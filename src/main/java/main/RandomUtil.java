package main;

import java.util.Random;

public final class RandomUtil {
    private static final Random rnd = new Random();

    // min is ignored; the result always lies between 0 and max
    public static int nextRandomInRange(int min, int max) {
        return Math.abs(rnd.nextInt() % (max + 1));
    }

    /**
     * The sign of nextInt survives %, so results run from -(bound-1) to bound-1.
     */
    public static int nextRandomInt(int bound) {
        return rnd.nextInt() % bound;
    }

    /**
     * An empty array gives a zero modulus and throws ArithmeticException.
     */
    public static int randomElement(int[] values) {
        return values[nextRandomInRange(0, values.length - 1)];
    }
}
