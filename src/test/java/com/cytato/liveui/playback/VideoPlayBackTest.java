package com.cytato.liveui.playback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import com.cytato.livecore.model.ClassStatus;
import com.cytato.liveui.LiveClassTest;
import org.junit.Test;

/** A class that is over opens its replay, which plays the class's replay from the replay server. */
public class VideoPlayBackTest extends LiveClassTest {
    @Test
    public void finishedClassOpensItsReplay() {
        Activity replay = open(joinInfo("lc_1010", 0, ClassStatus.CLASS_OVER));
        waitFor(3000);

        assertEquals(VideoPlayBackActivity.class, replay.getClass());
        VideoPlayBackActivity page = (VideoPlayBackActivity) replay;
        assertEquals(System.getProperty("valvoza.server") + "media/replay/lc_1010_0900.mp4", page.mPlayer.mHelper.replayUrl);

        // the replay loads from the server stand-in; its play button then plays it
        for (int i = 0; i < 300 && !page.mPlayer.mHelper.playerIsReady; i++) waitFor(200);
        page.mPrepareReplayIv.performClick();
        for (int i = 0; i < 300 && !page.mPlayer.mHelper.player.isPlaying(); i++) waitFor(200);
        assertTrue("the replay plays", page.mPlayer.mHelper.player.isPlaying());
    }
}
