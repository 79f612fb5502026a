/*
 * Holds the single switch that every logging level in AppLog reads.
 */
package app.logging;

public class LogFlags {

    public static final boolean enabled = true;

}
