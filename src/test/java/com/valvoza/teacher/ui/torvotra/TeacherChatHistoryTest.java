/*
 * Checks that a big-class room shows the lesson's kept chat on entry. A message seeded into the
 * server's discussion records must appear as the first chat row, with its writer's name and text.
 * A message that quotes another must show the quoted writer's name on its quote. Each test seeds
 * its record before room(), so the history load on entering returns it.
 */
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

/** The lesson's chat history shows on entering the room. */
public class TeacherChatHistoryTest extends TeacherChatTest {
    @Test
    public void theLessonsHistoryShowsOnEntering() {
        studentInTheRoom();
        JsonObject kept = new JsonObject();
        // The record carries lesson bl_teach01 and room 20001, the ones of the room the test
        // enters; msg_content holds a one-part text message of type 100.
        for (String[] kv : new String[][]{{"app_id", "app_demo01"}, {"lesson_id", "bl_teach01"}, {"room_id", "20001"}, {"msg_id", "20001-ls_u_stu09-5"},
                {"user_id", "ls_u_stu09"}, {"msg_content", "[{\"content\":\"老师好\",\"type\":100}]"}, {"content_type", "0"}}) kept.addProperty(kv[0], kv[1]);
        StubServer.records("discuss_msgs").add(kept);
        Screen screen = room().waitFor(1500);
        RecyclerView chat = screen.top().findViewById(R.id.rv_chat);
        // the kept message first, then the lecturer's own enter tip (the IM stand-in hands the room its own login message)
        assertEquals(2, chat.getAdapter().getItemCount());
        // Rows are laid out only once scrolled into view, so each position is scrolled to and
        // given a short wait before findViewByPosition.
        chat.scrollToPosition(0);
        screen.waitFor(100);
        View row = chat.getLayoutManager().findViewByPosition(0);
        assertEquals("小红", ((TextView) row.findViewById(R.id.name)).getText().toString());
        // The message text is the first child of the row's content container.
        assertEquals("老师好", ((TextView) ((ViewGroup) row.findViewById(R.id.contentContain)).getChildAt(0)).getText().toString());
        // the tip names the lecturer
        chat.scrollToPosition(1);
        screen.waitFor(100);
        View tip = chat.getLayoutManager().findViewByPosition(1);
        assertEquals("讲师进入直播间", ((TextView) ((ViewGroup) tip.findViewById(R.id.contentContain)).getChildAt(0)).getText().toString());
    }

    /** A kept message that quotes another shows the quoted writer's name on its quote. */
    @Test
    public void aQuoteInTheHistoryNamesItsWriter() {
        studentInTheRoom();
        JsonObject kept = new JsonObject();
        // Besides its own text, this record carries the src_ fields of the message it quotes: that
        // message's id, content, writer name and writer id.
        for (String[] kv : new String[][]{{"app_id", "app_demo01"}, {"lesson_id", "bl_teach01"}, {"room_id", "20001"}, {"msg_id", "20001-ls_u_stu09-6"},
                {"user_id", "ls_u_stu09"}, {"msg_content", "[{\"content\":\"我也是\",\"type\":100}]"}, {"content_type", "0"}, {"src_msg_id", "20001-ls_u_stu10-5"},
                {"src_msg_content", "[{\"content\":\"老师好\",\"type\":100}]"}, {"src_user_name", "小刚"}, {"src_user_id", "ls_u_stu10"}}) kept.addProperty(kv[0], kv[1]);
        StubServer.records("discuss_msgs").add(kept);
        Screen screen = room();
        RecyclerView chat = screen.top().findViewById(R.id.rv_chat);
        // the kept message's row, once the history is in
        View row = null;
        // The row's position is not fixed, so each pass scans the MultiTypeAdapter's items for the
        // one whose text contains 我也是, then scrolls to it and takes its row. The loop makes up to
        // 50 passes of 100 ms.
        for (int i = 0; i < 50 && row == null; i++) {
            screen.waitFor(100);
            List<?> items = ((me.drakeet.multitype.MultiTypeAdapter) chat.getAdapter()).getItems();
            for (int k = 0; k < items.size(); k++) if (items.get(k).toString().contains("我也是")) { chat.scrollToPosition(k); screen.waitFor(100); row = chat.getLayoutManager().findViewByPosition(k); }
        }
        // refName must show the record's src_user_name, the quoted writer, not the writer of the
        // message itself.
        assertEquals("小刚", ((TextView) row.findViewById(R.id.refName)).getText().toString());
    }
}
