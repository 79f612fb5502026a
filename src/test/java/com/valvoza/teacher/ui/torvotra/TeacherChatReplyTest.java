/*
 * Seeds a student and one of that student's messages on the server, then opens the lecturer's room
 * and a student's room side by side. The lecturer replies through the long-press menu. The test
 * checks the quote and the @ that the input starts with, the IM payload's atUserList and the saved
 * src_user_id. It also checks the model held by ChatDataController, the @ position in
 * ChatAtDataController and the text shown in the student's room. Both rooms share one JVM and its
 * singletons, so the student room's user id is set by hand to act as the named student.
 */
package com.valvoza.teacher.ui.torvotra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import androidx.recyclerview.widget.RecyclerView;
import com.google.gson.JsonObject;
import com.valvoza.merchant.start.Screen;
import com.valvoza.student.ui.bigclass.api.BigClassUIApi;
import com.valvoza.student.ui.bigclass.im.bean.ChatForumMessage;
import com.valvoza.student.ui.bigclass.manager.ChatAtDataController;
import com.valvoza.student.ui.bigclass.manager.ChatDataController;
import com.valvoza.teacher.ui.torvotra.presenter.LivePresenter;
import java.util.ArrayList;
import java.util.List;
import kotlin.Unit;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import stubserver.StubServer;

/** The lecturer replies to a student's message through the chat input; a student's room shows the quote and the @. */
public class TeacherChatReplyTest extends TeacherChatTest {
    @Test
    public void aReplyToAStudentQuotesAndNamesHimInTheStudentsRoom() {
        studentInTheRoom();
        JsonObject kept = new JsonObject();
        // The kept message's msg_id and user_id belong to the seeded student, which lets the reply
        // find the quoted author's name. content_type 0 is the mixed form, whose msg_content is a
        // JSON array of typed parts.
        for (String[] kv : new String[][]{{"app_id", "app_demo01"}, {"lesson_id", "bl_teach01"}, {"room_id", "20001"}, {"msg_id", "20001-ls_u_stu09-5"},
                {"user_id", "ls_u_stu09"}, {"msg_content", "[{\"content\":\"老师好\",\"type\":100}]"}, {"content_type", "0"}}) kept.addProperty(kv[0], kv[1]);
        StubServer.records("discuss_msgs").add(kept);
        Screen screen = room().waitFor(1500);
        RecyclerView chat = screen.top().findViewById(R.id.rv_chat);
        // This opens the student-side activity for the same lesson, app id and room 20001 as the
        // lecturer's room, with role 1, the role the seeded student has.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), com.valvoza.student.ui.bigclass.ui.LiveClassActivity.class)
                .putExtra(BigClassUIApi.LESSON_ID_KEY, "bl_teach01")
                .putExtra(BigClassUIApi.BIG_CLASS_APP_ID_KEY, LivePresenter.Companion.getRoomInfo().getAppId())
                .putExtra(BigClassUIApi.BIG_CLASS_ROOM_ID_KEY, 20001)
                .putExtra(BigClassUIApi.BIG_CLASS_ROOM_ROLE_KEY, 1);
        Screen student = Screen.open(intent).waitFor(1500);
        // the student's room stands for 小红's phone (the JVM holds one account): it takes the messages of others
        com.valvoza.student.ui.bigclass.presenter.LivePresenter.Companion.getRoomInfo().setUserID("ls_u_stu09");

        // the long press on the student's message offers 回复: the input opens quoting it, with the student named
        chat.scrollToPosition(0);
        screen.waitFor(100);
        View row = chat.getLayoutManager().findViewByPosition(0);
        ((android.view.ViewGroup) row.findViewById(R.id.contentContain)).getChildAt(0).performLongClick();
        screen.waitFor(300).click("回复").waitFor(500);
        assertNotNull(screen.text(), screen.find("refLayout"));
        // The typed text keeps this prefix, so the content checked below starts with the @ and the
        // student's name.
        assertEquals("@小红 ", ((EditText) screen.find("inputEt")).getText().toString());
        List<String> sent = chatMessagesWhile(() -> screen.type("inputEt", "@小红 请再说一遍").click("sendTv").waitFor(1500));

        assertEquals(sent.toString(), 1, sent.size());
        assertTrue(sent.get(0), sent.get(0).contains("\"atUserList\":[\"ls_u_stu09\"]"));
        assertEquals("ls_u_stu09", lastSaved().get("src_user_id").getAsString());
        List<ChatForumMessage> shown = new ArrayList<>();
        // The observer replaces its list on each call, and notifyChanged pushes the current
        // messages to it at once. The test expects the reply first in that list.
        ChatDataController.INSTANCE.observeMessages((list, realTime) -> { shown.clear(); shown.addAll(list); return Unit.INSTANCE; });
        ChatDataController.INSTANCE.notifyChanged(false);
        ChatForumMessage reply = shown.get(0);
        assertEquals("@小红 请再说一遍", reply.getContent());
        assertEquals("小红", reply.getRef().getName());
        // A position of 0 or more means the controller recorded a message that names the current
        // user, which is the student id set above.
        assertTrue("the student is told he is named", ChatAtDataController.INSTANCE.getAtPosition() >= 0);
        assertNotNull(student.text(), student.find("@小红 请再说一遍"));
    }
}
