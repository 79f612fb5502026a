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

/** J2: the lecturer's chat in the classroom: the lesson's history on entering, a picture sent, an @ message. */
public class TeacherChatTest extends ServerTest {
    private static Screen room() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        Screen screen = TeacherClassTabTest.classTab();
        screen.click("讲师课：开班导学").waitFor(1500);
        return screen;
    }

    /** A student of the lesson's class, online in its room. */
    private static void studentInTheRoom() {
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
    private static List<String> chatMessagesWhile(Runnable run) {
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

    private static JsonObject lastSaved() {
        List<JsonObject> saved = StubServer.records("discuss_msgs");
        assertTrue("the server keeps the message", !saved.isEmpty());
        return saved.get(saved.size() - 1);
    }

    @Test
    public void theLessonsHistoryShowsOnEntering() {
        studentInTheRoom();
        JsonObject kept = new JsonObject();
        for (String[] kv : new String[][]{{"app_id", "app_demo01"}, {"lesson_id", "bl_teach01"}, {"room_id", "20001"}, {"msg_id", "20001-ls_u_stu09-5"},
                {"user_id", "ls_u_stu09"}, {"msg_content", "[{\"content\":\"老师好\",\"type\":100}]"}, {"content_type", "0"}}) kept.addProperty(kv[0], kv[1]);
        StubServer.records("discuss_msgs").add(kept);
        Screen screen = room().waitFor(1500);
        RecyclerView chat = screen.top().findViewById(R.id.rv_chat);
        assertEquals(1, chat.getAdapter().getItemCount());
        View row = chat.getLayoutManager().findViewByPosition(0);
        assertEquals("小红", ((TextView) row.findViewById(R.id.name)).getText().toString());
        assertEquals("老师好", ((TextView) ((ViewGroup) row.findViewById(R.id.contentContain)).getChildAt(0)).getText().toString());
    }

    @Test
    public void aPictureSentGoesToTheRoom() throws Exception {
        Screen screen = room().waitFor(1000);
        File picture = File.createTempFile("chat", ".png");
        Files.write(picture.toPath(), new byte[]{1, 2, 3});
        List<String> sent = chatMessagesWhile(() -> {
            screen.click("iv_chat_pic").waitFor(200);
            ShadowActivity.IntentForResult pick = shadowOf(screen.top()).getNextStartedActivityForResult();
            ArrayList<String> paths = new ArrayList<>();
            paths.add(picture.getPath());
            shadowOf(screen.top()).receiveResult(pick.intent, android.app.Activity.RESULT_OK,
                    new Intent().putStringArrayListExtra(Matisse.EXTRA_RESULT_SELECTION_PATH, paths));
            screen.waitFor(2500);
        });
        assertEquals(sent.toString(), 1, sent.size());
        String message = sent.get(0).replace("\\/", "/").replace("\\\"", "\"");
        assertTrue(message, message.contains("/big_class/app_demo01/file/" + picture.getName()) && message.contains("\"type\":101"));
        JsonObject saved = lastSaved();
        assertEquals("a mixed content", "0", saved.get("content_type").getAsString());
        assertTrue(saved.toString(), saved.get("msg_content").getAsString().contains(picture.getName()));
        RecyclerView chat = screen.top().findViewById(R.id.rv_chat);
        View row = chat.getLayoutManager().findViewByPosition(chat.getAdapter().getItemCount() - 1);
        View image = ((ViewGroup) row.findViewById(R.id.contentContain)).getChildAt(0);
        assertTrue("the picture shows in the chat", image instanceof ImageView);
        assertEquals("sent", View.GONE, row.findViewById(R.id.sendingTipPb).getVisibility());
    }

    @Test
    public void anAtMessageNamesTheStudent() {
        studentInTheRoom();
        Screen screen = room().waitFor(1500);
        List<String> sent = chatMessagesWhile(() -> screen.type("et_chat", "@小红 请发言").click("发送").waitFor(1000));
        assertEquals(sent.toString(), 1, sent.size());
        assertTrue(sent.get(0), sent.get(0).contains("\"atUserList\":[\"ls_u_stu09\"]"));
        JsonObject saved = lastSaved();
        assertTrue(saved.toString(), saved.get("at_users").getAsString().contains("ls_u_stu09"));
        assertNotNull(screen.text(), screen.find("@小红 请发言"));
    }
}
