package app.cache;

import app.cache.util.CacheUtils;

/** A cache file's key: the MD5 of its URL. */
public final class FileKeyUtil {

    public static String getFileKey(String url) {
        return CacheUtils.INSTANCE.md5(url);
    }
}
