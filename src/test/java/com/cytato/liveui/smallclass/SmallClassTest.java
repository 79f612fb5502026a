package com.cytato.liveui.smallclass;

import com.cytato.liveui.LiveClassTest;
import org.junit.Test;

/** A class of type 7 opens the small-class room, which joins the class. */
public class SmallClassTest extends LiveClassTest {
    @Test
    public void smallClassOpensAndJoins() {
        joins("lc_1007", 7, SmallClassActivity.class);
    }
}
