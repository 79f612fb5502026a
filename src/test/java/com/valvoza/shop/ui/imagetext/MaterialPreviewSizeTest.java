/*
 * Adds a 150 MB material record to course c_demo01 in the stub server, then opens the image-text
 * course. It taps that material and then its preview control, and expects the size toast instead
 * of the preview page.
 */
package com.valvoza.shop.ui.imagetext;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.google.gson.JsonObject;
import com.valvoza.merchant.start.Screen;
import com.valvoza.merchant.start.ServerTest;
import com.valvoza.student.ui.downloadcoursedata.OnlinePreviewActivity;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;
import stubserver.StubServer;

/** The material section's preview rule: a file of 100 MB or more is not previewed. */
public class MaterialPreviewSizeTest extends ServerTest {

    @Test
    public void aFileOf100MbOrMoreIsNotPreviewed() throws Exception {
        JsonObject material = new JsonObject();  // a 150 MB recording among the course's materials
        material.addProperty("app_id", "app_demo01");
        material.addProperty("course_id", "c_demo01");
        material.addProperty("resource_id", "m_big01");
        material.addProperty("title", "课堂录像.mp4");
        material.addProperty("file_type", 3);
        material.addProperty("file_name", "lesson.mp4");
        // 150 × 1024 × 1024 = 157,286,400 bytes, above the 100 MB limit; the long literal makes
        // the stored size a long.
        material.addProperty("file_size", 150L * 1024 * 1024);
        StubServer.records("course_materials").add(material);

        Screen screen = ImageTextCourseTest.openTheImageTextCourse();
        for (int i = 0; i < 50 && screen.find("课堂录像.mp4") == null; i++) screen.waitFor(200);
        screen.click("课堂录像.mp4").waitFor(500);
        // Resetting just before the preview tap means the latest toast can only come from the
        // preview attempt, not from opening the course.
        ShadowToast.reset();
        screen.click("previewTv").waitFor(500);

        assertEquals("文件超过100MB，暂不支持预览", ShadowToast.getTextOfLatestToast());
        assertFalse(screen.text(), screen.top() instanceof OnlinePreviewActivity);
    }
}
