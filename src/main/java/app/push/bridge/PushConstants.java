/*
 * Holds shared constant values; DEFAULT_VALUE is zero.
 */
package app.push.bridge;

/**
 * 常量
 */
 public class PushConstants {
    
    public static final int DEFAULT_VALUE = 0;
}
