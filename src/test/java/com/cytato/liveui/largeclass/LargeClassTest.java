package com.cytato.liveui.largeclass;

import com.cytato.liveui.LiveClassTest;
import org.junit.Test;

/** Job L1: A class of type 1 opens the large-class room, which joins the class. */
public class LargeClassTest extends LiveClassTest {
    @Test
    public void largeClassOpensAndJoins() {
        joins("lc_1001", 1, LargeClassRoomActivity.class);
    }
}
