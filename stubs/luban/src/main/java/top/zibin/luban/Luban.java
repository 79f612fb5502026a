package top.zibin.luban;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Stands in for the Luban image compressor (not served): on a background thread, an image larger
 * than ignoreBy KB is re-encoded as JPEG at quality 60 into the target folder; a smaller one is
 * copied there as it is. Results reach the listener on the main thread.
 */
public class Luban {
    private final Context context;
    private File source;
    private int ignoreBy = 100;
    private String targetDir;
    private OnCompressListener listener;

    private Luban(Context context) {
        this.context = context;
    }

    public static Luban with(Context context) {
        return new Luban(context);
    }

    public Luban load(File file) {
        source = file;
        return this;
    }

    public Luban ignoreBy(int kb) {
        ignoreBy = kb;
        return this;
    }

    public Luban setTargetDir(String dir) {
        targetDir = dir;
        return this;
    }

    public Luban setCompressListener(OnCompressListener listener) {
        this.listener = listener;
        return this;
    }

    public void launch() {
        Handler main = new Handler(Looper.getMainLooper());
        main.post(listener::onStart);
        new Thread(() -> {
            try {
                File dir = new File(targetDir != null ? targetDir : context.getCacheDir().getPath());
                dir.mkdirs();
                File out = new File(dir, System.currentTimeMillis() + "_" + source.getName());
                if (source.length() > ignoreBy * 1024L) {
                    Bitmap bitmap = BitmapFactory.decodeFile(source.getPath());
                    if (bitmap == null) {
                        throw new IOException("not an image: " + source);
                    }
                    try (FileOutputStream fos = new FileOutputStream(out)) {
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 60, fos);
                    }
                } else {
                    java.nio.file.Files.copy(source.toPath(), out.toPath());
                }
                main.post(() -> listener.onSuccess(out));
            } catch (Exception e) {
                main.post(() -> listener.onError(e));
            }
        }, "luban").start();
    }
}
