package com.valvoza.app.ui.common;

import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;
import com.valvoza.app.ui.common.api.CommonUIApi;
import com.valvoza.app.ui.common.api.service.CourseMetadata;
import com.valvoza.merchant.start.Screen;
import com.valvoza.merchant.start.ServerTest;
import com.valvoza.student.ui.webshop.WebShopActivity;
import org.junit.Test;
import stubserver.StubServer;

/** The router's rule for a course the student may not open (not free, not held): its shop's web page opens instead of the course page. */
public class CourseRouterTest extends ServerTest {

    @Test
    public void aCourseNotHeldOpensItsWebPage() throws Exception {
        JsonObject user = new JsonObject();  // the signed-in student is a user of the shop
        user.addProperty("app_id", "app_demo01");
        user.addProperty("user_id", "cu_student01");
        user.addProperty("phone", "13800000001");
        user.addProperty("is_blacklist", 0);
        StubServer.records("customers").add(user);

        Screen screen = Screen.signIn("13800000001");
        screen.click("stuLayout").waitFor(1500);

        // 职场写作专栏 (a column, 49.0) is not among the student's subscriptions
        CourseMetadata course = new CourseMetadata("app_demo01", null, null, "c_demo04", 6, "职场写作专栏", null, null, null, null, null, null, null, null);
        CommonUIApi.INSTANCE.getRouter().jumpToCourse(screen.top(), course, null, null, null);
        for (int i = 0; i < 50 && !(screen.top() instanceof WebShopActivity); i++) screen.waitFor(200);

        assertTrue(screen.text(), screen.top() instanceof WebShopActivity);
        String url = screen.top().getIntent().getStringExtra("param_load_url");
        assertTrue(url, url.contains("/content_page/"));
    }
}
