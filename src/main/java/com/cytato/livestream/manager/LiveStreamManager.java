/*
 * Keeps one live-stream engine per backend type and switches between them. The listener-based
 * getLiveStreamEngine destroys the engine of the currently configured type. It waits for
 * destroySuccess, and then recreateEngine stores the new type in SDKConfig, builds the engine and
 * notifies the caller and the registered change listeners. Change listeners sit in a shared list
 * of SoftReference entries, and one-shot listeners are wrapped so that they unregister before they
 * run.
 */
package com.cytato.livestream.manager;

import android.content.Context;

import com.cytato.livestream.SDKConfig;
import com.cytato.livestream.SDKType;
import com.cytato.livestream.engine.LiveStreamAgoraEngine;
import com.cytato.livestream.engine.LiveStreamRTCEngine;
import com.cytato.livestream.engine.LiveStreamZegoEngine;
import com.cytato.livestream.interfaces.IEngineDestroyCallBack;
import com.cytato.livestream.interfaces.IGetLiveStreamEngineListener;
import com.cytato.livestream.interfaces.ILiveStreamChangeCallback;
import com.cytato.livestream.interfaces.ILiveStreamEngine;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 直播组件管理类（统计第三方登录sdk使用技巧）
 * 封装成单例模式：保证 使用中只有一个第三方 实例对象
 *保证在整个生命周期中，实例对象的变化由该类处理，保证内部用户不用关心
 * 使用说明：1、在外部首先使用这个类的单例模式getLiveStreamEngine()获取合适的引擎 for 获取获取底层的包，
 * 2、当用不同于已有的引擎用来直播的时候，则请：先销毁客服端原先维护的方法，再通过getLiveStreamEngine()获取底层新的引擎包
 *
 *
 * 所有第三方引擎的初始化全部定义在该类中，管理类
 */
public enum LiveStreamManager {
    instance;
    /**
     * Each field holds the engine last created for its type. The creating methods replace it
     * without destroying it, and the listener-based switch reads it to destroy the current engine.
     */
    public LiveStreamAgoraEngine agoraEngine = null;
    public LiveStreamZegoEngine zegoEngine = null;
    public LiveStreamRTCEngine rtcEngine = null;

    /**
     * Entries are held softly, so a caller must keep its own strong reference or the entry may be
     * cleared. Cleared entries are skipped on notify and stay in the list until destroy().
     */
    public List<SoftReference<ILiveStreamChangeCallback>> changeListeners = new ArrayList<>();

    private void changeSuccess(ILiveStreamEngine iLiveStreamEngine) {
        // 遍历副本：一次性回调会在回调中把自己从列表移除
        for (SoftReference<ILiveStreamChangeCallback> obj : new ArrayList<>(changeListeners)) {
            ILiveStreamChangeCallback call = obj.get();
            if (call != null) {
                call.onChanged(iLiveStreamEngine);
            }
        }
    }

    /**
     * This is an inner class so that onChanged can reach the enclosing instance's
     * removeChangeCallback; changeOnceCall registers it.
     */
    public class OnceChangeCallback implements ILiveStreamChangeCallback {

        public ILiveStreamChangeCallback callback;

        public OnceChangeCallback(ILiveStreamChangeCallback callback) {
            this.callback = callback;
        }

        @Override
        public void onChanged(ILiveStreamEngine iLiveStreamEngine) {
            // Removing first, by identity against this wrapper, keeps a change triggered from
            // inside the callback from reaching it a second time.
            removeChangeCallback(this);
            callback.onChanged(iLiveStreamEngine);
        }
    }

    /**
     * The order matters: the type is stored before getLiveStreamEngine(Context) reads it, and the
     * direct listener is told before the change listeners.
     */
    private void recreateEngine(Context context, SDKType sdkType, IGetLiveStreamEngineListener liveStreamEngineListener) {
        SDKConfig.setCurrentSdkType(sdkType);
        ILiveStreamEngine iLiveStreamEngine = getLiveStreamEngine(context);
        if (liveStreamEngineListener != null) {
            liveStreamEngineListener.onGetSuccess(iLiveStreamEngine);
        }
        changeSuccess(iLiveStreamEngine);
    }

    /**
     * 返回当前sdk类型
     *
     * @return
     */
    @Deprecated
    public SDKType getCurrentSdkType() {
        return SDKConfig.getCurrentSdkType();
    }

    /**
     * 获取直播引擎
     *
     * @param context
     * @return
     */
    public ILiveStreamEngine getLiveStreamEngine(Context context) {
        // Each call builds a new engine for the configured type, and RTC, TM and any other value
        // fall through to the RTC engine. Engines of the other types are left as they are.
        ILiveStreamEngine iLiveStreamEngine = null;
        SDKType sdkType = SDKConfig.getCurrentSdkType();
        switch (sdkType) {
            case ZEGO:
                zegoEngine = new LiveStreamZegoEngine(context, SDKConfig.ZegoSDKConfig.getAppID(), SDKConfig.ZegoSDKConfig.getSignKey(), SDKConfig.ZegoSDKConfig.getBusinessType());
                iLiveStreamEngine = zegoEngine;
                break;
            case AGORA:
                agoraEngine = new LiveStreamAgoraEngine(context, SDKConfig.AgoraSDKConfig.getAppID());
                iLiveStreamEngine = agoraEngine;
                break;
            case RTC:
            case TM:
            default:
                rtcEngine = new LiveStreamRTCEngine(context, SDKConfig.RTCSDKConfig.getAppID());
                iLiveStreamEngine = rtcEngine;
                break;
        }
        return iLiveStreamEngine;
    }

    /**
     * 1、登录方式获取引擎
     *
     * @param context
     * @param sdkType
     * @param liveStreamEngineListener
     */
    public void getLiveStreamEngine(Context context, SDKType sdkType, IGetLiveStreamEngineListener liveStreamEngineListener) {
        // A null type means no engine has been switched to yet, so there is nothing to destroy.
        if (null == SDKConfig.getCurrentSdkType()) {
            //这里只会在第一次使用时会走的分支
            recreateEngine(context, sdkType, liveStreamEngineListener);
        } else {
            // The switch is on the current type, not the requested one. For example, with AGORA
            // current and ZEGO requested, agoraEngine is destroyed, and only inside its
            // destroySuccess does recreateEngine set ZEGO, build a LiveStreamZegoEngine and
            // notify. If destroySuccess never comes, no listener hears back.
            switch (SDKConfig.getCurrentSdkType()) {
                case ZEGO:
                    if (zegoEngine != null) {
                        zegoEngine.destroy(new IEngineDestroyCallBack() {
                            @Override
                            public void destroySuccess() {
                                recreateEngine(context, sdkType, liveStreamEngineListener);
                            }
                        });
                    } else {
                        // No engine of the current type exists, so the new one is created at once.
                        recreateEngine(context, sdkType, liveStreamEngineListener);
                    }
                    break;
                case AGORA:
                    if (agoraEngine != null) {
                        agoraEngine.destroy(new IEngineDestroyCallBack() {
                            @Override
                            public void destroySuccess() {
                                recreateEngine(context, sdkType, liveStreamEngineListener);
                            }
                        });
                    } else {
                        recreateEngine(context, sdkType, liveStreamEngineListener);
                    }
                    break;
                case RTC:
                case TM:
                    if (rtcEngine != null) {
                        rtcEngine.destroy(new IEngineDestroyCallBack() {
                            @Override
                            public void destroySuccess() {
                                recreateEngine(context, sdkType, liveStreamEngineListener);
                            }
                        });
                    } else {
                        recreateEngine(context, sdkType, liveStreamEngineListener);
                    }
                    break;
            }
        }
    }

    /**
     * Null is ignored. The same callback added twice is stored twice and notified twice.
     */
    public void addChangeSDKListener(ILiveStreamChangeCallback callback) {
        if (callback == null) {
            return;
        }
        SoftReference<ILiveStreamChangeCallback> reference = new SoftReference<>(callback);
        changeListeners.add(reference);
    }

    /**
     * The wrapper removes itself on its first notification, so the callback runs for one engine
     * change only. Removing it earlier needs the wrapper, which is not returned, so passing the
     * original callback to removeChangeCallback matches nothing.
     */
    public void changeOnceCall(ILiveStreamChangeCallback callback) {
        if (callback == null) {
            return;
        }
        ILiveStreamChangeCallback changeCallback = new OnceChangeCallback(callback);
        addChangeSDKListener(changeCallback);
    }

    /**
     * Removes every entry whose referent is the very same object (identity, not equals), so
     * duplicates are removed together; cleared entries stay in place.
     */
    public void removeChangeCallback(ILiveStreamChangeCallback callback) {
        if (callback == null) {
            return;
        }
        Iterator<SoftReference<ILiveStreamChangeCallback>> iterator = changeListeners.iterator();
        while (iterator.hasNext()) {
            SoftReference<ILiveStreamChangeCallback> reference = iterator.next();
            ILiveStreamChangeCallback call = reference.get();
            if (call != null && call == callback) {
                iterator.remove();
            }
        }


    }

    /**
     * Only the listeners are dropped: the engine fields and the stored SDK type are untouched, and
     * no engine is destroyed.
     */
    public void destroy() {
        changeListeners.clear();
    }

    /**
     * 2、根据第三方登录后的直接 获得 直播引擎
     *
     * @param context
     */
    public ILiveStreamEngine getLiveStreamEngine(Context context, SDKType sdkType) {

        // Unlike the listener overload, this builds the new engine immediately. It does not
        // destroy the previous engine or notify change listeners.
        ILiveStreamEngine iLiveStreamEngine = null;

        SDKConfig.setCurrentSdkType(sdkType);//永久改变第三方标识
        switch (sdkType) {
            case ZEGO:
                zegoEngine = new LiveStreamZegoEngine(context, SDKConfig.ZegoSDKConfig.getAppID(), SDKConfig.ZegoSDKConfig.getSignKey(), SDKConfig.ZegoSDKConfig.getBusinessType());
                iLiveStreamEngine = zegoEngine;
                break;
            case AGORA:
                agoraEngine = new LiveStreamAgoraEngine(context, SDKConfig.AgoraSDKConfig.getAppID());
                iLiveStreamEngine = agoraEngine;
                break;
            case RTC:
            case TM:
            default:
                rtcEngine = new LiveStreamRTCEngine(context, SDKConfig.RTCSDKConfig.getAppID());
                iLiveStreamEngine = rtcEngine;
                break;
        }
        return iLiveStreamEngine;
    }

}
