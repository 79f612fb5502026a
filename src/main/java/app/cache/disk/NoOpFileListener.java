/*
 * Eviction listener that does nothing with evicted files and throws nothing.
 */
package app.cache.disk;

import java.io.File;
import java.io.IOException;

public class NoOpFileListener implements FileEvictionListener {
    @Override
    public void onEvict(File file) throws IOException {
        //NoOp
    }
}
