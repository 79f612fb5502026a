/*
 * Builds cache file names from an image URL: the FileKeyUtil key, plus "." and the URL's extension
 * when the last path segment ends in one of up to four characters.
 */
package app.cache.disk;

import android.text.TextUtils;

import app.cache.FileKeyUtil;

public class ExtensionKeyGenerator implements KeyGenerator {
    public static final int SUFFIX_LENGTH_LIMIT=4;

    private String getExtension(final String url)
    {
        int dot = url.lastIndexOf('.');
        int separator = url.lastIndexOf('/');
        // A dot counts only after the last slash with at most four characters after it: for
        // "a/b.png", dot is 3 and 3+2+4 > 7, giving "png".
        return (dot != -1 && dot > separator && dot + 2 + SUFFIX_LENGTH_LIMIT > url.length()) //2 for . and minimum after . legth =1
                ? url.substring(dot + 1, url.length())
                : "";
    }


    @Override
    public String generate(final String imageUrl) {
        String extension=getExtension(imageUrl);
        String key= FileKeyUtil.getFileKey(imageUrl);
        return !TextUtils.isEmpty(extension)?key+"."+extension:key;
    }
}
