package com.valvoza.merchant.ui.shop;

import static org.junit.Assert.assertEquals;

import com.valvoza.merchant.start.ServerTest;
import java.io.IOException;
import org.junit.Test;
import org.robolectric.annotation.Config;

/** Entering the merchant home loads it once, so its questionnaire popup shows once. */
@Config(qualifiers = "h900dp")
public class ShopMainPageLoadTest extends ServerTest {
    @Test
    public void homeLoadsOnceWithOneQuestionnairePopup() throws IOException {
        String shown = ShopMainPageFragmentTest.toHome().waitFor(500).text();

        assertEquals(shown, 1, shown.split("#contentTv \"您有一份调查问卷待填写\"", -1).length - 1);
    }
}
