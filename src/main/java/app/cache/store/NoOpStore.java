/*
 * Store that keeps nothing: put discards entries, release does nothing, and get returns null, so
 * every lookup misses.
 */
package app.cache.store;

import app.cache.StoreEntry;

public class NoOpStore implements Store {

    @Override
    public void put(String url, StoreEntry entry) {
        //NoOp
    }

    @Override
    public StoreEntry get(String url) {
        return null;
    }

    @Override
    public void release() {
        //NoOp
    }
}
