package com.cytato.liveui.groupclass;

import com.cytato.liveui.LiveClassTest;
import org.junit.Test;

/** A class of type 9 puts the student in a group, then opens the group room, which joins the class. */
public class GroupClassTest extends LiveClassTest {
    @Test
    public void groupClassOpensInItsGroupAndJoins() {
        // the group dialogs show the student's group for a few seconds before the room enters
        joins("lc_1009", 9, GroupClassRoomActivity.class, 8000);
    }
}
