/*
 * Holds one group of ClassItemInfo entries with a code, a title, an expanded flag, a count and an
 * index, all exposed as public fields and through plain accessors.
 */
package app.bigclass.room;

import com.valvoza.student.ui.bigclass.model.ClassItemInfo;

import java.util.ArrayList;

public class ClassItemGroup2 {

    /**
     * Both static fields are shared by every instance rather than kept per group; defaultLevel
     * starts at 1 and sequence starts at 0.
     */
    static public int sequence;
    static public int defaultLevel = 1;
    /**
     * The constructor does not set this, so it stays 0 until setIndex is called.
     */
    public int index;
    public String code;
    public String title;
    public boolean expanded;
    public ArrayList<ClassItemInfo> items;
    /**
     * Passed in separately and never derived from items.size(), so the two can differ unless the
     * caller keeps them in step.
     */
    public int count;


    /**
     * The children list is stored by reference as items, and defExpended sets the initial expanded
     * state.
     */
    public ClassItemGroup2(String code, String title, boolean defExpended, ArrayList<ClassItemInfo> children, int count) {
        this.code = code;
        this.title = title;
        this.expanded = defExpended;
        this.items = children;
        this.count = count;
    }

    public ArrayList<ClassItemInfo> getItems() {
        return this.items;
    }
    public String getTitle() {
        return this.title;
    }
    public String getCode() {
        return this.code;
    }
    public int getCount() {
        return this.count;
    }
    public int getIndex() {
        return this.index;
    }

    public boolean isExpanded() {
        return this.expanded;
    }
    public void setItems(ArrayList<ClassItemInfo> items) {
        this.items = items;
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

    public void setCount(int count) {
        this.count = count;
    }

    public void setIndex(int index) {
        this.index = index;
    }

}
