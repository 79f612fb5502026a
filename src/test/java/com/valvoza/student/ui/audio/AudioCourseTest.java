package com.valvoza.student.ui.audio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.support.v4.media.session.MediaControllerCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.media.MediaBrowserServiceCompat;
import app.audio.session.PlaybackSession;
import com.google.gson.JsonObject;
import com.valvoza.app.sdk.audio.service.AudioService;
import com.valvoza.app.ui.common.api.CommonUIApi;
import com.valvoza.app.ui.common.api.service.CourseMetadata;
import com.valvoza.merchant.start.HostMediaSessions;
import com.valvoza.merchant.start.Screen;
import com.valvoza.merchant.start.ServerTest;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import stubserver.StubServer;

/** A student opens an audio course through the course router: the audio page with its control panel. */
@Config(shadows = {HostMediaSessions.Service.class, HostMediaSessions.Controller.class, HostMediaSessions.Controls.class})
public class AudioCourseTest extends ServerTest {
    static AudioService service;

    /** Student sign-in, then the audio course [resourceId] through the course router (the playback service bound). */
    static Screen openTheAudioCourse(String resourceId) {
        JsonObject user = new JsonObject();  // the signed-in student is a user of the shop
        user.addProperty("app_id", "app_demo01");
        user.addProperty("user_id", "cu_student01");
        user.addProperty("phone", "13800000001");
        user.addProperty("is_blacklist", 0);
        StubServer.records("customers").add(user);
        // the test host binds services only to one it is handed: the app's playback service
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, AudioService.class),
                (service = Robolectric.buildService(AudioService.class).create().get()).onBind(new Intent(MediaBrowserServiceCompat.SERVICE_INTERFACE)));

        Screen screen = Screen.signIn("13800000001");
        screen.click("stuLayout").waitFor(1500);

        CourseMetadata course = new CourseMetadata("app_demo01", null, null, resourceId, 2, null, null, null, null, null, null, null, null, null);
        CommonUIApi.INSTANCE.getRouter().jumpToCourse(screen.top(), course, null, null, null);
        return screen;
    }

    @Test
    public void anAudioCourseOpensItsPageAndPlaysAndPauses() throws Exception {
        Screen screen = openTheAudioCourse("c_demo08");  // 免费试听音频 (free)
        for (int i = 0; i < 50 && !(screen.top() instanceof AudioActivity); i++) screen.waitFor(200);
        assertTrue(screen.text(), screen.top() instanceof AudioActivity);

        TextView title = screen.top().findViewById(R.id.title_bar_title);
        for (int i = 0; i < 50 && title.getText().length() == 0; i++) screen.waitFor(200);
        assertEquals("免费试听音频", title.getText().toString());

        // the page plays the course at once; 暂停 then 播放 go to the app's playback session, whose state comes back
        MediaControllerCompat session = ((PlaybackSession) field(service, "playbackSession")).getMediaSessionConnector().mediaSession.getController();
        ImageView play = screen.top().findViewById(R.id.audio_play);
        awaitState(screen, session, play, PlaybackStateCompat.STATE_PLAYING, R.drawable.ic_audio_pause);
        screen.click("audio_play");
        awaitState(screen, session, play, PlaybackStateCompat.STATE_PAUSED, R.drawable.ic_audio_play);
        screen.waitFor(600).click("audio_play");  // the button takes one tap per half second
        awaitState(screen, session, play, PlaybackStateCompat.STATE_PLAYING, R.drawable.ic_audio_pause);
    }

    /** Waits until the session is in [state] and the page's play button shows [icon]. */
    private static void awaitState(Screen screen, MediaControllerCompat session, ImageView play, int state, int icon) {
        for (int i = 0; i < 50 && !(session.getPlaybackState().getState() == state && shadowOf(play.getDrawable()).getCreatedFromResId() == icon); i++) {
            screen.waitFor(200);
        }
        assertEquals(state, session.getPlaybackState().getState());
        assertEquals(icon, shadowOf(play.getDrawable()).getCreatedFromResId());
    }

    static Object field(Object owner, String name) throws Exception {
        java.lang.reflect.Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }
}
