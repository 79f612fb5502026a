package cn.robotpen.pen.adapter;

/** Stands in for the RobotPen SDK's pen callback (what RobotPenAdapter reports). */
public interface OnPenConnectListener<T> {
    void onConnectFailed(int errorId);

    void onConnectFailedAdr(int errorId, String address);

    void onConnected(int deviceId);

    void onDisconnected();

    void onReceiveDot(long systemTime, int penOriginalX, int penOriginalY, int penPressure, int isPenTouched);

    void onRemainBattery(int battery);

    void onMemoryFillLevel(int i);

    void onOfflineSyncStart(String s);

    void onOffLineNoteSyncFinished(String s, byte[] bytes);

    void onSetSyncPwdCallback(int i);

    void onStartSyncNoteWithPassWord(int i);

    void onReportPageNumberOnly(int i);

    void onReportPageNumberAndOther(int i, int i1);

    void onCleanDataCallback(int i);

    void onLargeOffLineNoteSyncFinished(String s, String s1);

    void onOfflienSyncProgress(String s, int i, int i1);

    void onOfflineDataReceived(byte[] bytes, boolean flag);

    void onPenServiceStarted();

    void onCloseUploadDataCallBack(int i);

    void onStartUploadDataCallback(int i);
}
