package app.cache.disk;

import java.io.File;

/** Whether a cache file may stay, given the cache's total size and file count. */
public abstract class LimitPolicy {

    public abstract boolean isWithinLimit(File file, long size, int count);
}
