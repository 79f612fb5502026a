/*
 * Holds one shared integer constant, DEFAULT_VALUE, fixed at zero.
 */
package app.purchase.ui;

public class BaseConstants {
    public static final int DEFAULT_VALUE = 0;
}
