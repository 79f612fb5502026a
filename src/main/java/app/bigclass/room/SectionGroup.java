/*
 * Holds a code, a title and a list of Label items. Unlike LessonGroup it has no expanded flag, so
 * it carries no open or closed state of its own.
 */
package app.bigclass.room;

import java.util.ArrayList;

public class SectionGroup {

    public ArrayList<Label> items;
    public String title;
    public String code;

    /**
     * items is stored by reference and may be null.
     */
    public SectionGroup(String code, String title, ArrayList<Label> items) {
        this.code = code;
        this.title = title;
        this.items = items;
    }

    public ArrayList<Label> getItems() {
        return this.items;
    }
    public String getTitle() {
        return this.title;
    }
    public String getCode() {
        return this.code;
    }

    public void setItems(ArrayList<Label> items) {
        this.items = items;
    }
    public void setTitle(String title) {
        this.title = title;
    }
    public void setCode(String code) {
        this.code = code;
    }

}
