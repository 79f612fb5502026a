// Stands in for the Tencent LiteAV beauty manager: the levels are kept, nothing is rendered.
package com.tencent.liteav.beauty;

public class TXBeautyManager {
    public int beautyStyle;
    public float whitenessLevel;
    public float ruddyLevel;
    public boolean sharpness;

    public void setBeautyStyle(int style) {
        beautyStyle = style;
    }

    public void setWhitenessLevel(float level) {
        whitenessLevel = level;
    }

    public void setRuddyLevel(float level) {
        ruddyLevel = level;
    }

    public void enableSharpnessEnhancement(boolean enable) {
        sharpness = enable;
    }
}
