package cn.robotpen.pen.model;

/** Stands in for the RobotPen SDK's pen device description. */
public class RobotDevice {
    public String address;
    public String name;
}
