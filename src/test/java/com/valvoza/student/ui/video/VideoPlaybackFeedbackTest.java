/*
 * Opens a video from the student main and submits a playback feedback with two problems ticked. It
 * then checks that the server received the feedback carrying the shown id, along with the
 * diagnostics log.
 */
package com.valvoza.student.ui.video;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;
import com.google.gson.JsonObject;
import com.valvoza.merchant.start.Screen;
import com.valvoza.merchant.start.ServerTest;
import java.util.List;
import org.junit.Test;
import stubserver.StubServer;

/** The video page's 播放反馈, two problems tapped, is submitted: its report and feedback reach the server and the result dialog shows. */
public class VideoPlaybackFeedbackTest extends ServerTest {
    @Test
    public void aPlaybackFeedbackReachesTheServerAndShowsItsResult() {
        Screen screen = Screen.signIn("13800000001");
        screen.click("stuLayout").waitFor(1500).click("演示网校");
        for (int i = 0; i < 50 && screen.find("基础视频课") == null; i++) screen.waitFor(200);
        screen.click("基础视频课");
        for (int i = 0; i < 50 && screen.find("tvRightText") == null; i++) screen.waitFor(200);
        assertTrue(screen.text(), screen.top() instanceof VideoPlayActivity);

        screen.click("tvRightText").waitFor(500).click("播放反馈").waitFor(500);
        screen.click("视频卡顿").click("有画面无声音").click("button_submit");
        // Polls up to 20 s for the result dialog's id field to appear after the submit.
        for (int i = 0; i < 100 && screen.find("feedback_id") == null; i++) screen.waitFor(200);
        assertNotNull(screen.text(), screen.find("feedback_id"));
        // Strips the 反馈编号： label to leave the bare id, which the feedback content must contain.
        String id = ((TextView) screen.find("feedback_id")).getText().toString().replace("反馈编号：", "");

        List<JsonObject> feedbacks = StubServer.records("feedbacks");
        // The last stored feedback is taken as the one just sent.
        JsonObject feedback = feedbacks.get(feedbacks.size() - 1);
        assertTrue(feedback.toString(), feedback.get("content").getAsString().contains("有画面无声音"));
        assertTrue(feedback.toString(), feedback.get("content").getAsString().contains(id));
        String logs = StubServer.records("logs").toString();  // the diagnostics report XEUploader sends
        assertTrue(logs, logs.contains("\"name\":\"PlaybackFeedback-android\""));
    }
}
