package com.valvoza.student.ui.webshop

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.alsara.route.jump.AlsaRaRoutes
import app.audio.ui.api.AudioLauncher
import app.imagetext.navigation.ImageTextNavigator
import app.ixdelia.config.IxdeLiaNavigator
import app.solnotec.config.SolnoTecNavigator
import app.webshop.INTERCEPTED_LINK
import com.valvoza.app.core.account.consumer.H5AccountManager
import com.valvoza.student.ui.video.api.VideoApi
import com.valvoza.student.ui.video.api.model.ResourceInfo
import kotlinx.coroutines.launch
import slive.api.LiveDetailsJumper

/** The shop page's data: the shop's H5 login token, the links the app takes over, and the share rule. */
class WebShopPresenter : ViewModel() {

    class InterceptData(
        val url: String,
        val isNative: Boolean? = false,
        val resourceType: Int? = null,
        val resourceId: String? = null,
        val extra: String? = null
    )

    class Intercepted(val data: InterceptData)

    /** The link patterns the app takes over (InterceptorRule's list); none until a rule is given. */
    var rule = InterceptorRule()

    private val intercepted = MutableLiveData<Intercepted>()
    private val failure = MutableLiveData<Throwable>()

    fun interceptLiveData(): LiveData<Intercepted> = intercepted

    fun failureLiveData(): LiveData<Throwable> = failure

    /** The shop's H5 login as (token name, token); [useCache] false asks the server for a fresh one. */
    fun fetchToken(appId: String, useCache: Boolean = true, callback: (Result<Pair<String, String>>) -> Unit) {
        viewModelScope.launch {
            val result = runCatching {
                val data = H5AccountManager.getUserToken(appId, useCache) ?: error("无法获取用户信息")
                val name = data.name?.takeIf { it.isNotEmpty() } ?: error("用户信息错误")
                val token = data.token?.takeIf { it.isNotEmpty() } ?: error("用户信息无效")
                name to token
            }
            result.exceptionOrNull()?.let { failure.value = it }
            callback(result)
        }
    }

    /** A link matching the rule is taken over once (the page reloads it marked as intercepted). */
    fun interceptUrl(url: String, appId: String): Boolean {
        if (url.contains(INTERCEPTED_LINK) || rule.list.none { url.contains(it) }) return false
        intercepted.value = Intercepted(InterceptData(url))
        return true
    }

    /** The user centre is the user's own page: it is not shared. */
    fun canShare(url: String) = !url.contains("usercenter")

    /** Opens a shop resource in its own screen, by resource type. */
    fun openNative(appId: String, resourceType: Int?, resourceId: String?, extra: String) {
        val id = resourceId.orEmpty()
        when (resourceType) {
            1 -> ImageTextNavigator.launch(appId, appId, id)
            2 -> AudioLauncher.jumpToResource(appId, appId, id)
            3 -> VideoApi.open(ResourceInfo(appId = appId, resourceId = id, contentAppId = appId))
            4 -> LiveDetailsJumper.jumpLiveDetails(appId, id, appId)
            5 -> IxdeLiaNavigator.openMemberDetail(appId, id, appId)
            6 -> AlsaRaRoutes.openDetail(appId, id, appId)
            8 -> SolnoTecNavigator.openDetail(appId, id, appId)
        }
    }
}
