// Stand-in for the Qiyu customer-service SDK (com.qiyukf.unicorn, not on Maven Central).
package com.qiyukf.unicorn.api;

public class UICustomization {
    public String rightAvatar;
    public String leftAvatar;
    public boolean titleCenter;
}
