/*
 * Holds one shared integer constant for code in this package.
 */
package app.solnotec.route;

public class Constants{

  public static final int ZERO = 0;

}
