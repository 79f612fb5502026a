/*
 * Exposes one public integer constant, DEFAULT_MODE, whose value is zero.
 */
package app.main.player.ui.bigclass;

public class BigClassFlags {
    // 默认
    public static final int DEFAULT_MODE = 0;
}
