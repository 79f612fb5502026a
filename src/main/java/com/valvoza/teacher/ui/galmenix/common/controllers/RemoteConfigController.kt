/*
 * Manages three room-wide switches (student mute, voice talk and on-wall), each a RemoteConfig
 * subclass that is registered in remoteConfigs as the property is built. updateAllStates seeds
 * every switch from a LiveRoomInfo, and onAdded subscribes each one to its pair of IM system
 * actions, so switches flipped elsewhere update local state. toggle saves the flipped value
 * through GalmeNixApi, broadcasts the matching system action, then posts the new state. Voice talk
 * and on-wall derive their enableState from the student-mute state.
 */
package com.valvoza.teacher.ui.galmenix.common.controllers

import app.galmenix.scene.requireRoomInfo

import app.galmenix.scene.imController

import app.galmenix.plugin.context.LiveContext

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.map
import com.valvoza.app.sdk.core.service.consumer.galmenix.GalmeNixApi
import app.log.logError
import app.ext2.longToast
import app.galmenix.plugin.context.BaseLiveComponent
import com.valvoza.teacher.ui.galmenix.common.launchIO
import app.live.message3.LiveRoomInfo

/**
 * 远程配置
 * 学员禁言 -- [ForbidTalk]
 * 语音发言 -- [VoiceTalk]
 * 上墙     -- [OnWall]
 */
class RemoteConfigController : BaseLiveComponent() {

    /**
     * Built lazily, so no API client exists until the first onSaveRemoteConfig call.
     */
    private val api: GalmeNixApi by lazy { GalmeNixApi() }

    /**
     * 所有配置项
     */
    private val remoteConfigs = mutableListOf<RemoteConfig>()

    /**
     * 学员禁言
     */
    val forbidTalk: ForbidTalk =
        remoteConfig { ForbidTalk() }

    /**
     * 语音发言
     */
    val voiceTalk: VoiceTalk = remoteConfig { VoiceTalk(dependsOn = forbidTalk.state) }

    /**
     * 上墙
     */
    val onWall: OnWall = remoteConfig { OnWall(dependsOn = forbidTalk.state) }

    /**
     * 远程配置项基类
     * @param name 配置项名称
     * @param systemActionOpen 开启配置项时，发送该消息
     * @param systemActionClose 关闭配置项时，发送该消息
     * @param dependsOn 依赖的状态（仅限依赖LiveData<Boolean>类型的状态）
     */
    inner abstract class RemoteConfig(
        private val name: String,
        private val systemActionOpen: String,
        private val systemActionClose: String,
        private val dependsOn: LiveData<Boolean>? = null,
        /**
         * 由依赖的父状态得出本配置项是否可用
         * 默认当父状态为开启时，本配置项可用
         */
        private val dependencyRule: (Boolean) -> Boolean = { it }
    ) {

        /**
         * 配置项状态
         */
        private val _state: MutableLiveData<Boolean> = MutableLiveData()

        /**
         * UI使用的是否可用状态，只表示能否操作，无关具体状态是开启还是关闭
         */
        val enableState: LiveData<Boolean>
            get() = dependsOn?.map(dependencyRule) ?: MutableLiveData(true)

        /**
         * 当前配置项的状态
         */
        val state: LiveData<Boolean>
            get() = _state

        /**
         * 更新当前的状态
         */
        fun updateState(roomInfo: LiveRoomInfo) {
            // postValue delivers on the main thread later, so state.value can still hold the old
            // value right after this call.
            _state.postValue(initConfig(roomInfo))
        }

        /**
         * 初始化当前的状态
         */
        open fun initConfig(roomInfo: LiveRoomInfo): Boolean {
            return true
        }

        /**
         * 挂载到直播基类的回调
         */
        open fun onAttach(liveContext: LiveContext) {
            // Only this switch's open and close actions reach the handler; they set the state
            // directly, without calling the API.
            liveContext.imController.handleSystemAction(systemActionOpen, systemActionClose) { action, _ ->
                when (action) {
                    systemActionOpen -> {
                        _state.postValue(true)
                    }

                    systemActionClose -> {
                        _state.postValue(false)
                    }
                }
            }
        }

        /**
         * 保存远程配置属性（更新UI状态之前执行）
         */
        open suspend fun onSaveRemoteConfig(isOpen: Boolean, roomInfo: LiveRoomInfo) {
        }

        /**
         * 保存远程配置属性失败
         */
        open fun onFailure(error: Throwable) {
            logError(error)
            longToast("设置失败")
        }

        /**
         * 保存远程配置属性成功（UI状态已更新）
         */
        open fun onSuccess(isOpen: Boolean) {
            longToast("$name${if (isOpen) "已开启" else "已关闭"}")
        }

        /**
         * 切换当前配置项的开关状态
         */
        fun toggle() {
            // Does nothing until the state has been seeded by updateState or a system action.
            // Example: current true gives isOpen false, so the close action is sent.
            val isOpen = !(_state.value ?: return)

            liveContext.launchIO {
                // Save, broadcast and state update run in order. An exception at any step skips
                // the rest and goes to onFailure, leaving the displayed state unchanged.
                runCatching {
                    val roomInfo = liveContext.requireRoomInfo()
                    onSaveRemoteConfig(isOpen, roomInfo)
                    val systemAction = if (isOpen) systemActionOpen else systemActionClose
                    liveContext.imController.sendSystemAction(systemAction)
                    _state.postValue(isOpen)
                }.onFailure {
                    onFailure(it)
                }.onSuccess {
                    onSuccess(isOpen)
                }
            }
        }
    }

    /**
     * 学员禁言
     */
    inner class ForbidTalk : RemoteConfig(
        name = "学员禁言",
        systemActionOpen = "forbidTalk",
        systemActionClose = "cancelAllForbid"
    ) {

        /**
         * Seeds the value from the room's forbidTalk flag.
         */
        override fun initConfig(roomInfo: LiveRoomInfo): Boolean {
            return roomInfo.forbidTalk
        }

        override suspend fun onSaveRemoteConfig(isOpen: Boolean, roomInfo: LiveRoomInfo) {
            api.forbidAllTalk(roomInfo.appId, roomInfo.aliveId, roomInfo.roomId, isOpen)
        }
    }

    /**
     * 语音发言
     */
    inner class VoiceTalk(
        dependsOn: LiveData<Boolean>
    ) : RemoteConfig(
        name = "语音发言",
        dependsOn = dependsOn,
        systemActionOpen = "showCanRecord",
        systemActionClose = "cancelCanRecord"
    ) {

        override fun initConfig(roomInfo: LiveRoomInfo): Boolean {
            return roomInfo.voiceTalk
        }

        override suspend fun onSaveRemoteConfig(isOpen: Boolean, roomInfo: LiveRoomInfo) {
            api.setCanRecord(roomInfo.appId, roomInfo.aliveId, roomInfo.roomId, isOpen)
        }

    }

    /**
     * 上墙
     */
    inner class OnWall(
        dependsOn: LiveData<Boolean>
    ) : RemoteConfig(
        name = "上墙",
        dependsOn = dependsOn,
        systemActionOpen = "showOnWall",
        systemActionClose = "cancelOnWall"
    ) {

        override fun initConfig(roomInfo: LiveRoomInfo): Boolean {
            return roomInfo.onWall
        }

        override suspend fun onSaveRemoteConfig(isOpen: Boolean, roomInfo: LiveRoomInfo) {
            api.setOnWall(roomInfo.appId, roomInfo.aliveId, roomInfo.roomId, isOpen)
        }
    }

    /**
     * Handlers are registered in list order, which is the declaration order of the properties.
     */
    override fun onAdded(liveContext: LiveContext) {
        super.onAdded(liveContext)
        remoteConfigs.forEach { it.onAttach(liveContext) }
    }

    fun updateAllStates(roomInfo: LiveRoomInfo) {
        remoteConfigs.forEach { it.updateState(roomInfo) }
    }

    /**
     * Creates the switch and adds it to remoteConfigs, so updateAllStates and onAdded reach it.
     */
    private fun <T : RemoteConfig> remoteConfig(creator: () -> T): T {
        return creator().also { remoteConfigs.add(it) }
    }
}
