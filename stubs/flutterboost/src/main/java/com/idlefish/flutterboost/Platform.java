// Stand-in for FlutterBoost 1.x (com.idlefish:flutterboost, not on Maven Central): the built configuration.
package com.idlefish.flutterboost;

import android.app.Application;
import com.idlefish.flutterboost.interfaces.INativeRouter;
import io.flutter.embedding.android.FlutterView;

public class Platform {
    public Application application;
    public INativeRouter router;
    public boolean debug;
    public int whenEngineStart;
    public FlutterView.RenderMode renderMode;
    public FlutterBoost.BoostLifecycleListener lifecycleListener;
}
