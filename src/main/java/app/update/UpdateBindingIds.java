/*
 * Holds one binding id constant, NO_BINDING, which is fixed at zero.
 */
package app.update;

public class UpdateBindingIds {
  public static final int NO_BINDING = 0;
}
