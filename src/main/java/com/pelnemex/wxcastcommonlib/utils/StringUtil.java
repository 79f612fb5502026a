/*
 * Tests a string against a word list and returns true at the first word it contains, equals or
 * starts with; an empty list gives false.
 */
package com.pelnemex.wxcastcommonlib.utils;

/** Checks of a string against a list of words, for the mount parser. */
public class StringUtil {

    public static boolean hasContains(String s, String[] words) {
        for (String w : words) {
            if (s != null && s.contains(w)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Calls equals on each word, so a null string matches no non-null word.
     */
    public static boolean hasEquals(String s, String[] words) {
        for (String w : words) {
            if (w.equals(s)) {
                return true;
            }
        }
        return false;
    }

    public static boolean hasStartWith(String s, String[] words) {
        for (String w : words) {
            if (s != null && s.startsWith(w)) {
                return true;
            }
        }
        return false;
    }
}
