package cn.robotpen.pen.scan;

import android.bluetooth.BluetoothAdapter;

/** Stands in for the RobotPen SDK's Bluetooth scanner: finds no pen; a scan without Bluetooth fails. */
public class RobotScannerCompat {
    private RobotScanCallback callback;
    private boolean scanning;

    public RobotScannerCompat(RobotScanCallback callback) {
        this.callback = callback;
    }

    public void setScanCallback(RobotScanCallback callback) {
        this.callback = callback;
    }

    public boolean isBluetoothEnable() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        return adapter != null && adapter.isEnabled();
    }

    public void startScan() {
        if (!isBluetoothEnable()) {
            if (callback != null) {
                callback.onFailed(1);
            }
            return;
        }
        scanning = true;
    }

    public void stopScan() {
        scanning = false;
    }
}
