// Stands in for the Tencent IM SDK (v1 API): the own profile (nick, image ...), kept for the messages this session sends.
package com.tencent.imsdk;

import java.util.HashMap;

public class TIMFriendshipManager {
    private static final TIMFriendshipManager INSTANCE = new TIMFriendshipManager();

    public static TIMFriendshipManager getInstance() {
        return INSTANCE;
    }

    public void modifySelfProfile(HashMap<String, Object> profile, TIMCallBack callback) {
        TIMManager im = TIMManager.getInstance();
        if (im.user == null) {
            im.main.post(() -> callback.onError(6014, "not logged in"));
            return;
        }
        im.profile.putAll(profile);
        im.main.post(callback::onSuccess);
    }
}
