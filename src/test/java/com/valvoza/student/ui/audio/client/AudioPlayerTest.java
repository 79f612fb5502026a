package com.valvoza.student.ui.audio.client;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.media.MediaMetadataCompat;
import androidx.media.MediaBrowserServiceCompat;
import com.valvoza.app.sdk.audio.service.AudioService;
import com.valvoza.student.ui.audio.api.AudioIdentifier;
import com.valvoza.student.ui.audio.api.AudioItem;
import java.util.Arrays;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** H2: the audio player's calls reach the playback service's session, also when made before it is connected. */
@RunWith(RobolectricTestRunner.class)
public class AudioPlayerTest {
    @Test
    public void aSpeedSetBeforeConnectingAndAPlayedItemReachTheSession() {
        Application app = RuntimeEnvironment.getApplication();
        AudioService service = Robolectric.buildService(AudioService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, AudioService.class),
                service.onBind(new Intent(MediaBrowserServiceCompat.SERVICE_INTERFACE)));
        AudioPlayer.INSTANCE.getPlaybackSpeed().observeForever(speed -> { });

        AudioPlayer.INSTANCE.setPlaybackSpeed(1.5f);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1.5f, AudioPlayer.INSTANCE.getPlaybackSpeed().getValue(), 0f);

        List<AudioItem> list = Arrays.asList(item("a_1"), item("a_2"));
        AudioPlayer.INSTANCE.play("a_2", list, "desc", false, false);
        shadowOf(Looper.getMainLooper()).idle();
        MediaMetadataCompat now = AudioPlayer.INSTANCE.currentMetadata();
        assertEquals("a_2", now == null ? null : now.getString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID));
    }

    private static AudioItem item(String id) {
        return new AudioItem(new AudioIdentifier("app_demo01", null, id, null, null, null, null, null),
                "第" + id + "集", null, null, null, "file:///audio/" + id + ".mp3");
    }
}
