/*
 * Wraps one Socket.IO client socket, restricted to the websocket transport, and turns its
 * lifecycle events into calls on a single replaceable Listener. The constructor creates the socket
 * and registers the internal forwarding listeners at once, so events flow as soon as connect()
 * runs. setListener may be called before or after that, and events that arrive while no listener
 * is set are dropped. Outgoing traffic goes through sendMessage or sendOriginalMessage, which all
 * end in one emit with an optional acknowledgement callback. release() disconnects and then
 * removes every listener from the socket.
 */
package com.cytato.chat.channel;

import com.cytato.logger.log.LogManager;

import io.socket.client.Socket;

import java.net.URISyntaxException;

import io.socket.client.Ack;
import io.socket.client.IO;
import io.socket.emitter.Emitter;

import org.json.JSONObject;

public class SocketWrapper {
    /**
     * Each forwarding listener passes the raw event arguments through unchanged and reads
     * mListener when the event fires, so a listener set later still gets the events that follow.
     */
    public Emitter.Listener onConnect = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            if (mListener != null) {
                mListener.onConnect(args);
            }
        }
    };

    public Emitter.Listener onDisconnect = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            if (mListener != null) {
                mListener.onDisconnect(args);
            }
        }
    };

    public Emitter.Listener onConnectError = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            if (mListener != null) {
                mListener.onConnectError(args);
            }
        }
    };

    public Emitter.Listener onConnectTimeout = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            if (mListener != null) {
                mListener.onConnectTimeout(args);
            }
        }
    };

    public Emitter.Listener onPong = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            if (mListener != null) {
                mListener.onPong(args);
            }
        }
    };

    public Emitter.Listener onPing = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            if (mListener != null) {
                mListener.onPing(args);
            }
        }
    };

    public Emitter.Listener onReconnect = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            // A successful reconnect is logged at normal level before it is forwarded.
            log("重连成功");
            if (mListener != null) {
                mListener.onReconnect(args);
            }
        }
    };

    /**
     * Both reconnect_error and reconnect_failed land here. They are only logged, with the first
     * argument when there is one, and never reach mListener, because Listener has no method for
     * them.
     */
    public Emitter.Listener onReconnectError = new Emitter.Listener() {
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
     * Reconnect attempts are only logged, at error level, and are not forwarded. The first
     * argument, when the library supplies one, is printed through %s.
     */
    public Emitter.Listener onReconnectAttampt = new Emitter.Listener() {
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
     * Set once by the constructor; every other method works on this instance.
     */
    public Socket mSocket;
    public Listener mListener;

    public SocketWrapper(String domain, SocketConfig config) {
        IO.Options options = new IO.Options();
        // Websocket only, so the client never falls back to HTTP long-polling.
        options.transports = new String[]{"websocket"};
        if (config != null) {
            // A config value overrides the default only when it is positive. For example,
            // config.timeout = 0 keeps the library's timeout, while a null config sets 180_000.
            if (config.reconnectionAttempts > 0) {
                options.reconnectionAttempts = config.reconnectionAttempts;
            }
            if (config.timeout > 0) {
                options.timeout = config.timeout;
            }
        } else {
            // With no config only the timeout is set; reconnectionAttempts keeps the library
            // default.
            options.timeout = 180_000;
        }
        try {
            mSocket = IO.socket(domain,options);
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }
        // Must follow socket creation, because initListener registers on mSocket.
        initListener();
    }



    /**
     * Each call builds a new wrapper with its own socket; nothing is cached between calls.
     */
    public static SocketWrapper getInstance(String domain) {
        return getInstance(domain, null);
    }

    public static SocketWrapper getInstance(String domain, SocketConfig socketConfig) {
        return new SocketWrapper(domain, socketConfig);
    }

    private void initListener() {
        mSocket.on("connect", onConnect);
        mSocket.on("disconnect", onDisconnect);
        mSocket.on("connect_error", onConnectError);
        mSocket.on("connect_timeout", onConnectTimeout);
        // The generic "error" event reuses onConnectError, so the Listener cannot tell it apart
        // from a connect error by which callback fires.
        mSocket.on("error", onConnectError);
        mSocket.on("pong", onPong);
        mSocket.on("ping", onPing);
        mSocket.on("reconnect", onReconnect);
        mSocket.on("reconnect_error", onReconnectError);
        mSocket.on("reconnect_failed", onReconnectError);
        mSocket.on("reconnect_attempt", onReconnectAttampt);
    }

    /**
     * LogManager.getLogger() may return null, and then the message is discarded; logE below does
     * the same at error level.
     */
    private void log(String message, Object... obj) {
        LogManager logger = LogManager.getLogger();
        if (logger != null) {
            logger.log(message, obj);
        }
    }

    private void logE(String message, Object... obj) {
        LogManager logger = LogManager.getLogger();
        if (logger != null) {
            logger.e(message, obj);
        }
    }

    /**
     * 连接
     */
    public void connect() {
        // Skips the client call when the socket is already open, so calling connect() twice is
        // harmless.
        if (connected()) {
            return;
        }
        mSocket.connect();
    }

    public boolean connected() {
        return mSocket.connected();
    }

    public void disconnect() {
        mSocket.disconnect();
    }



    public void offListener(String socketEvent) {
        offListener(socketEvent, null);
    }

    /**
     * With a null customListener, every listener on the event is removed, including the forwarding
     * one from initListener. After that the event no longer reaches mListener.
     */
    public void offListener(String socketEvent, Emitter.Listener customListener) {
        if (mSocket != null) {
            if (customListener != null) {
                mSocket.off(socketEvent, customListener);
            } else {
                mSocket.off(socketEvent);
            }
        }
    }

    /**
     * Removes all listeners on all events, the internal forwarding ones included.
     */
    public void offListener() {
        if (mSocket != null) {
            mSocket.off();
        }
    }

    /**
     * Adds the listener next to any internal one, so both fire for the event.
     */
    public void onListener(String socketEvent, Emitter.Listener customListener) {
        if (mSocket != null) {
            mSocket.on(socketEvent, customListener);
        }
    }

    /**
     * initListener runs only in the constructor, so after release, connecting this same instance
     * again forwards no lifecycle events to mListener.
     */
    public void release() {
        disconnect();
        offListener();
    }

    /**
     * 发送消息到服务器
     *
     * @param type     消息类型
     * @param jsonData 消息内容
     */
    public void sendMessage(String type, JSONObject jsonData) {
        sendMessage(type, jsonData, null);
    }

    /**
     * 发送消息到服务器，并设置回调
     *
     * @param type     消息类型
     * @param jsonData 消息内容
     */
    public void sendMessage(String type, JSONObject jsonData, Callback callback) {
        // jsonData becomes the single argument of the emit.
        sendOriginalMessage(type, new Object[]{jsonData}, callback);
    }

    /**
     * 发送消息到服务器
     *
     * @param type 消息类型
     * @param args 消息内容
     */
    public void sendOriginalMessage(String type, Object... args) {
        sendOriginalMessage(type, args, null);
    }

    /**
     * 发送消息到服务器
     *
     * @param type 消息类型
     * @param args 消息内容
     */
    public void sendOriginalMessage(String type, Object[] args, final Callback callback) {
        // When the socket is not connected, nothing is emitted and callback is never called, so a
        // caller cannot use the callback to learn that the send failed.
        if (connected() && mSocket != null) {
            // The Ack runs only when the server acknowledges the event, and it hands the server's
            // reply arguments to callback.
            mSocket.emit(type, args, new Ack() {
                @Override
                public void call(Object... args) {
                    if (callback != null) {
                        callback.call(args);
                    }
                }
            });
        }
    }

    public void setListener(Listener listener) {
        mListener = listener;
    }

    /**
     * Covers connect, disconnect, connect error, timeout, ping, pong and reconnect; reconnect
     * errors and attempts have no method here.
     */
    public interface Listener {
        void onConnect(Object... args);

        void onDisconnect(Object... args);

        void onConnectError(Object... args);

        void onConnectTimeout(Object... args);

        void onPong(Object... args);

        void onPing(Object... args);

        void onReconnect(Object... args);
    }

    public interface Callback {
        void call(Object... args);
    }

    /**
     * No-op implementation, so callers override only the events they care about.
     */
    public static class SimpleListener implements Listener {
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


}
