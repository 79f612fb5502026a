// Stand-in for FlutterBoost 1.x (com.idlefish:flutterboost, not on Maven Central): keeps event listeners; no Dart side sends events.
package com.idlefish.flutterboost;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FlutterBoostPlugin {
    private final Map<String, List<EventListener>> listeners = new HashMap<>();

    public void addEventListener(String name, EventListener listener) {
        List<EventListener> list = listeners.get(name);
        if (list == null) {
            list = new ArrayList<>();
            listeners.put(name, list);
        }
        list.add(listener);
    }

    public interface EventListener {
        void onEvent(String name, Map<Object, Object> args);
    }
}
