package com.valvoza.student.ui.course.comment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;
import com.valvoza.merchant.start.Screen;
import com.valvoza.merchant.start.ServerTest;
import com.valvoza.shop.ui.imagetext.ImageTextActivity;
import com.valvoza.shop.ui.imagetext.ImageTextCourseTest;
import org.junit.Test;
import stubserver.StubServer;

/** Job H4, comments: an image-text course's page shows its comment section; a comment posted from the bottom bar is listed there. */
public class CourseCommentSectionTest extends ServerTest {

    @Test
    public void aPostedCommentIsListedInTheCourseCommentSection() {
        Screen screen = ImageTextCourseTest.openTheImageTextCourse();
        for (int i = 0; i < 50 && !(screen.top() instanceof ImageTextActivity); i++) screen.waitFor(200);
        assertTrue(screen.text(), screen.top() instanceof ImageTextActivity);

        // The comment section shows, with no comment yet.
        for (int i = 0; i < 50 && screen.find("暂无评论") == null; i++) screen.waitFor(200);
        assertNotNull(screen.text(), screen.find("暂无评论"));

        // The bottom bar's input opens the comment box; the comment goes to the server and into the section.
        screen.click("bottom_bar_input").waitFor(500);
        screen.type("commentInputEt", "图文讲得很清楚").click("commentSubmitTv");
        for (int i = 0; i < 50 && screen.find("tv_custom_comment_content") == null; i++) screen.waitFor(200);
        TextView row = (TextView) screen.find("tv_custom_comment_content");
        assertNotNull(screen.text(), row);
        assertEquals("图文讲得很清楚", row.getText().toString());
        assertEquals(1, StubServer.records("course_comments").stream()
                .filter(c -> "图文讲得很清楚".equals(c.get("content").getAsString())).count());
    }
}
