/*
 * Keeps one shared list of listeners and sends room and class-state events to them. Callers
 * subscribe; each publish call then walks the list in order and calls every non-null listener. A
 * listener may unsubscribe itself during delivery without the listeners after it being skipped.
 */
package com.cytato.liveui.listener;

import com.cytato.liveui.bean.ExitRoomInfo;

import java.util.ArrayList;
import java.util.List;

public class GlobalNotifier {

    public static GlobalNotifier sInstance;

    public List<OnGlobalNotifier> sSubscriberList = new ArrayList<>();

    public static GlobalNotifier getInstance() {
        if (sInstance == null) {
            sInstance = new GlobalNotifier();
        }
        return sInstance;
    }

    public void publish(TNotifyType type, ExitRoomInfo ErrMsg) {
        for (int i = 0; i < sSubscriberList.size(); i++) {
            OnGlobalNotifier notifier = sSubscriberList.get(i);
            if (notifier != null) {
                notifier.onGlobalNotify(type, ErrMsg);
                // If the callback removed itself, the next listener has shifted into slot i, so
                // stepping i back lets the loop's increment land on it. Example: the list is [A,
                // B] and A unsubscribes inside its callback. The list becomes [B], get(0) is now B
                // rather than A, i drops to -1 and then rises to 0, so B still gets the event.
                if (i >= sSubscriberList.size() || sSubscriberList.get(i) != notifier) {
                    i--;
                }
            }
        }
    }

    public void publish(TNotifyType type) {
        for (int i = 0; i < sSubscriberList.size(); i++) {
            OnGlobalNotifier notifier = sSubscriberList.get(i);
            if (notifier != null) {
                notifier.onGlobalNotify(type, null);
                // Same shift handling as in the two-argument publish, for callbacks that
                // unsubscribe while receiving an event with no ExitRoomInfo.
                if (i >= sSubscriberList.size() || sSubscriberList.get(i) != notifier) {
                    i--;
                }
            }
        }
    }

    public void subscribe(OnGlobalNotifier subscriber){
        sSubscriberList.add(subscriber);
    }

    public void unSubscribe(OnGlobalNotifier subscriber){
        sSubscriberList.remove(subscriber);
    }

    public interface OnGlobalNotifier {
        void onGlobalNotify (TNotifyType type, ExitRoomInfo errorMsg);
    }

    public enum TNotifyType {
        JOIN_ROOM_SUCCESS,
        JOIN_ROOM_FAILD,
        EXIT_ROOM,
        STATE_CLASS_START,
        STATE_CLASS_END
    }
}
