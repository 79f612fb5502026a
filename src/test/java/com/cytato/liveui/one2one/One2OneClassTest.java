package com.cytato.liveui.one2one;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import com.cytato.chat.listener.ChatPageJsListener;
import com.cytato.liveui.LiveClassTest;
import com.cytato.liveui.ui.dialog.ChatInputDialog;
import org.junit.Test;
import org.robolectric.shadows.ShadowWebView;

/** Job L1: A class of type 0 opens the one-to-one room, which joins the class. */
public class One2OneClassTest extends LiveClassTest {
    @Test
    public void oneToOneClassOpensAndJoins() {
        One2OneClassActivity room = (One2OneClassActivity) joins("lc_1000", 0, One2OneClassActivity.class);

        ShadowWebView chat = shadowOf(room.mChatView.mChatViewWrapper.webView);
        assertEquals("https://h5.lessons.example/chat?pcnewarch=true", chat.getLastLoadedUrl());

        // the chat page reports it is in the room; a message typed in the room's input then goes to the page
        ((ChatPageJsListener) chat.getJavascriptInterface("chatobj")).chatloginResponse(1);
        room.mChatInputEt.performClick();
        waitFor(300);
        ChatInputDialog input = (ChatInputDialog) room.getSupportFragmentManager().findFragmentByTag(ChatInputDialog.TAG);
        input.etMessage.setText("老师好");
        input.btnSend.performClick();
        assertEquals("javascript:if (window.CHAT){ window.CHAT.sendChatMsg('老师好');}", chat.getLastEvaluatedJavascript());
    }
}
