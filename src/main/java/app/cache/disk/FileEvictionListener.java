package app.cache.disk;

import java.io.File;
import java.io.IOException;

/**
 * Notified for each file the cache evicts; an implementation may throw IOException.
 */
public interface FileEvictionListener {

    /**
     * Called when file is evicted from cache
     *
     * @param file Evicted file
     * @throws IOException
     */
    void onEvict(File file) throws IOException;
}
