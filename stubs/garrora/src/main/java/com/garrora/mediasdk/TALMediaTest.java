/*
 * Keeps settings only; negative SetAudioType arguments are skipped and GetAudioManagerMode always
 * gives 0.
 */
package com.garrora.mediasdk;

/** Stands in for the TAL media SDK's audio test settings (native): kept here. */
public class TALMediaTest {
    private static int aecLevel;
    private static int audioManageType;
    private static int captureSource = -1;
    private static int renderType = -1;
    private static int audioManagerMode;

    public static void SetAECLevel(int level) {
        aecLevel = level;
    }

    public static void SetAudioManageType(int type) {
        audioManageType = type;
    }

    public static void SetAudioType(int capture, int render) {
        if (capture >= 0) {
            captureSource = capture;
        }
        if (render >= 0) {
            renderType = render;
        }
    }

    public static int GetAudioManagerMode() {
        return audioManagerMode;
    }
}
