// Stand-in for the Umeng number-verify SDK's masked-number model (see UMVerifyHelper).
package com.umeng.umverify.model;

public class UMLoginPhoneInfo {
    private String phoneNumber;
    private String vendor;

    public String getPhoneNumber() { return phoneNumber; }

    public String getVendor() { return vendor; }
}
