/*
 * Holds X5 core state in one eagerly created instance. The authentication and init results are
 * saved through SPUtils under fixed keys and read back as false when unset, while the install code
 * lives only in a field.
 */
package com.valvoza.shop.webcore.core.tbs;

import com.valvoza.shop.webcore.core.utils.SPUtils;

public class TbsStateManager {
    private static final TbsStateManager sInstance = new TbsStateManager();
    /**
     * Stays at this sentinel until setTbsInstallCode is called; it is not saved through SPUtils,
     * so it resets whenever the class loads.
     */
    public int mInstallCode = -1008610000;

    public static TbsStateManager getInstance() {
        return sInstance;
    }

    public void setTbsInitResult(boolean value) {
        SPUtils.putData("x5_init_done", value);
    }

    /**
     * x5内核是否初始化成功，有完成初始化回调才算成功
     */
    public boolean isTbsInitSuccess() {
        return (boolean) SPUtils.getData("x5_init_done", false);
    }

    /**
     * 是否授权
     */
    public void setTbsAuthenticated(boolean isOn) {
        SPUtils.putData("tbs_authenticated", isOn);
    }

    public boolean isTbsAuthenticated() {
        return (boolean) SPUtils.getData("tbs_authenticated", false);
    }

    /**
     *  当前内核状态
     */
    public void setTbsInstallCode(int code){
        mInstallCode = code;
    }

    public int getTbsInstallCode() {
        return mInstallCode;
    }
}
