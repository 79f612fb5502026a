package com.valvoza.student.ui.audio;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;
import com.valvoza.merchant.start.Screen;
import com.valvoza.merchant.start.ServerTest;
import org.junit.Test;
import stubserver.StubServer;

/** The audio page's access check: a banned audio keeps the page, which shows the ban in its error view. */
public class AudioBanTest extends ServerTest {

    @Test
    public void aBannedAudioShowsTheBanOnItsPage() throws Exception {
        JsonObject course = new JsonObject();  // a free audio the shop has banned: the router lets it through, the page's access check refuses
        course.addProperty("resource_id", "c_banned_audio");
        course.addProperty("app_id", "app_demo01");
        course.addProperty("resource_type", 2);
        course.addProperty("title", "被封禁的音频");
        course.addProperty("price", 0);
        course.addProperty("audio_url", "https://media.example/audio/c_banned_audio.mp3");
        course.addProperty("state", 0);
        course.addProperty("is_banned", 1);
        StubServer.records("courses").add(course);

        Screen screen = AudioCourseTest.openTheAudioCourse("c_banned_audio");
        for (int i = 0; i < 50 && screen.find("资源被封禁") == null; i++) screen.waitFor(200);

        assertNotNull(screen.text(), screen.find("资源被封禁"));
        assertTrue(screen.text(), screen.top() instanceof AudioActivity);
    }
}
