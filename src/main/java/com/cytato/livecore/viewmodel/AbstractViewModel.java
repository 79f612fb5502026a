package com.cytato.livecore.viewmodel;

import com.cytato.livecore.LiveRoomManager;

/** Base of the room's view models: logging to the room's log. */
public abstract class AbstractViewModel implements ViewModel {

    protected void log(String pattern, Object... args) {
        LiveRoomManager.logger().log(pattern, args);
    }

    protected void loge(String pattern, Object... args) {
        LiveRoomManager.logger().e(pattern, args);
    }
}
