/*
 * Receives HttpTransfer results on the main thread; onSuccess gets a null file for uploads and the
 * response body text as responseInfo.
 */
package app.bridge.http;

import androidx.annotation.Nullable;

import java.io.File;

public interface ProgressCallback {

    void onProgress(long totalSize, long currProgress, String percent);

    void onSuccess(@Nullable File file, String responseInfo);

    void onFailure(String throwable);
}
