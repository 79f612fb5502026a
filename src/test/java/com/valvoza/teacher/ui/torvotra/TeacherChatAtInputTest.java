/*
 * Exercises @-mentions from the teacher's chat input in a big-class room. A student's kept message
 * is seeded into the server's discussion records, so his row appears in the history. A long press
 * on his avatar starts a mention, and typing "@" with part of a name opens the member sheet. A
 * sent mention must carry his user id. The first test also opens the student's LiveClassActivity
 * in the same process and sets its user id to the student's, so that room can pick up the mention.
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

/** A long press on a student's avatar opens the chat input naming him; "@" offers the members; the student's room is told. */
public class TeacherChatAtInputTest extends TeacherChatTest {
    @Test
    public void theAvatarsLongPressNamesTheStudentAndHisRoomIsTold() {
        studentInTheRoom();
        JsonObject kept = new JsonObject();
        // The record is built from key/value pairs. Its msg_content is a JSON array with one text
        // part of type 100, and its msg_id begins with the room id and the student's user id.
        for (String[] kv : new String[][]{{"app_id", "app_demo01"}, {"lesson_id", "bl_teach01"}, {"room_id", "20001"}, {"msg_id", "20001-ls_u_stu09-5"},
                {"user_id", "ls_u_stu09"}, {"msg_content", "[{\"content\":\"老师好\",\"type\":100}]"}, {"content_type", "0"}}) kept.addProperty(kv[0], kv[1]);
        // The record is added before room() so the room's history load finds it.
        StubServer.records("discuss_msgs").add(kept);
        Screen screen = room().waitFor(1500);
        // The chat list is taken from the teacher's room before the student's activity opens on
        // top, because screen.top() changes after that.
        RecyclerView chat = screen.top().findViewById(R.id.rv_chat);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), com.valvoza.student.ui.bigclass.ui.LiveClassActivity.class)
                .putExtra(BigClassUIApi.LESSON_ID_KEY, "bl_teach01")
                .putExtra(BigClassUIApi.BIG_CLASS_APP_ID_KEY, LivePresenter.Companion.getRoomInfo().getAppId())
                .putExtra(BigClassUIApi.BIG_CLASS_ROOM_ID_KEY, 20001)
                .putExtra(BigClassUIApi.BIG_CLASS_ROOM_ROLE_KEY, 1);
        // The student's room opens with role 1 and the same lesson, app id and room as the
        // teacher's.
        Screen.open(intent).waitFor(1500);
        // the student's room stands for 小红's phone (the JVM holds one account): it takes the messages of others
        com.valvoza.student.ui.bigclass.presenter.LivePresenter.Companion.getRoomInfo().setUserID("ls_u_stu09");

        // Position 0 holds the kept message, so its avatar belongs to 小红. The short wait lets the
        // row be laid out before it is looked up.
        chat.scrollToPosition(0);
        screen.waitFor(100);
        View row = chat.getLayoutManager().findViewByPosition(0);
        row.findViewById(R.id.headIv).performLongClick();
        screen.waitFor(500);
        // The long press must fill the input with the name and a trailing space, and must leave
        // the quote layout hidden.
        assertEquals("@小红 ", ((EditText) screen.find("inputEt")).getText().toString());
        assertEquals("no quote", View.GONE, screen.find("inputEt").getRootView().findViewById(R.id.refLayout).getVisibility());

        // "@" and a part of a name list the members that match; a tap puts the name in
        screen.type("inputEt", "请 @小");
        // The member sheet shows asynchronously; the loop polls up to 50 times at 100 ms.
        for (int i = 0; i < 50 && screen.find("memberSheetScrollLayout") == null; i++) screen.waitFor(100);
        assertNotNull(screen.text(), screen.find("memberSheetScrollLayout"));
        // Tapping the matching member replaces the typed "@小" with the full name and a space.
        screen.click("小红").waitFor(300);
        assertEquals("请 @小红 ", ((EditText) screen.find("inputEt")).getText().toString());
        // chatMessagesWhile collects the IM messages sent during the action. The mention must go
        // out once, with the student's id in atUserList.
        List<String> sent = chatMessagesWhile(() -> screen.type("inputEt", "请 @小红 上台发言").click("sendTv").waitFor(1500));

        assertEquals(sent.toString(), 1, sent.size());
        assertTrue(sent.get(0), sent.get(0).contains("\"atUserList\":[\"ls_u_stu09\"]"));
        List<ChatForumMessage> shown = new ArrayList<>();
        // Observing the shared ChatDataController and forcing notifyChanged copies the current
        // list into shown, whose first item must be the sent text.
        ChatDataController.INSTANCE.observeMessages((list, realTime) -> { shown.clear(); shown.addAll(list); return Unit.INSTANCE; });
        ChatDataController.INSTANCE.notifyChanged(false);
        assertEquals("请 @小红 上台发言", shown.get(0).getContent());
        // A non-negative at position means the student's at-data found a message naming him.
        assertTrue("the student is told he is named", ChatAtDataController.INSTANCE.getAtPosition() >= 0);
    }

    /** A second "@" offers the members again: the name picked is put after the text, the first mention stays. */
    @Test
    public void aSecondMentionKeepsTheFirst() {
        studentInTheRoom();
        JsonObject kept = new JsonObject();
        for (String[] kv : new String[][]{{"app_id", "app_demo01"}, {"lesson_id", "bl_teach01"}, {"room_id", "20001"}, {"msg_id", "20001-ls_u_stu09-5"},
                {"user_id", "ls_u_stu09"}, {"msg_content", "[{\"content\":\"老师好\",\"type\":100}]"}, {"content_type", "0"}}) kept.addProperty(kv[0], kv[1]);
        StubServer.records("discuss_msgs").add(kept);
        Screen screen = room();
        RecyclerView chat = screen.top().findViewById(R.id.rv_chat);
        // This test does not wait after room(), so the loop waits for the history itself. It
        // scrolls to the top until the first row carries the name 小红, for up to 50 tries.
        View row = null;
        for (int i = 0; i < 50 && (row == null || !"小红".equals(((android.widget.TextView) row.findViewById(R.id.name)).getText().toString())); i++) {
            chat.scrollToPosition(0);
            screen.waitFor(100);
            row = chat.getLayoutManager().findViewByPosition(0);
        }
        row.findViewById(R.id.headIv).performLongClick();
        screen.waitFor(500);
        // The text already holds one mention; the trailing "@小" starts a second one, and the pick
        // must replace only that part.
        screen.type("inputEt", "@小红 你好 @小");
        for (int i = 0; i < 50 && screen.find("memberSheetScrollLayout") == null; i++) screen.waitFor(100);
        screen.click("小红");
        assertEquals("@小红 你好 @小红 ", ((EditText) screen.find("inputEt")).getText().toString());
    }
}
