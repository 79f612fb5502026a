/*
 * Holds DEFAULT_INDEX, a shared starting index of zero.
 */
package order2;

public class OrderDefaults {
    public static final int DEFAULT_INDEX = 0;
}
