/*
 * Clones an existing lesson record into extra lessons and checks two grouped lists. The series
 * class's lesson table shows each state group with a count and collapses a group to two rows. The
 * lesson search splits its results into a class section and a lesson section, each with a count.
 */
package com.valvoza.teacher.ui.torvotra;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;
import com.valvoza.merchant.start.Screen;
import com.valvoza.merchant.start.ServerTest;
import com.valvoza.teacher.ui.torvotra.ui.LiveSearchActivity;
import com.valvoza.teacher.ui.torvotra.ui.SeriesLessonsActivity;
import java.util.List;
import org.junit.Test;
import stubserver.StubServer;

/** The series class's lesson table groups its lessons by state (ExpandableAdapterNew); the search groups its results (StickyAdapter). */
public class TeacherLessonGroupsTest extends ServerTest {
    /**
     * Deep-copies the bl_teach02 record so the clone keeps that lesson's other fields while taking
     * a new id, title and day offset; without deepCopy the edits would change bl_teach02 itself.
     * orElseThrow fails the test if bl_teach02 is missing.
     */
    private static JsonObject addWaitingLesson(String id, String title, int dayOffset) {
        List<JsonObject> lessons = StubServer.records("big_lessons");
        JsonObject lesson = lessons.stream().filter(l -> l.get("lesson_id").getAsString().equals("bl_teach02"))
                .findFirst().orElseThrow().deepCopy();
        lesson.addProperty("lesson_id", id);
        lesson.addProperty("title", title);
        lesson.addProperty("day_offset", dayOffset);
        lessons.add(lesson);
        return lesson;
    }

    @Test
    public void theLessonTableGroupsTheLessonsAndAGroupExpands() {
        addWaitingLesson("bl_teach04", "讲师课：复习", 4);
        addWaitingLesson("bl_teach05", "讲师课：结课", 5);
        // This clone lies a day back and gets the state and replay url that the table's ended
        // group is expected to show.
        JsonObject ended = addWaitingLesson("bl_teach06", "讲师课：预习", -1);
        ended.addProperty("lesson_state", 2);
        ended.addProperty("play_url", System.getProperty(StubServer.PROPERTY) + "media/replay.m3u8");
        Screen screen = TeacherClassTabTest.classTab().click("全部班课").waitFor(1500);
        screen.click("[icon] 讲师课：开班导学").waitFor(2000);
        assertTrue(screen.text(), screen.top() instanceof SeriesLessonsActivity);

        assertNotNull("the in-class group: " + screen.text(), screen.find("上课中 (1)"));
        // Three are waiting: the two clones plus bl_teach02, whose state they copy. The third
        // clone's state was changed, so it is not counted here.
        assertNotNull("the waiting group: " + screen.text(), screen.find("待开课 (3)"));
        screen.scroll("rv_course");
        assertNotNull(screen.text(), screen.find("讲师课：复习"));
        // Collapsed, the group shows two rows, so the day-5 lesson stays hidden while the day-4
        // one shows.
        assertNull("a collapsed group shows two lessons: " + screen.text(), screen.find("讲师课：结课"));

        screen.click("展开全部").waitFor(1000).scroll("rv_course");
        assertNotNull("the expanded group shows all: " + screen.text(), screen.find("讲师课：结课"));
        assertNotNull(screen.text(), screen.find("收起"));

        screen.click("收起").waitFor(1000);
        assertNull("collapsed again: " + screen.text(), screen.find("讲师课：结课"));
        assertNotNull(screen.text(), screen.find("展开全部"));

        screen.scroll("rv_course");
        assertNotNull("the ended group: " + screen.text(), screen.find("已结束 (1)"));
        assertNotNull("an ended lesson with a replay: " + screen.text(), screen.find("查看回放"));
    }

    @Test
    public void theSearchGroupsClassesAndLessonsWithTheKeyword() {
        TeacherClassTabTest.classTab();
        Screen search = Screen.open(LiveSearchActivity.class);
        search.type("searchContent", "系列").click("搜索").waitFor(1500);
        // This keyword matches one class title, counted once in the class section. No lesson title
        // holds it, so no lesson section appears.
        assertNotNull("a class found by its title, once: " + search.text(), search.find("课程 (1)"));
        assertNotNull(search.text(), search.find("[icon] 讲师的系列班课"));
        assertNull(search.text(), search.find("课节 (1)"));

        search.type("searchContent", "单课").click("搜索").waitFor(1500);
        assertNotNull("a lesson found by its title: " + search.text(), search.find("课节 (1)"));
        assertNotNull(search.text(), search.find("讲师课：单课答疑"));
    }
}
