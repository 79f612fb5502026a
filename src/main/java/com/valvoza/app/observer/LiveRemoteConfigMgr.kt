/*
 * Holds three room switches (forbid talk, voice talk, on-wall) as LiveData seeded from a
 * PushInfoEntity, and lets the UI flip each one. A toggle reads the current value, negates it and
 * hands it to setSwitchConfig. That method runs the remote call on the lifecycle scope, waits for
 * the matching system action through liveIM, and only then posts the new local value.
 * init(roomInfo) must run first: until then toggles do nothing, and setSwitchConfig fails with a
 * toast. The forbid-talk value also drives the two Mutable flags.
 */
package com.valvoza.app.observer

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.lifecycleScope
import app.ext2.toastText
import app.live.role.config.LiveRole
import app.log.logStack
import app.util.exception.throwIllegalState
import com.valvoza.app.bean.PushInfoEntity
import com.valvoza.app.sdk.core.service.consumer.galmenix.GalmeNixApi
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class LiveRemoteConfigMgr(private val lifecycleOwner: LifecycleOwner, private val liveIM: LiveIM, private val appId: String) {
    /**
     * Set by init and null until then; setSwitchConfig reads it for every change.
     */
    private var roomInfo: PushInfoEntity? = null
    // 管理员开启禁言，用户不可发音频，用户不可上墙
    val isForbidTalkEnabled = MutableLiveData<Boolean>()
    // 开启可发音频开关，并且禁言开关关闭，用户可发音频
    val isVoiceTalkEnabled = MutableLiveData<Boolean>()
    // 上墙权限
    val isOnWallEnabled = MutableLiveData<Boolean>()
    /**
     * Always the inverse of isForbidTalkEnabled, posted by the observer in the init block, so
     * forbid true gives false here and in isOnWallMutable.
     */
    val isVoiceTalkMutable = MutableLiveData<Boolean>()
    val isOnWallMutable = MutableLiveData<Boolean>()

    private val api by lazy { GalmeNixApi() }

    init {
        // Bound to lifecycleOwner, so these updates stop once the owner is destroyed.
        isForbidTalkEnabled.observe(lifecycleOwner) { enabled ->
            isVoiceTalkMutable.postValue(!enabled)
            isOnWallMutable.postValue(!enabled)
        }
    }

    fun init(roomInfo: PushInfoEntity) {
        this.roomInfo = roomInfo
        // Any nonzero config value counts as enabled, so 2 posts true and 0 posts false.
        isForbidTalkEnabled.postValue(roomInfo.config.forbidTalk() != 0)
        isVoiceTalkEnabled.postValue(roomInfo.config.voiceTalk() != 0)
        isOnWallEnabled.postValue(roomInfo.config.onWall() != 0)
    }

    private fun setForbidTalk(isEnabled: Boolean) {
        setSwitchConfig(
            isEnabled,
            "forbidTalk",
            "cancelAllForbid",
            isForbidTalkEnabled,
            if (LiveRole.isAudienceMode()) "观众禁言" else "学员禁言",
            setRemoteConfig = {
                api.h(appId, it.config.appId, it.config.roomId(), isEnabled)
            }
        )
    }

    private fun setOnWall(isEnabled: Boolean) {
        setSwitchConfig(
            isEnabled,
            "showOnWall",
            "cancelOnWall",
            isOnWallEnabled,
            "上墙",
            setRemoteConfig = {
                api.s(appId, it.config.appId, it.config.roomId(), isEnabled)
            }
        )
    }

    private fun setSwitchConfig(
        isEnabled: Boolean,
        actionEnabled: String,
        actionDisabled: String,
        localConfig: MutableLiveData<Boolean>,
        toastOnSuccess: String? = null, // 可选Toast内容
        onSuccess: (() -> Unit)? = null,
        setRemoteConfig: (suspend (roomInfo: PushInfoEntity) -> Unit)? = null,
    ) {
        lifecycleOwner.lifecycleScope.launch(Dispatchers.Main) {
            runCatching {
                // Without init, this throws before any remote call, and the change ends in the
                // failure toast.
                val info = roomInfo ?: throwIllegalState("直播间初始化失败")

                setRemoteConfig?.invoke(info)

                // Enabling on-wall waits for "showOnWall" and disabling it waits for
                // "cancelOnWall". If the remote call or this wait fails, the local value keeps its
                // old state.
                val action = if (isEnabled) actionEnabled else actionDisabled
                liveIM.awaitSystemAction(action)
                // postValue applies later on the main thread, so a toggle right after may still
                // read the old value.
                localConfig.postValue(isEnabled)
            }.onFailure {
                it.logStack()
                toastText("设置失败")
            }.onSuccess {
                // 成功回调
                toastOnSuccess?.let { toastSwitchState(isEnabled, it) }
                onSuccess?.invoke()
            }
        }
    }

    private fun setVoiceTalk(isEnabled: Boolean) {
        setSwitchConfig(
            isEnabled,
            "showCanRecord",
            "cancelCanRecord",
            isVoiceTalkEnabled,
            "语音发言",
            setRemoteConfig = {
                api.r(appId, it.config.appId, it.config.roomId(), isEnabled)
            }
        )
    }

    private fun toastSwitchState(
        isEnabled: Boolean,
        prefix: String,
        enabled: String = "已开启",
        disabled: String = "已关闭"
    ) {
        toastText(prefix + if (isEnabled) enabled else disabled)
    }

    fun toggleForbidTalk() {
        // Does nothing while the value is null, that is before init's posted value has landed.
        isForbidTalkEnabled.value?.let {
            setForbidTalk(!it)
        }
    }

    fun toggleOnWall() {
        isOnWallEnabled.value?.let {
            setOnWall(!it)
        }
    }

    fun toggleVoiceTalk() {
        isVoiceTalkEnabled.value?.let {
            setVoiceTalk(!it)
        }
    }

}
