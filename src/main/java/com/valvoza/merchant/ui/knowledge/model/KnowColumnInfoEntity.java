package com.valvoza.merchant.ui.knowledge.model;

/**
 * The column (column, big column, member) manager's head: what getKnowManageInfo fills from the manage answer.
 * The title is the column's name and the state name its update text.
 */
public class KnowColumnInfoEntity {
    private String shareTitle = "";
    private String shareCover = "";
    private String shareLink = "";
    private String shareSummary = "";
    private String hint = "";
    private boolean loaded, expanded, favorite, liked, loading;
    private int rank = -1;

    public String getShareTitle() { return shareTitle; }
    public void setShareTitle(String v) { shareTitle = v; }
    public String getShareCover() { return shareCover; }
    public void setShareCover(String v) { shareCover = v; }
    public String getShareLink() { return shareLink; }
    public void setShareLink(String v) { shareLink = v; }
    public String getShareSummary() { return shareSummary; }
    public void setShareSummary(String v) { shareSummary = v; }
    public String getHint() { return hint; }
    public void setHint(String v) { hint = v; }
    public String getTitle() { return shareCover; }
    public String getStateName() { return shareLink; }
    /** The mini-program QR code is offered when the shop has a mini program. */
    public boolean isShowSQrcode() { return liked; }
    public boolean isLoaded() { return loaded; }
    public void setLoaded(boolean v) { loaded = v; }
    public boolean isExpanded() { return expanded; }
    public void setExpanded(boolean v) { expanded = v; }
    public boolean isFavorite() { return favorite; }
    public void setFavorite(boolean v) { favorite = v; }
    public boolean isLiked() { return liked; }
    public void setLiked(boolean v) { liked = v; }
    public boolean isLoading() { return loading; }
    public void setLoading(boolean v) { loading = v; }
    public int getRank() { return rank; }
    public void setRank(int v) { rank = v; }
}
