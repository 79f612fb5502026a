package com.cytato.weiduan.player;

/** The CDN player's current and previous line and its play and delay times (ms). */
public class PlayerInfo {
    public boolean firstPlay = true;
    public long beginPlayTime;
    public long beginDelayTime;
    public long delayTime;
    public long totalPlayTime;
    public String lastUrl = "";
    public String currentUrl = "";
    public String lastLineId = "";
    public String currentLineId = "";

    public void updateWithUrl(LineInfo line) {
        lastUrl = currentUrl;
        lastLineId = currentLineId;
        currentUrl = line == null ? "" : line.getPlayUrl();
        currentLineId = line == null ? "" : line.getLineId();
    }
}
