package com.valvoza.student.ui.course.comment;

import static org.junit.Assert.assertEquals;

import com.google.gson.JsonObject;
import com.valvoza.app.sdk.course.section.CourseSection;
import com.valvoza.merchant.start.Screen;
import com.valvoza.merchant.start.ServerTest;
import com.valvoza.student.ui.coursedetailpage.model.CourseCommentItem;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;
import stubserver.StubServer;

/** The comment section's order: pinned comments stay on top, a newly posted comment comes right below them. */
public class CourseCommentViewModelTest extends ServerTest {

    @Test
    public void aNewCommentGoesBelowThePinnedOnes() throws InterruptedException {
        Screen screen = Screen.launch();
        if (screen.find("button_agree") != null) screen.click("button_agree").waitFor(300);
        StubServer.records("course_comments").add(comment("置顶公告", 1, "2026-01-01 08:00:00"));
        StubServer.records("course_comments").add(comment("旧评论", 0, "2026-01-02 08:00:00"));

        CourseCommentViewModel model = new CourseCommentViewModel();
        model.setSectionData(new CourseSection("app_demo01", null, null, 1, "cu_student01", "c_pin01", null, null));
        model.loadCourseComment(1, 10, false);
        for (int i = 0; i < 100 && model.getCommentList().getValue() == null; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(List.of("置顶公告", "旧评论"), contents(model));

        model.addComment(new CourseCommentItem("cm_new", "cu_student01", "新评论", null, null, null, false, 0, false, false, null, null, null, null), null);
        for (int i = 0; i < 20 && model.getCommentList().getValue().size() < 3; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(List.of("置顶公告", "新评论", "旧评论"), contents(model));
        assertEquals(Integer.valueOf(3), model.getCommentCount().getValue());
    }

    private static JsonObject comment(String content, int pinned, String time) {
        JsonObject comment = new JsonObject();
        comment.addProperty("comment_id", "cm_" + time.hashCode());
        comment.addProperty("app_id", "app_demo01");
        comment.addProperty("record_id", "c_pin01");
        comment.addProperty("record_type", "1");
        comment.addProperty("content", content);
        comment.addProperty("user_id", "cu_other");
        comment.addProperty("is_top", pinned);
        comment.addProperty("created_at", time);
        return comment;
    }

    private static List<String> contents(CourseCommentViewModel model) {
        List<String> contents = new ArrayList<>();
        for (CourseCommentItem item : model.getCommentList().getValue()) contents.add(item.getContent());
        return contents;
    }
}
