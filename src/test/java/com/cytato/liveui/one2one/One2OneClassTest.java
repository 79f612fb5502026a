package com.cytato.liveui.one2one;

import com.cytato.liveui.LiveClassTest;
import org.junit.Test;

/** Job L1: A class of type 0 opens the one-to-one room, which joins the class. */
public class One2OneClassTest extends LiveClassTest {
    @Test
    public void oneToOneClassOpensAndJoins() {
        joins("lc_1000", 0, One2OneClassActivity.class);
    }
}
