package app.cache.disk;

/**
 * Maps an image URL to the cache key that becomes the file's name.
 */
public interface KeyGenerator {

    /**
     * Generates key for File (for name)
     *
     * @param imageUrl Image URL
     * @return Key for Cache
     */
    String generate(String imageUrl);
}
