/*
 * Holds a single public integer constant for the default mode, zero.
 */
package app.audio.ui;

public class AudioConfig {
    // 默认
    public static final int DEFAULT_MODE = 0;
}
