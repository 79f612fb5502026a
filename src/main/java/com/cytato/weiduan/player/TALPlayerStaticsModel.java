package com.cytato.weiduan.player;

/** The CDN player's receive counters and rates of the last second. */
public class TALPlayerStaticsModel {
    public float videoFps;
    public float videoRate;
    public float audioRate;
    public float videoRecvBytes;
    public float videoRecvFrames;
    public float videoDecFrames;
    public float audioRecvBytes;
    public float audioRecvFrames;
    public float audioDecFrames;
}
