package com.valvoza.teacher.ui.torvotra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.google.gson.JsonObject;
import com.tencent.imsdk.TIMCustomElem;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMMessageListener;
import com.valvoza.merchant.start.Screen;
import com.valvoza.merchant.start.ServerTest;
import com.zhihu.matisse.Matisse;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import stubserver.StubServer;

/**
 * The lecturer's chat in the classroom (the history on entering, a picture sent, an @ message), each job in a
 * JVM of its own (the server's kept messages and the room's singletons from one job would show in the next).
 */
public abstract class TeacherChatTest extends ServerTest {
    static Screen room() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        Screen screen = TeacherClassTabTest.classTab();
        screen.click("讲师课：开班导学").waitFor(1500);
        return screen;
    }

    /** A student of the lesson's class, online in its room. */
    static void studentInTheRoom() {
        JsonObject student = new JsonObject();
        for (String[] kv : new String[][]{{"lesson_id", "bl_teach01"}, {"user_id", "ls_u_stu09"}, {"real_user_id", "u_stu09"}, {"universal_union_id", "uu_stu09"}, {"user_name", "小红"}}) student.addProperty(kv[0], kv[1]);
        student.addProperty("role", 1);
        student.addProperty("is_online", 1);
        student.addProperty("on_platform", 0);
        StubServer.records("big_room_users").add(student);
        JsonObject user = new JsonObject();
        user.addProperty("b_user_id", "u_stu09");
        user.addProperty("nickname", "小红");
        StubServer.records("users").add(user);
        for (JsonObject c : StubServer.records("big_classes")) {
            if (c.get("class_id").getAsString().equals("bc_teach01")) c.getAsJsonArray("students").add("u_stu09");
        }
    }

    /** The custom messages of the chat's type (1) the room's IM group carries while [run] runs. */
    static List<String> chatMessagesWhile(Runnable run) {
        List<String> sent = new ArrayList<>();
        TIMMessageListener listener = messages -> {
            for (TIMMessage m : messages) {
                if (m.getElement(0) instanceof TIMCustomElem && "1".equals(((TIMCustomElem) m.getElement(0)).getDesc())) {
                    sent.add(new String(((TIMCustomElem) m.getElement(0)).getData()));
                }
            }
            return false;
        };
        TIMManager.getInstance().addMessageListener(listener);
        run.run();
        TIMManager.getInstance().removeMessageListener(listener);
        return sent;
    }

    static JsonObject lastSaved() {
        List<JsonObject> saved = StubServer.records("discuss_msgs");
        assertTrue("the server keeps the message", !saved.isEmpty());
        return saved.get(saved.size() - 1);
    }
}
