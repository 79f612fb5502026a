/*
 * Holds one constant version number, zero, for this binding module.
 */
package app.databinding.share;

public class AppBindingVersion {

    public static final int VERSION = 0;

}
