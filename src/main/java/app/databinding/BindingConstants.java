/*
 * Holds one shared constant, UNSET_ID, equal to zero.
 */
package app.databinding;

public class BindingConstants {
     public static final int UNSET_ID = 0;
}
