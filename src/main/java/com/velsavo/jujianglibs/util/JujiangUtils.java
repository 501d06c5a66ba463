package com.velsavo.jujianglibs.util;

import java.util.Random;

/**
 * Small helpers of the library.
 */
public class JujiangUtils {

    private static final Random RANDOM = new Random();

    /** A random positive number (notification ids that do not replace each other). */
    public static int getRandomInt() {
        return RANDOM.nextInt(Integer.MAX_VALUE - 1) + 1;
    }
}
