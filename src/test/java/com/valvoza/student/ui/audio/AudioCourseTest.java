package com.valvoza.student.ui.audio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.media.MediaMetadata;
import android.media.session.MediaController;
import android.media.session.PlaybackState;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.media.MediaBrowserServiceCompat;
import app.audio.session.PlaybackSession;
import com.google.gson.JsonObject;
import com.valvoza.app.sdk.audio.client.AudioClient;
import com.valvoza.app.sdk.audio.service.AudioService;
import com.valvoza.app.ui.common.api.CommonUIApi;
import com.valvoza.app.ui.common.api.service.CourseMetadata;
import com.valvoza.merchant.start.Screen;
import com.valvoza.merchant.start.ServerTest;
import com.valvoza.student.ui.audio.client.AudioPlayer;
import kotlin.Lazy;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import stubserver.StubServer;

/** Job H2: a student opens an audio course through the course router: the audio page with its control panel. */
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

        // The test host links the app's controller to the service's session one way only: the app's
        // calls stop at the controller (its transport controls' shadow records them) and the
        // session's state comes back; the now-playing metadata is handed to the controller's shadow.
        AudioClient client = (AudioClient) ((Lazy<?>) field(AudioPlayer.INSTANCE, "client$delegate")).getValue();
        MediaController controller = (MediaController) client.getMediaController().getMediaController();
        shadowOf(controller).executeOnMetadataChanged(new MediaMetadata.Builder()
                .putString(MediaMetadata.METADATA_KEY_MEDIA_ID, "c_demo08").putString(MediaMetadata.METADATA_KEY_TITLE, "免费试听音频").build());
        MediaSessionCompat session = ((PlaybackSession) field(service, "playbackSession")).getMediaSessionConnector().mediaSession;
        ImageView play = screen.top().findViewById(R.id.audio_play);
        screen.waitFor(300);

        screen.click("audio_play").waitFor(300);
        assertEquals(PlaybackState.ACTION_PLAY, shadowOf(controller.getTransportControls()).getLastPerformedAction());
        session.setPlaybackState(new PlaybackStateCompat.Builder().setState(PlaybackStateCompat.STATE_PLAYING, 0, 1f).build());
        screen.waitFor(300);
        assertEquals(R.drawable.ic_audio_pause, shadowOf(play.getDrawable()).getCreatedFromResId());

        screen.click("audio_play").waitFor(300);
        assertEquals(PlaybackState.ACTION_PAUSE, shadowOf(controller.getTransportControls()).getLastPerformedAction());
        session.setPlaybackState(new PlaybackStateCompat.Builder().setState(PlaybackStateCompat.STATE_PAUSED, 0, 1f).build());
        screen.waitFor(300);
        assertEquals(R.drawable.ic_audio_play, shadowOf(play.getDrawable()).getCreatedFromResId());
    }

    private static Object field(Object owner, String name) throws Exception {
        java.lang.reflect.Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }
}
