package cn.robotpen.model;

/**
 * Stands in for the RobotPen SDK's pen point: the pen's raw place on its device surface and its
 * place scaled to a window.
 */
public class DevicePoint {
    private static final int DEVICE_WIDTH = 22600;
    private static final int DEVICE_HEIGHT = 16650;
    private int deviceType, originalX, originalY, pressure;
    private byte state;
    private boolean horizontal;

    public static DevicePoint obtain(int deviceType, int x, int y, int pressure, byte state) {
        DevicePoint p = new DevicePoint();
        p.deviceType = deviceType;
        p.originalX = x;
        p.originalY = y;
        p.pressure = pressure;
        p.state = state;
        return p;
    }

    /** Whether the pen tip is down. */
    public boolean isTouching() {
        return state != 0;
    }

    public float getOriginalX() {
        return originalX;
    }

    public float getOriginalY() {
        return originalY;
    }

    public void setIsHorizontal(boolean horizontal) {
        this.horizontal = horizontal;
    }

    public float getDeviceWidth() {
        return horizontal ? DEVICE_HEIGHT : DEVICE_WIDTH;
    }

    public float getDeviceHeight() {
        return horizontal ? DEVICE_WIDTH : DEVICE_HEIGHT;
    }

    public float getWindowX(int windowWidth) {
        float x = horizontal ? DEVICE_HEIGHT - originalY : originalX;
        return x * windowWidth / getDeviceWidth();
    }

    public float getWindowY(int windowHeight) {
        float y = horizontal ? originalX : originalY;
        return y * windowHeight / getDeviceHeight();
    }
}
