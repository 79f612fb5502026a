/*
 * Tests the list presenter against the stub server. Before each test the app is launched, the
 * agreement is accepted when it is offered, and the lecturer is logged in by a raw HTTP request to
 * the stub's password login. The returned user id and token are saved as the current account. load
 * sets the presenter's lesson state ("action" or "stopped"), requests one page, and pumps the main
 * looper until either the list LiveData or the error LiveData holds a value.
 */
package com.valvoza.teacher.ui.galmenix.list;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.account.store.AccountManager;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.valvoza.base.ui.base.BaseViewModel;
import com.valvoza.merchant.core.account.consumer.AccountInfo;
import com.valvoza.merchant.start.Screen;
import com.valvoza.merchant.start.ServerTest;
import com.valvoza.teacher.ui.galmenix.list.model.GalmeNixLessonInfo;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;
import stubserver.StubServer;

/** Live tab: the signed-in lecturer's lessons from the server, split into not finished and finished. */
public class GalmeNixListPresenterTest extends ServerTest {
    /**
     * JUnit makes a new test instance for each test method, so each test gets a fresh presenter.
     */
    private final GalmeNixListPresenter presenter = new GalmeNixListPresenter();

    @Before
    public void start() throws IOException {
        Screen screen = Screen.launch();
        // The agreement button is only on screen on some launches, so it is tapped only when
        // found.
        if (screen.find("button_agree") != null) screen.click("button_agree").waitFor(300);
        HttpURLConnection http = (HttpURLConnection) new URL(System.getProperty(StubServer.PROPERTY) + "xe.user.login.pwd/1.0.1").openConnection();
        // Enabling output makes HttpURLConnection send a body, and it switches the request method
        // to POST.
        http.setDoOutput(true);
        // try-with-resources closes the stream, which completes the request body before the
        // response is read.
        try (OutputStream out = http.getOutputStream()) {
            out.write("{\"phone\":\"13800000002\",\"password\":\"demo1234\"}".getBytes(StandardCharsets.UTF_8));
        }
        // Reading the response runs the request; its "data" object carries the user id and token
        // used below.
        JsonObject data = JsonParser.parseReader(new InputStreamReader(http.getInputStream(), StandardCharsets.UTF_8)).getAsJsonObject().getAsJsonObject("data");
        AccountInfo lecturer = new AccountInfo();
        lecturer.setUserId(data.get("user_id").getAsString());
        lecturer.setToken(data.get("token").getAsString());
        // The account is stored before any test calls load.
        AccountManager.INSTANCE.saveAccountInfo(lecturer);
    }

    @Test
    public void notFinishedPageHoldsUpcomingAndLiveLessons() throws InterruptedException {
        // Page 1 of the unfinished lessons: the seeded server holds three of them.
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
        // Page 2 of the unfinished lessons is empty, since all three fit on page 1.
        assertTrue(load("action", 2).isEmpty());
    }

    private List<GalmeNixLessonInfo> load(String state, int page) throws InterruptedException {
        presenter.setListLessonState(state);
        // Clearing the value first stops the wait below from returning the previous call's list.
        presenter.getLiveList().setValue(null);
        // The second argument is page > 1: false for page 1 and true for later pages.
        presenter.getLiveList(page, page > 1);
        // Waits at most 100 rounds of idling the main looper and sleeping 30 ms. The result
        // arrives as a LiveData value on the main thread.
        for (int i = 0; i < 100 && presenter.getLiveList().getValue() == null && presenter.getLiveListError().getValue() == null; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(30);
        }
        BaseViewModel.Failure failure = presenter.getLiveListError().getValue();
        // A failure is rethrown with its cause, so the test reports the request's own error
        // instead of failing further on.
        if (failure != null) throw new AssertionError(failure.getThrowable());
        // If neither value arrived in time, getValue() is null here and the call throws.
        return presenter.getLiveList().getValue().getData().getList();
    }
}
