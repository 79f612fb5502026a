/*
 * Bridges a Bluetooth smart pen to a ScribbleView: init builds the pen adapter, a scanner that
 * connects to the first pen it finds, and a main-thread Handler that hides the laser-pen image.
 * Connection and battery callbacks update isConnected, deviceType and battery, then forward to the
 * optional OnRobotPenListener. Each received dot is debounced, mapped from device coordinates to
 * view pixels (letterboxed when autoZoom is on) and replayed as down/move/up strokes, while the
 * laser image follows the pen tip. Call init before anything else and setScribbleView before
 * drawing; release tears everything down.
 */
package com.cytato.scribble.newservice;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.RemoteException;
import android.view.View;
import android.widget.ImageView;

import cn.robotpen.pen.adapter.RobotPenAdapter;
import cn.robotpen.pen.model.RobotDevice;
import cn.robotpen.pen.scan.RobotScanCallback;
import cn.robotpen.pen.scan.RobotScannerCompat;

import com.cytato.scribble.ScribbleView;
import com.cytato.scribble.entity.Size;

import cn.robotpen.model.DevicePoint;
import cn.robotpen.pen.adapter.OnPenConnectListener;

import com.orhanobut.logger.Logger;

import java.io.File;

public class RobotPenService implements OnPenConnectListener<String> {

    public OnRobotPenListener onRobotPenListener;

    public RobotDevice robotDevice;
    public RobotPenAdapter adapter;
    public RobotScannerCompat robotScannerCompat;

    //客户端参数

    public int currentOriginalX;//当前笔尖在原始画布上的X位置
    /**
     * Updated for every dot that survives the debounce in drawAction, even when nothing is drawn.
     */
    public int currentOriginalY;//当前笔尖在原始画布上的Y位置
    /*
     * 用于防抖：前后两点按下状态相同时，连续的点只有计数达到8后才处理一次，其余直接return；
     * 按下或抬起后置为8，使下一个点立即处理
     */
    public volatile int tolerance = 0;           //用于抖动

    /**
     * Cached from the laser ImageView on first use and kept until set back to 0.
     */
    public int laserPenWidth,laserPenHeight;



    public boolean isConnected = false;    //是否已连接
    public int deviceType = 0;             //当前连接设备类型
    public int battery = 0;                //电池电量
    public boolean autoDraw = false;       //定义是否自动书写，默认不书写
    public boolean autoZoom = false;       //定义是否需要缩放，默认不缩放
    public boolean horizontal = false;     //定义是否横竖屏                        true 横屏  false 竖屏，默认竖屏
    public boolean actionDown;             //定义是否按下                    true 已按下  false 抬起，默认抬起
    /**
     * Computed lazily from the view and device sizes on the first zoomed dot, then reused; release
     * clears it so it is recomputed.
     */
    public Size zoomSize;                  //定义显示内容的实际宽高
    public ScribbleView scribbleView;      //画板
    public ImageView laserPen;
    public Handler mHandler;


    /**
     * View size is cached the first time drawing runs; a later resize is not picked up while these
     * stay non-zero.
     */
    public int scribbleViewHeight;
    public int scribbleViewWidth;


    /**
     * 删除笔连接的缓存文件
     */
    private void delCacheFile() {
        // Runs before the adapter is created in init, so a stale remote config from an earlier
        // session is not read.
        String path = Environment.getExternalStorageDirectory().getAbsolutePath()
                + "/Android/data/cn.robotpen.app.core/.remote.config";

        File f = new File(path);
        if (f.exists()) {
            f.delete();
        }
    }

    /**
     * 绘制点：防抖检测，横竖屏转换，缩放换算，绘制到画板并显示激光笔
     *
     * @param touchDot 点
     */
    private synchronized void drawAction(DevicePoint touchDot) {
        // Precondition: when laserPen is set, mHandler must already exist, which init guarantees.
        boolean isTouched = touchDot.isTouching();
        int xOriginal = (int) touchDot.getOriginalX();
        int yOriginal = (int) touchDot.getOriginalY();

        // 防抖：与上一个点按下状态相同时，计数未达到8则不处理
        if ((actionDown && isTouched) || !actionDown && !isTouched) {
            if (tolerance < 8) {
                tolerance ++;
                return;
            } else {
                tolerance = 0;
            }
        }

        currentOriginalX = xOriginal;
        currentOriginalY = yOriginal;

        if (scribbleView != null && autoDraw) {
            touchDot.setIsHorizontal(horizontal);
            if (scribbleViewHeight == 0 || scribbleViewWidth == 0) {
                scribbleViewHeight = scribbleView.getHeight();
                scribbleViewWidth = scribbleView.getWidth();
            }

            float absoluteX,absoluteY;
            if (autoZoom) {
                //自动缩放，按缩放后的显示宽高居中换算书写坐标
                if (zoomSize == null || zoomSize.getWidth() == 0 || zoomSize.getHeight() == 0) {
                    zoomSize = conversionSize(new Size(scribbleViewWidth, scribbleViewHeight),
                            new Size(((int) touchDot.getDeviceWidth()), ((int) touchDot.getDeviceHeight())));
                }
                // Centres the fitted area. With a 1000x800 view and fitted size 1000x500,
                // paddingLeft is 0 and paddingTop is 150.
                int paddingLeft = (scribbleViewWidth - zoomSize.getWidth()) / 2;
                int paddingTop = (scribbleViewHeight - zoomSize.getHeight()) / 2;

                absoluteX = paddingLeft + touchDot.getWindowX(zoomSize.getWidth());
                absoluteY = paddingTop + touchDot.getWindowY(zoomSize.getHeight());
            } else {
                absoluteX = touchDot.getWindowX(scribbleViewWidth);
                absoluteY = touchDot.getWindowY(scribbleViewHeight);
            }

            Logger.d("====>绘制坐标点: absX:" + absoluteX + " absY:" + absoluteY);

            // The previous pen state (actionDown) and the current touch flag choose the stroke
            // event. A lifted dot while already up is logged and not drawn.
            if (!actionDown && isTouched) {
                //按下
                actionDown = true;
                tolerance = 8;
                Logger.d("====>按下: absX:" + absoluteX + " absY:" + absoluteY);
                // Finger input is disabled for the length of a pen stroke and restored on pen-up,
                // so the two never interleave on the canvas.
                scribbleView.setTouchEnable(false);
                scribbleView.drawActionDown(absoluteX, absoluteY, false);
            } else if (actionDown && isTouched) {
                Logger.d("====>移动: absX:" + absoluteX + " absY:" + absoluteY);
                scribbleView.drawActionMove(absoluteX, absoluteY, false);
            } else if (actionDown && !isTouched) {
                //抬起
                actionDown = false;
                tolerance = 8;
                Logger.d("====>抬起: absX:" + absoluteX + " absY:" + absoluteY);
                scribbleView.setTouchEnable(true);
                scribbleView.drawActionUp(absoluteX, absoluteY, false);
            } else {
                Logger.d("不绘制：" + absoluteX + "/" + absoluteY);
            }

            if (laserPen != null) {
                // Cancelling the pending hide before re-posting it keeps the laser visible while
                // dots keep arriving. It disappears 200 ms after the last one.
                mHandler.removeMessages(1);
                laserPen.setVisibility(View.VISIBLE);

                if (laserPenHeight == 0 || laserPenWidth == 0) {
                    laserPenHeight = laserPen.getHeight();
                    laserPenWidth = laserPen.getWidth();
                }

                // Centres the image on the point; the integer halving drops an odd pixel.
                laserPen.setX(absoluteX - laserPenWidth / 2);
                laserPen.setY(absoluteY - laserPenHeight / 2);

                // 200ms内没有新的点则隐藏激光笔
                mHandler.sendEmptyMessageDelayed(1, 200);
            }
        }
    }


    public void connect(String address) {
        if (adapter != null) {
            try {
                // A RemoteException is only logged. The listener is not told, so callers learn of
                // failure through onConnectFailed or not at all.
                adapter.connect(address);
            } catch (RemoteException e) {
                Logger.e("连接失败 msg:" + e.getLocalizedMessage());
            }
        } else {
            Logger.e("连接失败，请先初始化");
        }
    }

    /**
     * 按设备宽高比计算画布内缩放后的显示宽高
     *
     * @param orgSize 原始画布宽高
     * @param devSize 设备内容宽高
     * @return 缩放后的宽高
     */
    public Size conversionSize(Size orgSize, Size devSize) {
        Logger.d("原始画布宽高：" + orgSize.toString() + " ,设备宽高：" + devSize.toString() + " horizontal:" + horizontal);

        float orgWidth = orgSize.getWidth();
        float orgHeight = orgSize.getHeight();
        float devWidth = devSize.getWidth();
        float devHeight = devSize.getHeight();

        float widthRatio = orgWidth / devWidth;
        float heightRatio = orgHeight / devHeight;

        int width = 0;
        int height = 0;

        // On equal ratios the width branch is taken; both branches give the same result.
        if (widthRatio <= heightRatio) {
            width = (int) (devWidth * widthRatio);
            height = (int) (devHeight * widthRatio);
            Logger.d("转换后画布宽高" + width + "/" + height + "widthRatio：" + widthRatio);
        } else {
            width = (int) (devWidth * heightRatio);
            height = (int) (devHeight * heightRatio);
            Logger.d("转换后画布宽高" + width + "/" + height + "heightRatio：" + heightRatio);
        }

        return new Size(width,height);
    }

    public void disconnect() {
        if (adapter != null) {
            adapter.disConnect();
        } else {
            Logger.e("断开连接失败，请先初始化");
        }
    }

    /**
     * 获取电池电量
     */
    public int getBattery() {
        // Without an adapter this returns the last cached value, from onRemainBattery or an
        // earlier query, and still notifies the listener.
        if (adapter != null) {
            battery = adapter.getRemainBattery();
        }

        if (onRobotPenListener != null) {
            onRobotPenListener.onRemainBattery(battery);
        }

        return battery;
    }

    public void init(Context context) {
        delCacheFile();

        // This object is passed as the connection listener, so every callback below is invoked by
        // the adapter.
        adapter = new RobotPenAdapter<String>(context, this);
        adapter.init(null);

        //init scanner
        robotScannerCompat = new RobotScannerCompat(new RobotScanCallback() {
            @Override
            public void onResult(BluetoothDevice device, int rssi, boolean isPen) {
                // Results that are not pens are skipped; scanning stops on the first pen and that
                // device is connected.
                if (!isPen) {
                    return;
                }
                // Scanning stops before connecting, so later results cannot start a second
                // connection.
                stopScan();
                String address = device.getAddress();

                Logger.d("扫描到设备，开始连接 address：" + address);
                try {
                    adapter.connect(address);
                } catch (RemoteException e) {
                    Logger.d("连接失败：" + e.getLocalizedMessage());
                }
            }

            @Override
            public void onFailed(int errorCode) {
                Logger.d("扫描失败：" + errorCode);
            }
        });

        // Handler(Callback) binds to the calling thread's Looper, so init must run on a thread
        // with a Looper, normally the UI thread, which also owns laserPen. What 1 is the
        // hide-laser message posted by drawAction.
        mHandler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                if (msg.what == 1) {
                    if (laserPen != null) {
                        laserPen.setVisibility(View.INVISIBLE);
                    }
                }
                return true;
            }
        });
    }

    /**
     * 当前设备蓝牙是否开启
     */
    public boolean isBluetoothEnable() {
        if (robotScannerCompat != null) {
            return robotScannerCompat.isBluetoothEnable();
        } else {
            Logger.e("检查蓝牙是否开启失败，请先初始化");
        }
        return false;
    }

    /**
     * 连接错误回调
     *
     * @param errorId 错误码
     */
    @Override
    public void onConnectFailed(int errorId) {
        // Resetting deviceType to 0 means any dots that arrive afterwards are built with that
        // type.
        isConnected = false;
        deviceType = 0;

        if (onRobotPenListener != null) {
            onRobotPenListener.onConnectFailed(errorId);
        }
    }

    @Override
    public void onConnectFailedAdr(int errorId, String address) {
        isConnected = false;
        deviceType = 0;

        if (onRobotPenListener != null) {
            onRobotPenListener.onConnectFailed(errorId);
        }
    }

    /**
     * 连接成功
     *
     * @param deviceId 设备类型
     */
    @Override
    public void onConnected(int deviceId) {
        isConnected = true;
        deviceType = deviceId;

        if (onRobotPenListener != null) {
            onRobotPenListener.onConnected(deviceId);
        }
    }

    /**
     * 设备失去连接
     */
    @Override
    public void onDisconnected() {
        isConnected = false;
        deviceType = 0;

        if (onRobotPenListener != null) {
            onRobotPenListener.onDisconnected();
        }
    }

    /**
     * 接收笔点数据
     *
     * @param systemTime    系统时间
     * @param penOriginalX  笔尖原始X坐标
     * @param penOriginalY  笔尖原始Y坐标
     * @param penPressure   笔尖当前压力
     * @param isPenTouched  当前笔尖是否按下
     */
    @Override
    public void onReceiveDot(long systemTime, int penOriginalX, int penOriginalY, int penPressure,
                             int isPenTouched) {
        //当前手指正在触摸画板，不进行绘制
        if (scribbleView != null && scribbleView.isTouching()) {
            return;
        }
        // The current deviceType goes into the point so its device dimensions and window mapping
        // match the connected model.
        DevicePoint dot = DevicePoint.obtain(deviceType,penOriginalX,
                penOriginalY, penPressure,(byte) isPenTouched);

        if (onRobotPenListener != null) {
            // The listener sees every non-discarded dot, including ones drawAction later drops for
            // jitter.
            onRobotPenListener.onReceiveDot(dot);
        }
        drawAction(dot);
    }

    /**
     * 笔电量变化监听
     *
     * @param battery 电量
     */
    @Override
    public void onRemainBattery(int battery) {
        this.battery = battery;
        if (onRobotPenListener != null) {
            onRobotPenListener.onRemainBattery(battery);
        }
    }

    /**
     * 释放适配器资源
     */
    public void release() {
        if (adapter != null) {

            // Disconnects only when a connection was reported, then frees the adapter either way.
            if (isConnected) {
                adapter.disConnect();
            }

            adapter.release();
        }

        if (mHandler != null){
            // A null token removes every pending message, so a queued hide cannot touch a released
            // view.
            mHandler.removeCallbacksAndMessages(null);
        }

        // Must run before robotScannerCompat is nulled, otherwise it would only log an error.
        stopScan();
        // After this, connect, scan and the other guarded calls log an error until init is called
        // again.
        adapter = null;
        robotScannerCompat = null;
        onRobotPenListener = null;
        zoomSize = null;
        scribbleView = null;
        laserPen = null;
    }

    /**
     * 是否打开自动划线绘制
     * @param autoDraw
     */
    public void setAutoDraw(boolean autoDraw) {
        this.autoDraw = autoDraw;
    }

    /**
     * 激光笔
     */
    public void setLaserPen(ImageView laserPen) {
        this.laserPen = laserPen;
    }

    public void setOnRobotPenListener(OnRobotPenListener onRobotPenListener) {
        this.onRobotPenListener = onRobotPenListener;
    }

    /**
     * 设置扫描回调
     */
    public void setScanCallback(RobotScanCallback scanCallback) {
        if (robotScannerCompat != null) {
            robotScannerCompat.setScanCallback(scanCallback);
        } else {
            Logger.e("设置扫描回调失败，请先初始化");
        }
    }

    /**
     * 画布
     * @param scribbleView
     * @param autoDraw         是否打开自动划线绘制
     * @param autoZoom         是否根据设备宽高比缩放显示区域
     * @param horizontalScreen 横屏or竖屏
     */
    public void setScribbleView(ScribbleView scribbleView, boolean autoDraw,
                                boolean autoZoom, boolean horizontalScreen) {
        this.scribbleView = scribbleView;
        this.autoDraw = autoDraw;
        this.autoZoom = autoZoom;
        this.horizontal = horizontalScreen;
    }

    public void startScan() {
        if (robotScannerCompat != null) {
            robotScannerCompat.startScan();
        } else {
            Logger.e("连接开始扫描失败，请先初始化");
        }
    }

    public void stopScan() {
        if (robotScannerCompat != null) {
            robotScannerCompat.stopScan();
        } else {
            Logger.e("连接停止扫描失败，请先初始化");
        }
    }

    /**
     * Receives forwarded connection, battery and dot events; every call site checks for null, so
     * it is optional.
     */
    public interface OnRobotPenListener {

        void onConnected(int deviceId);

        void onConnectFailed(int msg);

        void onDisconnected();

        void onRemainBattery(int battery);

        void onReceiveDot(DevicePoint dot);
    }

    /**
     * The offline-sync, page, memory, service and upload callbacks from here to the end are
     * accepted and ignored; only live dots, connection state and battery are acted on.
     */
    @Override
    public void onMemoryFillLevel(int i) {

    }

    @Override
    public void onOfflineSyncStart(String s) {

    }

    @Override
    public void onOffLineNoteSyncFinished(String s, byte[] bytes) {

    }

    @Override
    public void onSetSyncPwdCallback(int i) {

    }

    @Override
    public void onStartSyncNoteWithPassWord(int i) {

    }

    @Override
    public void onReportPageNumberOnly(int i) {

    }

    @Override
    public void onReportPageNumberAndOther(int i, int i1) {

    }

    @Override
    public void onCleanDataCallback(int i) {

    }

    @Override
    public void onLargeOffLineNoteSyncFinished(String s, String s1) {

    }

    @Override
    public void onOfflienSyncProgress(String s, int i, int i1) {

    }

    @Override
    public void onOfflineDataReceived(byte[] bytes, boolean flag) {

    }

    @Override
    public void onPenServiceStarted() {

    }

    @Override
    public void onCloseUploadDataCallBack(int i) {

    }

    @Override
    public void onStartUploadDataCallback(int i) {

    }
}
