package com.garrora.mediasdk;

import java.util.ArrayList;
import java.util.List;

/** Stands in for the TAL media SDK's Java-native message pipe: messages to native are kept in a list. */
public class JniMsgManager {
    private static final JniMsgManager INSTANCE = new JniMsgManager();
    public final List<JniMsg> sent = new ArrayList<>();

    public static JniMsgManager instence() {
        return INSTANCE;
    }

    public void msgToJni(JniMsg msg) {
        sent.add(msg);
    }

    public interface JniMsgCallback {
        JniMsg onJniMsg(JniMsg jniMsg);
    }

    public static class JniMsg {
        public int type;
        public int objType;
        public Object obj;

        public JniMsg(int type, int objType, Object obj) {
            this.type = type;
            this.objType = objType;
            this.obj = obj;
        }
    }
}
