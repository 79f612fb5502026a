package com.cytato.liveui.largeclass;

import static org.junit.Assert.assertEquals;

import com.cytato.liveui.LiveClassTest;
import org.junit.Test;

/** Job L1: A class of type 1 opens the large-class room, which joins the class and shows who is online. */
public class LargeClassTest extends LiveClassTest {
    @Test
    public void largeClassOpensAndJoins() {
        LargeClassRoomActivity room = (LargeClassRoomActivity) joins("lc_1001", 1, LargeClassRoomActivity.class);

        // the teacher and the student
        assertEquals("2", room.mTextViewOnlineNum.getText().toString());
    }
}
