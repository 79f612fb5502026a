package cn.robotpen.pen.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;

/**
 * Stands in for the RobotPen SDK's adapter to its Bluetooth pen service. No pen service runs off a
 * device: init reports the service started, and a connect fails with "no device" (error 1).
 */
public class RobotPenAdapter<T> {
    private final OnPenConnectListener<T> listener;
    private final Handler main = new Handler(Looper.getMainLooper());
    private boolean connected;

    public RobotPenAdapter(Context context, OnPenConnectListener<T> listener) {
        this.listener = listener;
    }

    public boolean init(T params) {
        main.post(listener::onPenServiceStarted);
        return true;
    }

    public void connect(String address) throws RemoteException {
        main.post(() -> listener.onConnectFailedAdr(1, address));
    }

    public void disConnect() {
        if (connected) {
            connected = false;
            main.post(listener::onDisconnected);
        }
    }

    public int getRemainBattery() {
        return 0;
    }

    public void release() {
        connected = false;
    }
}
