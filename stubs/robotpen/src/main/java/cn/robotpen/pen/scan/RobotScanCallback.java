package cn.robotpen.pen.scan;

import android.bluetooth.BluetoothDevice;

/** Stands in for the RobotPen SDK's scan callback. */
public abstract class RobotScanCallback {
    public abstract void onResult(BluetoothDevice device, int rssi, boolean isPen);

    public abstract void onFailed(int errorCode);
}
