/*
 * Sets up the FlutterBoost engine when the app is created and bridges Flutter events back to
 * native code. onAppCreate stores the debug flag, then builds the config with a router that hands
 * every container open to FlutterRouter.openUrl and a lifecycle listener. Once plugins are
 * registered, the listener binds a do-nothing handler to one method channel and subscribes to a
 * Boost event name, dispatching on the event's "mothod" argument to either share a link on WeChat
 * or log the user out. onAppCreate must run before any Flutter page opens, since init happens only
 * there.
 */
package app.flutter

import android.app.Application
import android.content.Context
import app.init.LifecycleAction
import app.share.ShareManager
import app.analytics.trackEvent
import com.blankj.utilcode.util.ActivityUtils
import com.idlefish.flutterboost.FlutterBoost
import com.valvoza.base.share.XESharePlatform
import com.valvoza.student.ui.flutter.LoginOutManger
import com.idlefish.flutterboost.FlutterBoostPlugin
import com.idlefish.flutterboost.interfaces.INativeRouter
import io.flutter.embedding.android.FlutterView
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import org.json.JSONObject

class FlutterModule : LifecycleAction {
    private var debugMode = false

    override fun onAppCreate(app: Application, debug: Boolean, configs: JSONObject) {
        // Must be set before setupFlutterBoost, which reads it through isDebug.
        debugMode = debug
        setupFlutterBoost(app)
    }

    private fun setupFlutterBoost(application: Application) {
        val flutterUrlRouter: UrlRouter = UrlRouter
        val eventListener: BoostEventListener = BoostEventListener()
        // The engine starts once any activity is created, and Flutter views render through a
        // texture.
        val allConfig = FlutterBoost.ConfigBuilder(application, flutterUrlRouter)
            .isDebug(debugMode)
            .whenEngineStart(FlutterBoost.ConfigBuilder.ANY_ACTIVITY_CREATED)
            .renderMode(FlutterView.RenderMode.texture)
            .lifecycleListener(eventListener)
            .build()
        FlutterBoost.instance().init(allConfig)
    }

    object UrlRouter : INativeRouter {
        override fun openContainer(
            context: Context?,
            url: String?,
            urlParams: MutableMap<String, Any>?,
            requestCode: Int,
            exts: MutableMap<String, Any>?
        ) {
            // The !! calls throw if Boost passes a null context or url; exts is ignored.
            FlutterRouter.openUrl(context!!, url!!, urlParams, requestCode)
        }
    }

    class BoostEventListener : FlutterBoost.BoostLifecycleListener {
        override fun beforeCreateEngine() {
        }

        override fun onEngineCreated() {
        }

        override fun onPluginsRegistered() {
            val messenger = FlutterBoost.instance().engineProvider().dartExecutor
            // Every call on this channel reaches NoopCallHandler, which sends no result.
            val channel = MethodChannel(messenger, "XECourseUI_jumpToShopHomePage")
            channel.setMethodCallHandler(NoopCallHandler)
            FlutterBoost.instance().channel().addEventListener("XEFlutterMoudleEvent", object : FlutterBoostPlugin.EventListener {
                override fun onEvent(name: String, arguments: Map<Any, Any>) {
                    // Dispatch is by exact string on the "mothod" key as spelled; any other value
                    // does nothing.
                    when (arguments["mothod"]) {
                        "shareToWeixinByXACourseUI" -> {
                            // url, title, desc and image_url must all be Strings, otherwise the
                            // cast throws before sharing.
                            ShareManager.shareLink(
                                ActivityUtils.getTopActivity(),
                                XESharePlatform.WECHAT_CHATS,
                                arguments["url"] as String,
                                arguments["title"] as String,
                                arguments["desc"] as String,
                                arguments["image_url"] as String
                            )
                            // The visit event is recorded after the share call returns.
                            this@BoostEventListener.trackEvent("APP00003_visit_wxshop", "visit_wxshop_place" to "访问过的店铺列表页")
                        }
                        "revokePassworkReloginByXAUserCenterUI" -> {
                            // Runs the logout with no arguments read from the event.
                            LoginOutManger.loginOut()
                        }
                    }
                }
            })
        }

        override fun onEngineDestroy() {

        }
    }

    object NoopCallHandler : MethodChannel.MethodCallHandler {
        override fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {

        }
    }
}
