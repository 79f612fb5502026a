package com.valvoza.teacher.ui.galmenix.list;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.valvoza.base.ui.base.BaseViewModel;
import com.valvoza.merchant.start.Screen;
import com.valvoza.merchant.start.ServerTest;
import com.valvoza.teacher.ui.galmenix.list.model.GalmeNixLessonInfo;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;

/** Job J3, live tab: the lecturer's lessons from the server, split into not finished and finished. */
public class GalmeNixListPresenterTest extends ServerTest {
    private final GalmeNixListPresenter presenter = new GalmeNixListPresenter();

    @Before
    public void start() {
        Screen screen = Screen.launch();
        if (screen.find("button_agree") != null) screen.click("button_agree").waitFor(300);
    }

    @Test
    public void notFinishedPageHoldsUpcomingAndLiveLessons() throws InterruptedException {
        List<GalmeNixLessonInfo> lessons = load("action", 1);
        assertEquals(3, lessons.size());
        assertEquals("l_demo01", lessons.get(0).getAliveId());
        assertEquals(4, lessons.get(0).getState());
        // A missing shop logo or app name becomes an empty string.
        assertEquals("", lessons.get(0).getShopLogo());
        assertEquals("", lessons.get(1).getAppName());
        assertEquals(1, lessons.get(1).getAliveMode());
        // Only is_round_table_on == 1 marks a round-table lesson.
        assertFalse(lessons.get(0).isRoundTableOn());
        assertTrue(lessons.get(2).isRoundTableOn());
    }

    @Test
    public void finishedPageHoldsEndedLessonsAndPagesRunOut() throws InterruptedException {
        List<GalmeNixLessonInfo> lessons = load("stopped", 1);
        assertEquals(1, lessons.size());
        assertEquals("开学第一课", lessons.get(0).getTitle());
        assertEquals("2024-02-01 20:30:00", lessons.get(0).getZbStopAt());
        assertTrue(load("action", 2).isEmpty());
    }

    private List<GalmeNixLessonInfo> load(String state, int page) throws InterruptedException {
        presenter.setListLessonState(state);
        presenter.getLiveList().setValue(null);
        presenter.getLiveList(page, page > 1);
        for (int i = 0; i < 100 && presenter.getLiveList().getValue() == null && presenter.getLiveListError().getValue() == null; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(30);
        }
        BaseViewModel.Failure failure = presenter.getLiveListError().getValue();
        if (failure != null) throw new AssertionError(failure.getThrowable());
        return presenter.getLiveList().getValue().getData().getList();
    }
}
