/*
 * Holds one process-wide doodle session: a lazily made singleton owns two room services, enters
 * the one picked by the new/old flag when the service is initialised, keeps the room's users in
 * join order, and keeps the view of the last opened document so later page turns reach it. Call
 * setIsNew before initService, and openDoc before showPage. release leaves both rooms and forgets
 * the users and the view.
 */
package com.cytato.scribble.newservice;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.cytato.scribble.ScribbleView;
import com.cytato.scribble.entity.ScribbleConfig;
import com.cytato.scribble.utils.ScribbleInteractiveListener;
import com.orhanobut.logger.Logger;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The doodle room: the old or new doodle service joins the class's doodle room (here a room in this
 * process, entered at once), keeps its users, and shows documents and pages on the doodle view.
 */
public class ScribbleManager {
    /**
     * Volatile so that the double-checked lock in getsInstance hands other threads a fully built
     * instance.
     */
    private static volatile ScribbleManager sInstance;
    private final RoomService newRoomService = new RoomService();
    private final RoomService oldRoomService = new RoomService();
    private final Map<String, String> users = new LinkedHashMap<>();
    private RobotPenService robotPenService;
    private ScribbleView scribbleView;
    private ScribbleConfig config;
    private boolean isNew;

    /** One doodle service: tells its listener of the connection and the room entry. */
    public static class RoomService {
        private ScribbleInteractiveListener listener;
        private boolean entered;

        public void setScribbleInteractiveListener(ScribbleInteractiveListener listener) {
            this.listener = listener;
        }

        /**
         * The room is marked entered at once, but the two callbacks are posted to the main thread.
         * They run after the current main-thread work, connection first and entry second, and a
         * listener set before that post runs still receives them.
         */
        void enter() {
            entered = true;
            new Handler(Looper.getMainLooper()).post(() -> {
                if (listener != null) {
                    listener.onConnectStatus(true, null);
                    listener.onEnterRoomStatus(true);
                }
            });
        }

        /**
         * Only a room that was entered reports leaving, with false, so calling exit twice reports
         * once.
         */
        void exit() {
            if (entered && listener != null) {
                listener.onExitRoomStatus(false);
            }
            entered = false;
        }

        public boolean isEntered() {
            return entered;
        }
    }

    public static ScribbleManager getsInstance() {
        if (sInstance == null) {
            synchronized (ScribbleManager.class) {
                if (sInstance == null) {
                    sInstance = new ScribbleManager();
                }
            }
        }
        return sInstance;
    }

    public static void initLogger(Context context) {
        Logger.d("scribble logger ready for " + context.getPackageName());
    }

    public RoomService getNewRoomService() {
        return newRoomService;
    }

    public RoomService getOldRoomService() {
        return oldRoomService;
    }

    public void setIsNew(boolean isNew) {
        this.isNew = isNew;
    }

    /**
     * The room is chosen by the flag at call time: setIsNew(true) followed by initService enters
     * only the new room.
     */
    public void initService(Context context, ScribbleConfig config) {
        this.config = config;
        (isNew ? newRoomService : oldRoomService).enter();
    }

    /**
     * A repeated id replaces the name but keeps its first place in the join order.
     */
    public void addUser(String userId, String userName) {
        users.put(userId, userName);
    }

    public Map<String, String> getUsers() {
        return users;
    }

    /**
     * Every document opens at page 0, and the view is kept so that showPage can turn its pages.
     */
    public void openDoc(ScribbleView view, String docId) {
        scribbleView = view;
        view.showPage(docId, 0);
    }

    /**
     * Does nothing until a document is opened, and again after release.
     */
    public void showPage(String docId, int pageIndex) {
        if (scribbleView != null) {
            scribbleView.showPage(docId, pageIndex);
        }
    }

    public RobotPenService getRobotPenService() {
        if (robotPenService == null) {
            robotPenService = new RobotPenService();
        }
        return robotPenService;
    }

    public void release() {
        newRoomService.exit();
        oldRoomService.exit();
        users.clear();
        scribbleView = null;
    }
}
