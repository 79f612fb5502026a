/*
 * Holds one constant version number, zero, for the core binding module.
 */
package core.databinding;

public class CoreBindingVersion {

    public static final int VERSION = 0;

}
