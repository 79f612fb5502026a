/*
 * Limit policy that accepts a cache while its total size is at most a positive maximum, so a size
 * equal to the maximum still passes; file and count are ignored.
 */
package app.cache.disk;

import java.io.File;

public class FileSizeLimiter extends LimitPolicy {

    public final long maxSize;

    public FileSizeLimiter(long maxSize) {
        if (maxSize <= 0) {
            throw new IllegalArgumentException("Max size must be positive number!");
        }
        this.maxSize = maxSize;
    }

    @Override
    public boolean isWithinLimit(final File current, final long size, final int count) {
        return size <= maxSize;

    }

}
