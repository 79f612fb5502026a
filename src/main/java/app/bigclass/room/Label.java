/*
 * Wraps one mutable text string, the element type of the lists that LessonGroup and SectionGroup
 * hold.
 */
package app.bigclass.room;

public class Label {
    public String text;

    public Label(String text) {
        this.text = text;
    }

    public String getText() {
        return this.text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
