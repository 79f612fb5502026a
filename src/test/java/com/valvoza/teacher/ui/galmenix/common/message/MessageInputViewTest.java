/*
 * Runs end to end against the stub server. A portrait live is seeded, the signed-in lecturer opens
 * its room and starts publishing, and then enters two messages. Each message must appear in the
 * room prefixed with the lecturer's name and be recorded by the server. A blank text and a text
 * with a sensitive word are then entered; the test waits for the refusal toast and checks that
 * neither raised the saved count or the shown count. Every wait polls at 250 ms for at most 240
 * rounds, about a minute.
 */
package com.valvoza.teacher.ui.galmenix.common.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.valvoza.app.ui.GalmeNixRoomPortraitActivity;
import com.valvoza.merchant.start.Screen;
import com.valvoza.merchant.start.ServerTest;
import com.valvoza.teacher.ui.galmenix.pusher.PusherRoomTest;
import org.junit.Test;
import stubserver.StubServer;

/**
 * Room chat: in a started portrait live the lecturer's input sends what is typed to the room (its message list, the
 * server keeps it); an empty text is not sent, and one holding a sensitive word is refused with its text.
 */
public class MessageInputViewTest extends ServerTest {
    /**
     * Counts only the server's chat records for this test's live id, so messages from other lives
     * on the same server do not change the count.
     */
    private static long saved() {
        return StubServer.records("alive_chat_msgs").stream().filter(m -> m.get("alive_id").getAsString().equals("l_chat01")).count();
    }

    @Test
    public void typedMessagesShowInTheRoomAndASensitiveOneIsRefused() {
        PusherRoomTest.portraitLive("l_chat01", "竖屏直播：课堂聊天");
        Screen screen = PusherRoomTest.openRoom(PusherRoomTest.signIn(), "竖屏直播：课堂聊天", GalmeNixRoomPortraitActivity.class);
        screen.click("btn_start_publishing");
        // The input only appears after publishing starts, so the test polls until it both exists
        // and is shown.
        for (int i = 0; i < 240 && (screen.find("input_view") == null || !screen.find("input_view").isShown()); i++) screen.waitFor(250);
        assertTrue(screen.text(), screen.find("input_view") != null);

        for (String text : new String[]{"大家好", "今天讲语法"}) {
            screen.type("input_view", text).enter("input_view");
            for (int i = 0; i < 240 && screen.find("演示讲师：" + text) == null; i++) screen.waitFor(250);
            assertTrue(screen.text(), screen.find("演示讲师：" + text) != null);
        }
        // The server record can lag behind the on-screen line, so the saved count is polled on its
        // own.
        for (int i = 0; i < 240 && saved() < 2; i++) screen.waitFor(250);
        assertEquals(2, saved());

        // Read once before sending, so that the loop below only considers toasts raised after this
        // point.
        screen.newToast();
        screen.type("input_view", " ").enter("input_view");
        screen.type("input_view", "一起赌博吧").enter("input_view");
        // The text starts empty so the contains check fails until a matching toast arrives; a null
        // read keeps the last toast seen.
        String toast = "";
        for (int i = 0; i < 240 && !toast.contains("敏感词"); i++) {
            String shown = screen.waitFor(250).newToast();
            if (shown != null) toast = shown;
        }
        assertEquals("发送失败，发送内容包含敏感词 \"赌博\"", toast);
        assertEquals("neither the empty nor the refused one sent", 2, saved());
        // A split with limit -1 keeps trailing empty pieces, so the piece count minus one equals
        // the number of prefix occurrences even at the text's end. For example, "a演示讲师：x演示讲师："
        // gives 3 pieces, which means 2 occurrences.
        assertEquals(screen.text(), 2, screen.text().split("演示讲师：", -1).length - 1);
    }
}
