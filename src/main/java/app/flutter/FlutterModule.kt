package app.flutter

import android.app.Application
import android.content.Context
import app.init.LifecycleAction
import app.share.ShareManager
import app.tracking.sensors.trackEvent
import com.blankj.utilcode.util.ActivityUtils
import com.idlefish.flutterboost.FlutterBoost
import com.valvoza.base.share.XESharePlatform
import com.valvoza.student.ui.flutter.LoginOutManger
import i.v.a.g_2
import i.v.a.p.d
import io.flutter.embedding.android.FlutterView
import l.a.e.a.k_2
import l.a.e.a.l_2
import org.json.JSONObject

class FlutterModule : LifecycleAction {
    /**
     * FlutterBoost is configured once here, at app creation.
     */
    override fun onAppCreate(app: Application, debug: Boolean, configs: JSONObject) {
        setupFlutterBoost(app)
    }

    private fun setupFlutterBoost(application: Application) {
        val flutterUrlRouter: UrlRouter = UrlRouter
        val eventListener: BoostEventListener = BoostEventListener()
        // The builder is given UrlRouter and eventListener, and rendering uses texture mode.
        val allConfig = FlutterBoost.c(application, flutterUrlRouter)
            .k(true)
            .n(FlutterBoost.c.m)
            .m(FlutterView.RenderMode.texture)
            .l(eventListener)
            .h()
        FlutterBoost.instance().p(allConfig)
    }

    object UrlRouter : d {
        override fun a(
            context: Context?,
            url: String?,
            urlParams: MutableMap<String, Any>?,
            requestCode: Int,
            exts: MutableMap<String, Any>?
        ) {
            // A null context or url throws here; a null urlParams is passed on and opens the page
            // without arguments.
            FlutterRouter.openUrl(context!!, url!!, urlParams, requestCode)
        }
    }

    class BoostEventListener : FlutterBoost.b {
        override fun a() {
        }

        override fun b() {
        }

        override fun c() {
            // The channel's handler does nothing, so calls arriving on
            // XECourseUI_jumpToShopHomePage have no effect here.
            val messenger = FlutterBoost.instance().engineProvider().i()
            val channel = l_2(messenger, "XECourseUI_jumpToShopHomePage")
            channel.f(NoopCallHandler)
            FlutterBoost.instance().h().d("XEFlutterMoudleEvent", object : g_2.f_2 {
                override fun a(name: String, arguments: Map<Any, Any>) {
                    // The key is read as "mothod" and must match the sender's spelling exactly;
                    // unknown values are ignored.
                    when (arguments["mothod"]) {
                        "shareToWeixinByXACourseUI" -> {
                            // Each of url, title, desc and image_url must be a non-null String, or
                            // the cast throws.
                            ShareManager.shareLink(
                                ActivityUtils.getTopActivity(),
                                XESharePlatform.WECHAT_CHATS,
                                arguments["url"] as String,
                                arguments["title"] as String,
                                arguments["desc"] as String,
                                arguments["image_url"] as String
                            )
                            this@BoostEventListener.trackEvent("APP00003_visit_wxshop", "visit_wxshop_place" to "访问过的店铺列表页")
                        }
                        "revokePassworkReloginByXAUserCenterUI" -> {
                            LoginOutManger.loginOut()
                        }
                    }
                }
            })
        }

        override fun d() {

        }
    }

    object NoopCallHandler : l_2.c {
        /**
         * Leaves result untouched.
         */
        override fun a(call: k_2, result: l_2.d) {

        }
    }
}
