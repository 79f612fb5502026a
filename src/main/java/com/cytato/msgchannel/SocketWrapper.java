package com.cytato.msgchannel;

import io.socket.client.Socket;

import java.net.URISyntaxException;

import m.d.b.b;
import m.d.c.a;

import org.json.JSONObject;

/**
 * Wraps one socket.io client Socket and forwards its connection events to a single Listener.
 */
public class SocketWrapper {
    public Socket mSocket;

    public Listener mListener;

    /**
     * The handler fields below are assigned before this body runs, since field initializers come
     * first, so initListener finds them set.
     */
    public SocketWrapper(String url, Config config) {
        b.a options = new b.a();
        options.l = new String[]{"websocket"};
        // With a config, values of 0 or less are skipped and keep the library default. The 3 * 60
        // * 1000 = 180000 default applies only when config is null.
        if (config != null) {
            if (config.reconnectionAttempts > 0) {
                options.s = config.reconnectionAttempts;
            }
            if (config.timeout > 0) {
                options.y = config.timeout;
            }
        }else{
            options.y = 3 * 60 * 1000;
        }
        try {
            mSocket = b.d(url, options);
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }
        initListener();
    }

    public static SocketWrapper getInstance(String url) {
        return getInstance(url, null);
    }

    /**
     * Builds a new wrapper and socket on every call; nothing is cached here.
     */
    public static SocketWrapper getInstance(String url, Config config) {
        return new SocketWrapper(url, config);
    }

    /**
     * Each handler reads mListener when its event fires, so setListener may come after
     * construction. With no listener set, the event is dropped.
     */
    public a.a_2 onConnect = new a.a_2() {
        @Override
        public void call(Object... args) {
            if (mListener != null) {
                mListener.onConnect(args);
            }
        }
    };
    public a.a_2 onDisconnect = new a.a_2() {
        @Override
        public void call(Object... args) {
            if (mListener != null) {
                mListener.onDisconnect(args);
            }
        }
    };
    public a.a_2 onConnectError = new a.a_2() {
        @Override
        public void call(Object... args) {
            if (mListener != null) {
                mListener.onConnectError(args);
            }
        }
    };

    public a.a_2 onConnectTimeout = new a.a_2() {
        @Override
        public void call(Object... args) {
            if (mListener != null) {
                mListener.onConnectTimeout(args);
            }
        }
    };

    public a.a_2 onPong = new a.a_2() {
        @Override
        public void call(Object... args) {
            if (mListener != null) {
                mListener.onPong(args);
            }
        }
    };
    public a.a_2 onPing = new a.a_2() {
        @Override
        public void call(Object... args) {
            if (mListener != null) {
                mListener.onPing(args);
            }
        }
    };
    public a.a_2 onReconnect = new a.a_2() {
        @Override
        public void call(Object... args) {
            log("重连成功");
            if (mListener != null) {
                mListener.onReconnect(args);
            }
        }
    };
    /**
     * Registered for both "reconnect_error" and "reconnect_failed". It only logs and never reaches
     * the Listener; args[0] is logged when present.
     */
    public a.a_2 onReconnectError = new a.a_2() {
        @Override
        public void call(Object... args) {
            if (args != null && args.length > 0) {
                logE("重连失败 %s", args[0]);
            } else {
                logE("重连失败");
            }
        }
    };
    /**
     * Logs args[0] as passed with "reconnect_attempt"; the Listener is not told.
     */
    public a.a_2 onReconnectAttampt = new a.a_2() {
        @Override
        public void call(Object... args) {
            if (args != null && args.length > 0) {
                logE("重连次数 %s", args[0]);
            } else {
                logE("重连次数");
            }
        }
    };

    /**
     * The event arguments are not forwarded, because Listener.onReconnecting takes none.
     */
    public a.a_2 onReconnecting = new a.a_2() {
        @Override
        public void call(Object... args) {
            if (mListener != null) {
                mListener.onReconnecting();
            }
        }
    };

    /**
     * The "error" event shares onConnectError, so Listener.onConnectError covers both.
     */
    private void initListener() {
        //系统事件
        mSocket.g("connect", onConnect);
        mSocket.g("disconnect", onDisconnect);
        mSocket.g("connect_error", onConnectError);
        mSocket.g("connect_timeout", onConnectTimeout);
        mSocket.g("error", onConnectError);
        mSocket.g("pong", onPong);
        mSocket.g("ping", onPing);
        mSocket.g("reconnect", onReconnect);
        mSocket.g("reconnect_error", onReconnectError);
        mSocket.g("reconnect_failed", onReconnectError);
        mSocket.g("reconnect_attempt", onReconnectAttampt);
        mSocket.g("reconnecting", onReconnecting);


    }

    /**
     * Returns early when already connected.
     */
    public void connect() {
        if (connected()) {
            return;
        }
        mSocket.A();
    }

    public boolean connected() {
        return mSocket.B();
    }

    public void disconnect() {
        if (connected()) {
            mSocket.D();
        }
    }

    public void offListener(String event) {
        offListener(event, null);
    }

    public void offListener(String event, a.a_2 listener) {
        if (mSocket != null) {
            if (listener != null) {
                mSocket.f(event, listener);
            } else {
                mSocket.e(event);
            }
        }
    }

    public void offListener() {
        if (mSocket != null) {
            mSocket.d();
        }
    }

    public void onListener(String event, a.a_2 listener) {
        if (mSocket != null) {
            mSocket.g(event, listener);
        }
    }

    /**
     * Disconnects first, then calls offListener(). Nothing here registers the initListener
     * handlers again.
     */
    public void release() {
        disconnect();
        offListener();
    }

    /**
     * Wraps jsonObj as the single data item.
     */
    public void sendMessage(String eventName, JSONObject jsonObj, final Callback callback) {
        sendOriginalMessage(eventName, new Object[]{jsonObj}, callback);
    }

    public void sendOriginalMessage(String eventName, Object... data) {
        sendOriginalMessage(eventName, data, null);
    }

    /**
     * Sends nothing when not connected; the callback then never runs and the caller gets no error.
     * Only an Object[] second argument selects this overload. sendOriginalMessage(name, x, cb)
     * with a non-array x goes to the varargs version and sends cb as data.
     */
    public void sendOriginalMessage(String eventName, Object[] data, final Callback callback) {
        if (connected() && mSocket != null) {
            mSocket.E(eventName, data, new m.d.b.a() {
                @Override
                public void call(Object... args) {
                    if (callback != null) {
                        callback.call(args);
                    }
                }
            });
        }
    }

    public void sendMessage(String eventName, JSONObject jsonObj) {
        sendMessage(eventName, jsonObj, null);
    }

    public void setListener(Listener listener) {
        this.mListener = listener;
    }

    public interface Callback {
        void call(Object... args);
    }

    public interface Listener {
        // 连接相关的监听回调

        void onConnect(Object... args);

        void onReconnecting();

        void onDisconnect(Object... args);

        void onConnectError(Object... args);

        void onConnectTimeout(Object... args);

        void onPong(Object... args);

        void onPing(Object... args);

        void onReconnect(Object... args);
    }

    /**
     * A no-op Listener to extend when only some events matter.
     */
    public static class SimpleListener implements Listener {

        @Override
        public void onReconnecting() {

        }

        @Override
        public void onConnect(Object... args) {

        }

        @Override
        public void onDisconnect(Object... args) {

        }

        @Override
        public void onConnectError(Object... args) {

        }

        @Override
        public void onConnectTimeout(Object... args) {

        }

        @Override
        public void onPong(Object... args) {

        }

        @Override
        public void onPing(Object... args) {

        }

        @Override
        public void onReconnect(Object... args) {

        }
    }

    /**
     * Both helpers need ChannelManager.initLog to have run, because logger() returns null before
     * it.
     */
    private void log(String msg, Object... params) {
        ChannelManager.logger().log(msg, params);
    }

    private void logE(String msg, Object... params) {
        ChannelManager.logger().e(msg, params);
    }
}
