/*
 * Callback invoked once an engine has finished being destroyed.
 */
package com.cytato.livestream.interfaces;

public interface IEngineDestroyCallBack {

    /**
     * 引擎销毁成功
     */
    public void destroySuccess();
}
