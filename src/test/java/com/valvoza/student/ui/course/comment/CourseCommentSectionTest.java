package com.valvoza.student.ui.course.comment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;
import com.google.gson.JsonObject;
import com.valvoza.app.ui.common.api.CommonUIApi;
import com.valvoza.app.ui.common.api.service.CourseMetadata;
import com.valvoza.merchant.start.Screen;
import com.valvoza.merchant.start.ServerTest;
import com.valvoza.shop.ui.imagetext.ImageTextActivity;
import org.junit.Test;
import stubserver.StubServer;

/** Comments: an image-text course's page shows its comment section; a comment posted from the bottom bar is listed there. */
public class CourseCommentSectionTest extends ServerTest {

    @Test
    public void aPostedCommentIsListedInTheCourseCommentSection() {
        JsonObject user = new JsonObject();  // the signed-in student is a user of the shop
        user.addProperty("app_id", "app_demo01");
        user.addProperty("user_id", "cu_student01");
        user.addProperty("phone", "13800000001");
        user.addProperty("is_blacklist", 0);
        StubServer.records("customers").add(user);

        Screen screen = Screen.signIn("13800000001");
        screen.click("stuLayout").waitFor(1500);
        CourseMetadata course = new CourseMetadata("app_demo01", null, null, "c_demo01", 1, "入门图文课", null, null, null, null, null, null, null, null);
        CommonUIApi.INSTANCE.getRouter().jumpToCourse(screen.top(), course, null, null, null);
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
