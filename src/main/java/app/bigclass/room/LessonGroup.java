/*
 * Holds one collapsible group of Label children with a code, a title and an expanded flag. The
 * constructor sets all four, and plain setters can replace any of them later.
 */
package app.bigclass.room;

import java.util.ArrayList;

public class LessonGroup {
    public ArrayList<Label> children;
    public String title;
    public String code;
    public boolean expanded;

    /**
     * The third argument sets expanded. children is kept by reference rather than copied, so edits
     * to the caller's list appear in getChildren(); null is stored as given.
     */
    public LessonGroup(String code, String title, boolean expended ,ArrayList<Label> children) {
        this.code = code;
        this.title = title;
        this.expanded = expended;
        this.children = children;
    }

    public ArrayList<Label> getChildren() {
        return this.children;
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

    public void setChildren(ArrayList<Label> children) {
        this.children = children;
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
