/*
 * Helpers for saving images. They parse a list of image addresses, turn one address into a local
 * File, copy a File to a destination path, and tell the media scanner about a saved path.
 * getImageSource's result fits copyImage's source, and copyImage's destPath fits notifyImageSaved.
 * getImageSource blocks while Glide downloads.
 */
package web.sdk.core.plugin.jssdk.image;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.bumptech.glide.Glide;

import org.json.JSONArray;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 图片文件工具：图片列表的解析、取图（网络图片经 Glide 下载）、复制与通知相册
 */
public class ImageFileUtils {

    /**
     * 图片列表：JSON 数组，或以逗号分隔
     */
    public static List<String> parseImageUrls(String images) {
        List<String> urls = new ArrayList<>();
        if (TextUtils.isEmpty(images)) return urls;
        try {
            // Text that starts with "[" is read as a JSON array. If parsing throws, the exception
            // is printed and the same text is split on commas instead, so "[a,b" yields "[a" and
            // "b".
            if (images.trim().startsWith("[")) {
                JSONArray array = new JSONArray(images);
                for (int i = 0; i < array.length(); i++) urls.add(array.getString(i));
                return urls;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Each piece is trimmed and blank pieces are dropped, so "a, ,b" gives a and b.
        for (String s : images.split(",")) {
            if (!s.trim().isEmpty()) urls.add(s.trim());
        }
        return urls;
    }

    /**
     * 本地路径直接取文件，网络地址下载（或取缓存）；不可在主线程调用
     */
    public static File getImageSource(Context context, String path) {
        if (path == null) return null;
        if (!path.startsWith("http")) {
            return new File(path.startsWith("file://") ? Uri.parse(path).getPath() : path);
        }
        try {
            // submit().get() blocks until Glide has the file in its disk cache. Any failure or
            // interruption returns null.
            return Glide.with(context).downloadOnly().load(path).submit().get();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static boolean copyImage(File source, String destPath) {
        if (source == null || !source.exists()) return false;
        File dest = new File(destPath);
        // Missing parent folders are created. FileOutputStream then creates the file or overwrites
        // an existing one.
        if (dest.getParentFile() != null) dest.getParentFile().mkdirs();
        try (InputStream in = new FileInputStream(source); OutputStream out = new FileOutputStream(dest)) {
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) out.write(buf, 0, n);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public static void notifyImageSaved(Context context, String path) {
        // The scan broadcast asks the media scanner to index the file at path.
        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(path))));
    }
}
