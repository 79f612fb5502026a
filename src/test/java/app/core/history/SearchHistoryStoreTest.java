/*
 * Calls SearchHistoryStore's suspend functions from Java and blocks on each one. It checks that a
 * saved keyword shows up in the descending query and is gone after it is cleared. The run helper
 * hands each call the Continuation that runBlocking supplies.
 */
package app.core.history;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import app.storage.AppModuleImpl;
import java.util.List;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function1;
import kotlinx.coroutines.BuildersKt;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The search history store: a saved keyword is listed, and clearing it takes it out again. */
@RunWith(RobolectricTestRunner.class)
public class SearchHistoryStoreTest {
    @Test
    public void aSavedKeywordIsListedAndAClearedOneIsGone() throws Exception {
        // AppModuleImpl's start-up hook runs with an empty config before the store is used.
        new AppModuleImpl().onAppCreate(RuntimeEnvironment.getApplication(), false, new JSONObject());
        SearchHistoryStore store = new SearchHistoryStore("store-test", 10) {};
        run(cont -> store.saveItem("经理", cont));
        List<SearchHistoryItem> items = run(cont -> store.queryItemsDescending(10, cont));
        assertEquals(1, items.size());
        assertEquals("经理", items.get(0).getKeyword());

        // Clearing by the keyword must leave the list empty again. The assertion message prints
        // whatever remained.
        run(cont -> store.clearHistory("经理", cont));
        items = run(cont -> store.queryItemsDescending(10, cont));
        assertTrue(items.toString(), items.isEmpty());
    }

    @SuppressWarnings("unchecked")
    private static <T> T run(Function1<Continuation<? super Object>, Object> call) throws InterruptedException {
        // runBlocking's block is a suspend lambda taking the scope and a continuation. Passing
        // that continuation to the store call lets it either return a value or suspend, and
        // runBlocking waits for the result. The result is then cast to T without a check.
        return (T) BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, cont) -> call.invoke(cont));
    }
}
