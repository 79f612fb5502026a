/*
 * Treats two floats as equal when they differ by strictly less than 0.000001.
 */
package com.cytato.commonutils.math;

public class NumberUtils {
    public final static float FLOAT_DIFF = 0.000001f;

    public static boolean floatEqual(float num1, float num2) {
        return Math.abs(num1 - num2) < FLOAT_DIFF;
    }
}
