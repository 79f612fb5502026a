package app.cache;

/** One entry a Store keeps for a url. */
public class StoreEntry {
}
