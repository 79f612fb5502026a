package com.cytato.livestream.interfaces;

/**
 * LiveStreamManager calls onGetSuccess after switching engines and never calls onGetFailed.
 */
public interface IGetLiveStreamEngineListener {

    /**
     * 获取成功
     * @param iLiveStreamEngine
     */
    public void onGetSuccess(ILiveStreamEngine iLiveStreamEngine);

    /**
     * 获取失败
     * @param error
     */
    public void onGetFailed(String error);
}
