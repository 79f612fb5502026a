/*
 * Holds entries in a HashMap keyed by url; each method is synchronized on the store, so calls from
 * several threads don't interleave, and release empties the map.
 */
package app.cache.store;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

import app.cache.StoreEntry;

/** Keeps entries by url for the life of the given context's application. */
public class ContextStore implements Store {

    private final Context context;
    private final Map<String, StoreEntry> entries = new HashMap<>();

    public ContextStore(Context context) {
        // Keeps the application context, so an activity passed in is not held.
        this.context = context.getApplicationContext();
    }

    @Override
    public synchronized void put(String url, StoreEntry entry) {
        entries.put(url, entry);
    }

    @Override
    public synchronized StoreEntry get(String url) {
        return entries.get(url);
    }

    @Override
    public synchronized void release() {
        entries.clear();
    }
}
