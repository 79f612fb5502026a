/*
 * Limit policy that accepts a cache while its file count is at most a positive maximum, so a count
 * equal to the maximum still passes; file and size are ignored.
 */
package app.cache.disk;

import java.io.File;

public class FileCountLimiter extends LimitPolicy {

    public final int maxCount;

    public FileCountLimiter(int maxCount) {
        if (maxCount <= 0) {
            throw new IllegalArgumentException("Max count must be positive number!");
        }
        this.maxCount = maxCount;
    }

    @Override
    public boolean isWithinLimit(final File cacheFile, long size, final int count) {
        return count <= maxCount;
    }
}
