/*
 * Holds one collapsible group of BigClassCourse chapters with a code, a title and an expanded
 * flag. The constructor sets all four, and the getters and setters read and replace the public
 * fields with no checks.
 */
package app.bigclass.room;

import java.util.ArrayList;

public class ChapterGroup {
    public ArrayList<BigClassCourse> chapters;
    public String title;
    public String code;
    public boolean expanded;

    /**
     * The third argument becomes expanded. The chapters list is stored by reference, so later
     * changes to the caller's list show up through getChapters(); null is accepted as is.
     */
    public ChapterGroup(String code, String title, boolean expended ,ArrayList<BigClassCourse> chapters) {
        this.code = code;
        this.title = title;
        this.expanded = expended;
        this.chapters = chapters;
    }

    public ArrayList<BigClassCourse> getChapters() {
        return this.chapters;
    }
    public String getTitle() {
        return this.title;
    }
    public String getCode() {
        return this.code;
    }

    public boolean isExpanded() {
        return this.expanded;
    }

    public void setChapters(ArrayList<BigClassCourse> chapters) {
        this.chapters = chapters;
    }
    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

    public void setTitle(String title) {
        this.title = title;
    }
    public void setCode(String code) {
        this.code = code;
    }

}
