package com.garrora.mediasdk;

import static org.junit.Assert.assertFalse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The media SDK's set-up and release. */
@RunWith(RobolectricTestRunner.class)
public class TalMediaSdkTest {
    /** A lastmile test started after init is stopped when the SDK is released. */
    @Test
    public void uninitStopsTheLastmileTest() {
        TalMediaSdk.initMediaSdk(RuntimeEnvironment.getApplication());
        TalMediaSdk.EnableLastmileTest();
        TalMediaSdk.uninitMediaSdk();

        assertFalse(RtcSdkCommon.lastmileTest);
    }
}
