// Stands in for the Tencent COS SDK's service: keeps the context and config; uploads land in the app's files dir under cos/.
package com.tencent.cos.xml;

import android.content.Context;
import java.io.File;

public class CosXmlService {
    private final Context context;
    private final CosXmlServiceConfig config;

    public CosXmlService(Context context, CosXmlServiceConfig config) {
        this.context = context;
        this.config = config;
    }

    public CosXmlServiceConfig getConfig() {
        return config;
    }

    public File objectFile(String bucket, String key) {
        return new File(new File(context.getFilesDir(), "cos/" + bucket), key);
    }
}
