/*
 * A process-wide singleton exposing one private LiveData through an accessor, so every caller
 * observes and posts to the same instance.
 */
package com.valvoza.student.ui.learning.center.api

import androidx.lifecycle.MutableLiveData

/**
 * 学习中心事件：绑定微信的结果，页面收到后刷新。
 */
object LearningCenterBus {

    private val bindWxCallback = MutableLiveData<Boolean>()

    fun bindWxCallback(): MutableLiveData<Boolean> = bindWxCallback
}
