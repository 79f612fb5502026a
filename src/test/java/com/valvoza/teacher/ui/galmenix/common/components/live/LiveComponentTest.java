/*
 * Drives LiveComponent over a TrtcSdk and reads every result from the sdk's TRTC object. Setting
 * the view opens the camera there, screen sharing turns the camera off and back onto the same
 * view, and the mic switch flips the local audio.
 */
package com.valvoza.teacher.ui.galmenix.common.components.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import com.tencent.rtmp.ui.TXCloudVideoView;
import com.valvoza.teacher.ui.galmenix.common.live.TrtcSdk;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The pusher's camera and screen share (TRTC on its stand-in): sharing the screen closes the camera,
 *  stopping it reopens the camera on the same view; the mic toggles. */
@RunWith(RobolectricTestRunner.class)
public class LiveComponentTest {
    @Test
    public void screenSharingTakesTheCameraAndGivesItBack() {
        TrtcSdk sdk = new TrtcSdk(RuntimeEnvironment.getApplication());
        LiveComponent live = new LiveComponent(sdk);
        TXCloudVideoView view = new TXCloudVideoView(RuntimeEnvironment.getApplication());
        live.setVideoView(view);
        assertEquals("the camera opens on the view", view, sdk.getTrtc().getLocalView());

        live.switchScreenSharing(true);
        // Runs pending main-looper work so the switch's effects are visible before the state is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(sdk.getTrtc().isScreenCapturing());
        assertNull("sharing closes the camera", sdk.getTrtc().getLocalView());

        live.switchScreenSharing(false);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(sdk.getTrtc().isScreenCapturing());
        assertEquals("stopping reopens it", view, sdk.getTrtc().getLocalView());

        // switchMic with null returns the new state: the first call turns the mic on and the
        // second turns it off.
        assertEquals(Boolean.TRUE, live.switchMic(null));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(sdk.getTrtc().isLocalAudioOn());
        assertEquals(Boolean.FALSE, live.switchMic(null));
        assertFalse(sdk.getTrtc().isLocalAudioOn());
    }
}
