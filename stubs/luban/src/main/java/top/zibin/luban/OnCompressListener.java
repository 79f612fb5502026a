package top.zibin.luban;

import java.io.File;

/** Stands in for Luban's compress listener. */
public interface OnCompressListener {
    void onStart();

    void onSuccess(File file);

    void onError(Throwable e);
}
