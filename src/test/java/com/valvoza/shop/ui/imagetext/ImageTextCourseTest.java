package com.valvoza.shop.ui.imagetext;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;
import com.google.gson.JsonObject;
import com.valvoza.app.ui.common.api.CommonUIApi;
import com.valvoza.app.ui.common.api.service.CourseMetadata;
import com.valvoza.merchant.start.Screen;
import com.valvoza.merchant.start.ServerTest;
import com.valvoza.shop.webcore.core.webview.CustomX5WebView;
import org.junit.Test;
import stubserver.StubServer;

/** A student opens an image-text course through the router: the image-text page (header, rich text, sections, bottom bar) and its ban check. */
public class ImageTextCourseTest extends ServerTest {

    /** Student sign-in, then 入门图文课 (image-text, free) through the course router. */
    static Screen openTheImageTextCourse() {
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
        return screen;
    }

    @Test
    public void anImageTextCourseOpensItsPage() throws Exception {
        JsonObject tool = new JsonObject();  // the course has one interaction tool: a community
        tool.addProperty("resource_id", "c_demo01");
        tool.addProperty("kind", "community");
        tool.addProperty("url", "https://app_demo01.h5.example/community/1");
        StubServer.records("course_interactions").add(tool);
        Screen screen = openTheImageTextCourse();
        for (int i = 0; i < 50 && !(screen.top() instanceof ImageTextActivity); i++) screen.waitFor(200);
        assertTrue(screen.text(), screen.top() instanceof ImageTextActivity);

        TextView title = screen.top().findViewById(R.id.header_title);
        for (int i = 0; i < 50 && title.getText().length() == 0; i++) screen.waitFor(200);
        assertEquals("入门图文课", title.getText().toString());

        // The course's rich text (the seed's content) is loaded into the page's web view.
        ViewGroup content = screen.top().findViewById(R.id.webLayout);
        for (int i = 0; i < 50 && content.getChildCount() == 0; i++) screen.waitFor(200);
        WebView web = (WebView) ((CustomX5WebView) content.getChildAt(0)).getView();
        assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("<p>第一章：从一张白纸开始写作。</p>"));

        // Its interaction section lists the tool; the bottom bar offers share.
        for (int i = 0; i < 50 && screen.find("圈子") == null; i++) screen.waitFor(200);
        assertNotNull(screen.text(), screen.find("圈子"));
        assertNotNull(screen.text(), screen.find("bottom_bar_share"));
    }
}
