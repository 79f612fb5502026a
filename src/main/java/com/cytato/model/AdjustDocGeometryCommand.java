package com.cytato.model;

import com.google.gson.annotations.SerializedName;

/** The teacher moved or resized a document (or its player): place and size against the teacher's canvas width cw. */
public class AdjustDocGeometryCommand extends Command {
    @SerializedName("docID")
    public String docId;
    public String docName;
    public String docUrl;
    public int x, y, w, h, cw;
    public int fullScreen;
    public int playState;
    public int position;

    public String getDocId() { return docId; }

    public String getDocName() { return docName; }

    public String getDocUrl() { return docUrl; }

    public int getX() { return x; }

    public int getY() { return y; }

    public int getW() { return w; }

    public int getH() { return h; }

    public int getCw() { return cw; }

    public int getFullScreen() { return fullScreen; }

    public int getPlayState() { return playState; }

    public int getPosition() { return position; }
}
