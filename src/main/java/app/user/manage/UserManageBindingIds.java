/*
 * Holds one binding id constant, NO_BINDING, which is fixed at zero.
 */
package app.user.manage;

public class UserManageBindingIds {
  public static final int NO_BINDING = 0;
}
