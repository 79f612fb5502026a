// Stand-in for FlutterBoost 1.x (com.idlefish:flutterboost, not on Maven Central): opens native pages for Flutter urls.
package com.idlefish.flutterboost.interfaces;

import android.content.Context;
import java.util.Map;

public interface INativeRouter {
    void openContainer(Context context, String url, Map<String, Object> urlParams, int requestCode, Map<String, Object> exts);
}
