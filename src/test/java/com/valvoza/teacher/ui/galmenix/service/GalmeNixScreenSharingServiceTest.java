/*
 * Checks that a resumed live room binds the screen-sharing service once, and that the bound
 * service posts a foreground notification on its own channel.
 */
package com.valvoza.teacher.ui.galmenix.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Screen share: a live room's resume binds the foreground service once, which shows the live notification. */
@RunWith(RobolectricTestRunner.class)
public class GalmeNixScreenSharingServiceTest {

    @Test
    public void resumeBindsTheServiceOnceAndItGoesForeground() {
        Activity room = Robolectric.buildActivity(Activity.class).setup().get();

        GalmeNixScreenSharingService.Launcher.onActivityResume(room);
        // A second resume with the same activity must still leave one bound connection, so
        // repeated resumes do not stack bindings.
        GalmeNixScreenSharingService.Launcher.onActivityResume(room);

        assertEquals(1, shadowOf(room.getApplication()).getBoundServiceConnections().size());
        // The service is built and bound by hand to reach its onBind and check the foreground
        // notification it posts.
        GalmeNixScreenSharingService service = Robolectric.buildService(GalmeNixScreenSharingService.class).create().get();
        service.onBind(new Intent(room, GalmeNixScreenSharingService.class));
        assertNotNull(shadowOf(service).getLastForegroundNotification());
        NotificationManager manager = (NotificationManager) room.getSystemService(Context.NOTIFICATION_SERVICE);
        // The channel id is the service's full class name, and its visible name is the expected
        // label.
        assertEquals("讲师直播中", manager.getNotificationChannel(
                "com.valvoza.teacher.ui.galmenix.service.GalmeNixScreenSharingService").getName().toString());
    }
}
