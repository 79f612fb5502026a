/*
 * Checks RecentLearnManager's stored recent-course list and RecentLearnSyncCollector's merge of a
 * server answer into a local list. Each case first clears the store, then saves courses built by
 * course() and reads them back. The run helper calls each Kotlin suspend function from Java by
 * blocking on it. The first case shows which server flags remove a course and that local fields
 * win over the server's. The second case shows the read order and what updateShop removes.
 */
package com.valvoza.app.sdk.recentlearn;

import static org.junit.Assert.assertEquals;

import com.google.gson.Gson;
import com.valvoza.app.sdk.core.service.consumer.learncenter.model.Course;
import com.valvoza.app.sdk.core.service.consumer.learncenter.model.CourseListResult;
import java.util.ArrayList;
import java.util.List;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function1;
import kotlinx.coroutines.BuildersKt;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The recent-learn store: the server's check of the recent courses against the local list and the database. */
@RunWith(RobolectricTestRunner.class)
public class RecentLearnSyncTest {
    @Test
    public void theServerCheckDropsUnavailableCoursesAndKeepsTheLocalLearnTime() throws Exception {
        // Cleared first, so nothing saved by another test stays in the shared store.
        run(cont -> RecentLearnManager.INSTANCE.clearRecentLearn(cont));
        List<Course> local = new ArrayList<>();
        local.add(course("r1", "本地标题", 3000L, null));
        local.add(course("r2", "停售课", 2000L, null));
        local.add(course("r3", "旧课", 1000L, null));
        run(cont -> RecentLearnManager.INSTANCE.saveRecentLearn(local, cont));

        // The server answer: r1 is available, with an empty title and learn_time 5; r2 is
        // available but has is_stop_sell 1; r3 has is_available 0.
        CourseListResult.Data answer = new Gson().fromJson(
                "{\"list\":[{\"app_id\":\"shop1\",\"resource_id\":\"r1\",\"resource_type\":1,\"resource_title\":\"\",\"is_available\":1,\"learn_time\":5},"
                        + "{\"app_id\":\"shop1\",\"resource_id\":\"r2\",\"resource_type\":1,\"is_available\":1,\"is_stop_sell\":1},"
                        + "{\"app_id\":\"shop1\",\"resource_id\":\"r3\",\"resource_type\":1,\"is_available\":0}]}",
                CourseListResult.Data.class);
        // The collector edits the local list in place and writes the result to the store. So both
        // the list and a fresh read are checked below.
        run(cont -> new RecentLearnSyncCollector(local).emit(answer, cont));

        // Only r1 is left, so both a stopped sale (r2) and an unavailable course (r3) are removed.
        assertEquals(1, local.size());
        assertEquals("本地标题", local.get(0).getResourceTitle());
        // The local 3000 is kept, not the server's 5, and the local title is kept, not the
        // server's empty one.
        assertEquals(Long.valueOf(3000L), local.get(0).getLearnTime());
        List<Course> stored = run(cont -> RecentLearnManager.INSTANCE.getRecentLearnList(cont));
        assertEquals(1, stored.size());
        assertEquals("r1", stored.get(0).getResourceId());
        assertEquals(Long.valueOf(3000L), stored.get(0).getLearnTime());
    }

    @Test
    public void theListIsLatestFirstAndLeavingAShopDropsItsCourses() throws Exception {
        run(cont -> RecentLearnManager.INSTANCE.clearRecentLearn(cont));
        List<Course> courses = new ArrayList<>();
        courses.add(course("a", "A", 1000L, "shop1"));
        courses.add(course("b", "B", 3000L, "shop2"));
        courses.add(course("c", "C", 2000L, "shop1"));
        run(cont -> RecentLearnManager.INSTANCE.saveRecentLearn(courses, cont));

        List<Course> stored = run(cont -> RecentLearnManager.INSTANCE.getRecentLearnList(cont));
        // Saved as a(1000), b(3000), c(2000), the list reads back by learn time, highest first: b,
        // c, a.
        assertEquals("b", stored.get(0).getResourceId());
        assertEquals("c", stored.get(1).getResourceId());
        assertEquals("a", stored.get(2).getResourceId());

        // After updateShop("shop1"), both shop1 courses (a and c) are gone and only b from shop2
        // is left.
        run(cont -> RecentLearnManager.INSTANCE.updateShop("shop1", cont));
        stored = run(cont -> RecentLearnManager.INSTANCE.getRecentLearnList(cont));
        assertEquals(1, stored.size());
        assertEquals("b", stored.get(0).getResourceId());
    }

    /**
     * Builds a course with resource type 1. A null appId becomes "shop1", so the first case's
     * courses all belong to that shop.
     */
    private static Course course(String id, String title, Long time, String appId) {
        Course c = new Course();
        c.resourceId = id;
        c.resourceType = 1;
        c.appId = appId == null ? "shop1" : appId;
        c.resourceTitle = title;
        c.setLearnTime(time);
        return c;
    }

    @SuppressWarnings("unchecked")
    private static <T> T run(Function1<Continuation<? super Object>, Object> call) throws InterruptedException {
        // Runs the suspend call to its end on the calling thread and returns its result, cast
        // unchecked to whatever type the caller assigns it to.
        return (T) BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, cont) -> call.invoke(cont));
    }
}
