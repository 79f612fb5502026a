package com.cytato.liveui.playback;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import com.cytato.livecore.model.ClassStatus;
import com.cytato.liveui.LiveClassTest;
import org.junit.Test;

/** Job L1: a class that is over opens its replay, which plays the class's replay from the replay server. */
public class VideoPlayBackTest extends LiveClassTest {
    @Test
    public void finishedClassOpensItsReplay() {
        Activity replay = open(joinInfo("lc_1010", 0, ClassStatus.CLASS_OVER));
        waitFor(3000);

        assertEquals(VideoPlayBackActivity.class, replay.getClass());
        assertEquals("https://replay.lessons.example/lc_1010_0900.mp4", ((VideoPlayBackActivity) replay).mPlayer.mHelper.replayUrl);
    }
}
