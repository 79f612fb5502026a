package com.valvoza.teacher.ui.galmenix.common.message;

import static org.junit.Assert.assertTrue;

import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.imsdk.v2.V2TIMValueCallback;
import com.valvoza.app.ui.GalmeNixRoomPortraitActivity;
import com.valvoza.merchant.start.Screen;
import com.valvoza.merchant.start.ServerTest;
import com.valvoza.teacher.ui.galmenix.pusher.PusherRoomTest;
import org.junit.Test;

/**
 * Room messages: the room's message panel opens with the shop's live notice (its welcome on the server), and a
 * chat message sent to the pusher room's IM group shows in it.
 */
public class MessagePanelTest extends ServerTest {
    private static final String CHAT = "{\"app_id\":\"app_demo01\",\"alive_id\":\"l_demo02\",\"user_id\":\"u_student01\","
            + "\"wx_nickname\":\"学员小王\",\"content_type\":0,\"msg_content\":\"老师好\",\"comment_id\":\"c_1001\"}";

    private static void send(String text) {
        V2TIMManager.getInstance().sendGroupTextMessage(text, "im_l_demo02", 0, new V2TIMValueCallback<V2TIMMessage>() {
            @Override public void onSuccess(V2TIMMessage m) {}
            @Override public void onError(int code, String desc) { throw new AssertionError(desc); }
        });
    }

    private static Screen roomWithChat() {
        Screen screen = PusherRoomTest.openRoom(PusherRoomTest.signIn(), "竖屏直播：每周新课", GalmeNixRoomPortraitActivity.class);
        send(CHAT);
        for (int i = 0; i < 20 && screen.find("学员小王：老师好") == null; i++) screen.waitFor(250);
        return screen;
    }

    @Test
    public void aChatMessageSentInTheRoomShowsInItsMessagePanel() {
        Screen screen = roomWithChat();
        assertTrue(screen.text(), screen.text().contains("欢迎来到演示网校直播间"));
        assertTrue(screen.text(), screen.find("学员小王：老师好") != null);
    }

    /** The room's "deleteUserInfo" action (a deleted comment) takes that user's comment off the list. */
    @Test
    public void aDeletedCommentLeavesThePanel() {
        Screen screen = roomWithChat();
        assertTrue(screen.text(), screen.find("学员小王：老师好") != null);
        send("{\"system_type\":0,\"system_action\":\"deleteUserInfo\",\"comment_id\":\"c_1001\",\"user_id\":\"u_student01\"}");
        for (int i = 0; i < 20 && screen.find("学员小王：老师好") != null; i++) screen.waitFor(250);
        assertTrue(screen.text(), screen.find("学员小王：老师好") == null);
    }
}
