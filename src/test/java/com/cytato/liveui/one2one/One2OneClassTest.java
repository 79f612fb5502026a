package com.cytato.liveui.one2one;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import com.cytato.document.Document;
import com.cytato.livecore.room.WcrLiveRoom;
import com.cytato.liveui.view.TimerView;
import com.cytato.chat.listener.ChatPageJsListener;
import com.cytato.liveui.LiveClassTest;
import com.cytato.liveui.ui.dialog.ChatInputDialog;
import com.google.gson.JsonObject;
import org.junit.After;
import org.junit.Test;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import org.robolectric.shadows.ShadowWebView;
import stubserver.StubServer;

/** A class of type 0 opens the one-to-one room, which joins the class. */
public class One2OneClassTest extends LiveClassTest {
    /** The student and the teacher leave the class channel, so the next case's room is the only one in it. */
    @After
    public void leaveTheClass() {
        teacher.leaveRoom();
        if (!controller.get().isDestroyed()) controller.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idle();
    }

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

    /** A finger's tap on the chat field opens the input at once, each time, and each message sent reaches the chat page. */
    @Test
    public void tapOnChatFieldOpensTheInputAndSends() {
        One2OneClassActivity room = (One2OneClassActivity) joins("lc_1000", 0, One2OneClassActivity.class);
        ShadowWebView chat = shadowOf(room.mChatView.mChatViewWrapper.webView);
        ((ChatPageJsListener) chat.getJavascriptInterface("chatobj")).chatloginResponse(1);

        for (String message : new String[]{"老师好", "我准备好了"}) {
            tap(room.mChatInputEt);
            ChatInputDialog input = null;
            for (int i = 0; i < 300 && (input == null || input.etMessage == null); i++) {
                waitFor(200);
                input = (ChatInputDialog) room.getSupportFragmentManager().findFragmentByTag(ChatInputDialog.TAG);
            }
            assertNotNull("the tap opened the chat input", input);
            input.etMessage.setText(message);
            tap(input.btnSend);
            assertEquals("javascript:if (window.CHAT){ window.CHAT.sendChatMsg('" + message + "');}", chat.getLastEvaluatedJavascript());
            for (int i = 0; i < 300 && room.getSupportFragmentManager().findFragmentByTag(ChatInputDialog.TAG) != null; i++) waitFor(200);
        }
    }

    /** The teacher starts the timer again while it ticks: it counts down from the new start, one second a second. */
    @Test
    public void timerStartedAgainCountsOneSecondASecond() {
        One2OneClassActivity room = (One2OneClassActivity) joins("lc_1000", 0, One2OneClassActivity.class);
        String start = "{\"api\":\"timer\",\"command\":{\"cmd\":\"start\",\"seconds\":60}}";
        teacher.sendBroadcast(start, null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
        teacher.sendBroadcast(start, null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10500));

        TimerView timer = room.mTimerView;
        assertEquals("0050", "" + timer.mTvOne.getText() + timer.mTvTwo.getText() + timer.mTvThree.getText() + timer.mTvFour.getText());
    }

    /** The teacher's stream starts while the room is in the background: back in front, the room takes it up once, not on every return. */
    @Test
    public void teacherStreamStartedInBackgroundIsTakenUpOnce() {
        One2OneClassActivity room = (One2OneClassActivity) joins("lc_1000", 0, One2OneClassActivity.class);
        List<String> heard = new ArrayList<>();
        teacher.registerEventListener("channel_notify", heard::add);
        controller.pause().stop();
        teacher.sendBroadcast("{\"api\":\"addStream\",\"actorId\":\"9001\",\"actorType\":\"teacher\",\"actorName\":\"Ms. Lin\","
                + "\"streamUrl\":\"lc_1000_9001\",\"streamType\":1,\"version\":1}", null);
        shadowOf(Looper.getMainLooper()).idle();
        controller.restart().resume();
        for (int i = 0; i < 100 && count(heard, "\"cmd\":\"sync\"") < 1; i++) waitFor(100);
        controller.pause().stop();
        controller.restart().resume();
        for (int i = 0; i < 100 && count(heard, "\"cmd\":\"sync\"") < 2; i++) waitFor(100);

        assertEquals("the room asked the teacher for its stream's place once", 1, count(heard, "requestStreamGeometry"));
        assertFalse(room.isFinishing());
        assertEquals(room.flTeacherContainer, room.flTeacherVideo.getParent());
    }

    /** The teacher opens an audio document: the room's audio document then goes by that document's id. */
    @Test
    public void openedAudioDocumentGoesByItsId() {
        One2OneClassActivity room = (One2OneClassActivity) joins("lc_1000", 0, One2OneClassActivity.class);
        teacher.sendBroadcast("{\"api\":\"onlineDoc\",\"command\":{\"cmd\":\"openDoc\",\"docID\":\"doc_a1\",\"docType\":8,"
                + "\"docName\":\"朗读\",\"docUrl\":\"" + System.getProperty(StubServer.PROPERTY) + "media/audio/c_demo08.mp3\"}}", null);
        for (int i = 0; i < 100 && !"doc_a1".equals(room.documentFragment.getDocumentId()); i++) waitFor(100);

        assertEquals("doc_a1", room.documentFragment.documentMap.get(Document.DOC_MP3).getDocumentId());
    }

    /** The student leaves the class: the teacher hears the leave with the keys instid, actor and roomid. */
    @Test
    public void leaveNamesInstitutionActorAndRoom() {
        joins("lc_1000", 0, One2OneClassActivity.class);
        List<String> heard = new ArrayList<>();
        teacher.registerEventListener("channel_notify", heard::add);
        controller.pause().stop().destroy();
        for (int i = 0; i < 100 && count(heard, "\"api\":\"leave\"") < 1; i++) waitFor(100);

        assertEquals(1, count(heard, "\"api\":\"leave\""));
        for (String message : heard) {
            if (!message.contains("\"api\":\"leave\"")) continue;
            assertTrue(message, message.contains("\"instid\":\"0\""));
            assertTrue(message, message.contains("\"actor\":\"2001\""));
            assertTrue(message, message.contains("\"roomid\":\""));
        }
    }

    /** The class's stream service changes and the teacher joins on it: the room joins on the new one and still has one quality report running. */
    @Test
    public void streamSwitchKeepsOneQualityReport() {
        One2OneClassActivity room = (One2OneClassActivity) joins("lc_1000", 0, One2OneClassActivity.class);
        WcrLiveRoom live = (WcrLiveRoom) ((One2OnePresenter) room.presenter).room;
        ScheduledThreadPoolExecutor reports = (ScheduledThreadPoolExecutor) live.mediaManager.scheduleTask;
        assertEquals("one report runs after the first join", 1, running(reports));
        Object first = live.mediaManager.liveStreamEngine;
        JsonObject lesson = StubServer.records("live_classes").stream()
                .filter(c -> "lc_1000".equals(c.get("id").getAsString())).findFirst().orElseThrow();
        lesson.addProperty("stream_service", "tm");
        try {
            teacher.sendBroadcast("{\"api\":\"join\",\"actorId\":\"9001\",\"actorName\":\"Ms. Lin\",\"actorType\":\"teacher\","
                    + "\"streamService\":\"tm\",\"version\":1}", null);
            for (int i = 0; i < 100 && (live.mediaManager.liveStreamEngine == null || live.mediaManager.liveStreamEngine == first); i++) waitFor(100);

            assertNotNull("the room joined on the new service's engine", live.mediaManager.liveStreamEngine);
            assertNotSame(first, live.mediaManager.liveStreamEngine);
            assertEquals("one report runs after the second join", 1, running(reports));
        } finally {
            lesson.addProperty("stream_service", "rtc");
        }
    }

    /** The periodic tasks still due on [executor]. */
    private static long running(ScheduledThreadPoolExecutor executor) {
        return executor.getQueue().stream().filter(task -> !((Future<?>) task).isCancelled()).count();
    }

    private static int count(List<String> heard, String part) {
        int n = 0;
        for (String message : heard) if (message.contains(part)) n++;
        return n;
    }

    /** A finger's down and up on [view], as the screen delivers them. */
    private static void tap(View view) {
        long down = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 5, 5, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(down, down + 80, MotionEvent.ACTION_UP, 5, 5, 0));
        waitFor(100);
    }
}
