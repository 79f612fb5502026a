/*
 * Sets up the X5 web core through TbsFramework and QbSdk, making SDK pre-initialisation wait on an
 * authentication flag kept in TbsStateManager. init installs the static core, then either requests
 * authentication first or goes straight to initSdk. On success the authentication callback records
 * the flag and calls initSdk; on failure it stores false for both flags. initSdk's view callback
 * stores whether the X5 core was actually used.
 */
package com.valvoza.shop.webcore.core.tbs;

import android.content.Context;

import com.tencent.smtt.export.external.interfaces.IAuthRequestCallback;
import com.tencent.smtt.sdk.QbSdk;
import com.tencent.smtt.sdk.TbsFramework;
import com.valvoza.shop.webcore.core.utils.LogUtils;

public class TbsProManager {

    private static final boolean NEED_AUTO_SAVE = true;


    private void initSdk(Context context) {
        QbSdk.preInit(context, new QbSdk.PreInitCallback() {
            @Override
            public void onCoreInitFinished() {
                LogUtils.log("内核初始化完成但不知道内核类型（可能系统、可能X5）");
            }

            @Override
            public void onViewInitFinished(boolean isX5) {
                LogUtils.log("X5内核初始化完成. 是否X5=" + isX5);
                TbsStateManager.getInstance().setTbsInitResult(isX5);
            }

        });
    }

    public void init(final Context context, String pgwId) {
        TbsFramework.setUp(context, pgwId);
        TbsFramework.installStaticX5();

        // A stored successful authentication skips the authenticateX5 request on later launches.
        if (!TbsStateManager.getInstance().isTbsAuthenticated()) {
            TbsFramework.authenticateX5(NEED_AUTO_SAVE, new IAuthRequestCallback() {
                @Override
                public void onResponse(String s) {
                    LogUtils.log("X5授权成功");
                    TbsStateManager.getInstance().setTbsAuthenticated(true);
                    initSdk(context);
                }

                @Override
                public void onFailed(int errCode, String s) {
                    LogUtils.log("X5授权失败. errCode=" + errCode + ", msg: " + s);
                    TbsStateManager.getInstance().setTbsAuthenticated(false);
                    // Clearing the init result too keeps isTbsInitSuccess from reporting a success
                    // stored by an earlier run.
                    TbsStateManager.getInstance().setTbsInitResult(false);

                }
            });

        } else {
            initSdk(context);
        }
    }
}
