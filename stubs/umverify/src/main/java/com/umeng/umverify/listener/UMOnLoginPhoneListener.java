// Stand-in for the Umeng number-verify SDK's masked-number callback (see UMVerifyHelper).
package com.umeng.umverify.listener;

import com.umeng.umverify.model.UMLoginPhoneInfo;

public abstract class UMOnLoginPhoneListener {
    public abstract void onGetLoginPhone(UMLoginPhoneInfo phoneInfo);

    public abstract void onGetFailed(String ret);
}
