/*
 * Holds one binding id constant, NO_BINDING, which is fixed at zero.
 */
package app.usercenter;

public class UserCenterBindingIds {
  public static final int NO_BINDING = 0;
}
