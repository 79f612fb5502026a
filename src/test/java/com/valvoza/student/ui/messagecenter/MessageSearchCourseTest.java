package com.valvoza.student.ui.messagecenter;

import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import com.valvoza.merchant.start.Screen;
import com.valvoza.merchant.start.ServerTest;
import com.valvoza.student.ui.messagecenter.api.msg.MessageCenterUIApi;
import com.valvoza.student.ui.video.VideoPlayActivity;
import com.google.gson.JsonObject;
import org.junit.Test;
import stubserver.StubServer;

/** The message search's course result opens the course through the router (CommonUIApi.router): a held video course opens the video page. */
public class MessageSearchCourseTest extends ServerTest {

    @Test
    public void aFoundVideoCourseOpensItsVideoPage() throws Exception {
        // the signed-in student (phone 13800000001) is a user of the shop whose course it holds
        JsonObject user = new JsonObject();
        user.addProperty("app_id", "app_demo01");
        user.addProperty("user_id", "cu_student01");
        user.addProperty("user_name", "学员");
        user.addProperty("phone", "13800000001");
        user.addProperty("is_blacklist", 0);
        StubServer.records("customers").add(user);

        Screen screen = Screen.signIn("13800000001");
        screen.click("stuLayout").waitFor(1500);

        Bundle type = new Bundle();
        type.putInt("sOrd", 0);
        MessageCenterUIApi.INSTANCE.jumpToSearch(type);  // what HomeFragment's search icon calls
        screen.waitFor(1000);

        screen.type("search", "基础视频课");
        ((EditText) screen.find("search")).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        for (int i = 0; i < 50 && screen.find("xeCLTitle") == null; i++) screen.waitFor(200);

        screen.click("xeCLTitle");
        for (int i = 0; i < 50 && !(screen.top() instanceof VideoPlayActivity); i++) screen.waitFor(200);
        assertTrue(screen.text(), screen.top() instanceof VideoPlayActivity);
    }
}
