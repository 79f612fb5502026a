package com.valvoza.merchant.ui.knowledge;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.valvoza.merchant.start.Screen;
import com.valvoza.merchant.start.ServerTest;
import java.io.IOException;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.annotation.Config;

/** The course list's search finds the course holding the word, and nothing for a word no course has (a JVM of its own: the list's singletons outlive a test). */
@Config(qualifiers = "h900dp")
public class KnowSearchTest extends ServerTest {
    @Before
    public void signIn() throws IOException {
        new KnowListActivityTest().signIn();
    }

    @Test
    public void theSearchFindsTheCourseHoldingTheWord() {
        Screen screen = Screen.launch();
        if (screen.find("button_agree") != null) screen.click("button_agree");
        screen.waitFor(1000).click("课程管理");
        for (int i = 0; i < 50 && screen.find("入门图文课") == null; i++) screen.waitFor(100);
        screen.click("searchBar").waitFor(500);
        assertTrue(screen.text(), screen.top() instanceof KnowSearchActivity);

        screen.type("searchInput", "入门").click("searchConfirm").waitFor(1500);
        assertNull(screen.text(), screen.find("没有找到相关内容"));
        screen.type("searchInput", "烹饪").click("searchConfirm");
        for (int i = 0; i < 50 && screen.find("没有找到相关内容") == null; i++) screen.waitFor(100);
        assertNotNull(screen.text(), screen.find("没有找到相关内容"));
    }
}
