package com.cytato.model;

import com.google.gson.annotations.SerializedName;

/** The teacher's pointer on a document page: place against the page size w x h. */
public class MouseEventCommand extends Command {
    @SerializedName("docID")
    public String docId;
    public int pageIndex;
    public int x, y, w, h;

    public String getDocId() { return docId; }

    public int getPageIndex() { return pageIndex; }

    public int getX() { return x; }

    public int getY() { return y; }

    public int getW() { return w; }

    public int getH() { return h; }
}
