/*
 * Contract for putting and getting StoreEntry values by URL, plus a release call.
 */
package app.cache.store;

import app.cache.StoreEntry;

public interface Store {

    void put(String url, StoreEntry entry);

    StoreEntry get(String url);

    void release();
}
