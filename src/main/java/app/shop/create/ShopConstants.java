/*
 * Holds shared constant values; DEFAULT_VALUE is zero.
 */
package app.shop.create;

/**
 * 常量
 */
 public class ShopConstants {
    
    public static final int DEFAULT_VALUE = 0;
}
