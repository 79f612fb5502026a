package com.valvoza.merchant.start;

import android.app.DownloadManager;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDownloadManager;

/**
 * The start command's host downloads as a device's download manager does: an enqueued request fetches its URL on a
 * worker thread into the request's destination, and its row in the manager's query shows it pending (size unknown),
 * running (bytes so far of the total), then successful or failed; at its end the completion broadcast goes out.
 */
@Implements(DownloadManager.class)
public class HostDownloads extends ShadowDownloadManager {
    @Implementation
    @Override
    protected long enqueue(DownloadManager.Request request) {
        long id = super.enqueue(request);
        ShadowRequest row = Shadow.extract(request);
        row.setStatus(DownloadManager.STATUS_PENDING);
        row.setTotalSize(-1);
        new Thread(() -> fetch(id, row), "download-" + id).start();
        return id;
    }

    private static void fetch(long id, ShadowRequest row) {
        Handler main = new Handler(Looper.getMainLooper());
        try {
            HttpURLConnection http = (HttpURLConnection) new URL(row.getUri().toString()).openConnection();
            if (http.getResponseCode() != HttpURLConnection.HTTP_OK) throw new IOException("HTTP " + http.getResponseCode());
            long total = http.getContentLengthLong();
            main.post(() -> {
                row.setTotalSize(total);
                row.setStatus(DownloadManager.STATUS_RUNNING);
            });
            File file = new File(row.getDestination().getPath());
            file.getParentFile().mkdirs();
            try (InputStream in = http.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                long sofar = 0;
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                    long bytes = sofar += n;
                    main.post(() -> row.setBytesSoFar(bytes));
                }
            }
            main.post(() -> row.setStatus(DownloadManager.STATUS_SUCCESSFUL));
        } catch (IOException e) {
            main.post(() -> row.setStatus(DownloadManager.STATUS_FAILED));
        }
        main.post(() -> RuntimeEnvironment.getApplication().sendBroadcast(
                new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id)));
    }
}
