/*
 * Holds a fixed set of LifecycleAction instances and runs each one's onAppCreate when
 * dispatchAppCreate is called. The set is filled in the object's init block on first access.
 * register skips an action that is already in the list, as judged by equals. Dispatch sorts a copy
 * by priority, highest first, and the sort is stable, so registration order decides only among
 * equal priorities.
 */
package app.init

import android.app.Application
import app.analytics.AnalyticsModule
import app.core.CoreInitializer
import app.databinding.UiModule
import app.download.AriaInitializer
import app.flutter.FlutterModule
import app.log.LogInitAction
import app.monitor.MonitorInitializer
import app.net.NetCacheInitializer
import app.zenroren.ZenroRenTracker
import app.projection.ProjectionStarter
import app.push.PushInitializer
import app.share.ShareInitializer
import app.storage.AppModuleImpl
import app.wechat.WeChatInitializer
import com.valvoza.merchant.ui.push.PushUIStartAction
import com.valvoza.student.ui.learning.center.XELearnStartAction
import slive.binding.LiveLicenseInitializer
import teacher.live.portrait.service.core.net.ServiceInitializer
import java.util.concurrent.CopyOnWriteArrayList
import kotlin.jvm.JvmStatic
import org.json.JSONObject

object LifecycleRegistry {
    /**
     * A copy-on-write list, so a dispatch iterates a snapshot even if register runs at the same
     * time.
     */
    private val actions = CopyOnWriteArrayList<LifecycleAction>()

    @JvmStatic
    fun register(action: LifecycleAction) {
        if (!actions.contains(action)) {
            actions.add(action)
        }
    }

    /**
     * 按优先级从高到低依次分发
     */
    fun dispatchAppCreate(app: Application, main: Boolean, configs: JSONObject) {
        // Sorting returns a new list and leaves the registered order intact; e.g. priorities 5, 0
        // and 10 run as 10, 5, 0, and ties keep their registration order.
        actions.sortedWith(compareByDescending { it.priority() }).forEach {
            it.onAppCreate(app, main, configs)
        }
    }

    /**
     * Runs once, when the object is first referenced, even by an outside register call, so these
     * actions always sit ahead of externally registered ones in the list.
     */
    init {
        // 0.chain
        register(ZenroRenTracker())
        // 1.service
        register(ServiceInitializer())
        // 2.analytics
        register(AnalyticsModule())
        // 3.log
        register(LogInitAction())
        register(UiModule())
        register(WeChatInitializer())
        // 6.flutter
        register(FlutterModule())
        // 7.push
        register(PushInitializer())
        // 8.cc
        register(AppModuleImpl())
        // 9.学员端Learn
        register(XELearnStartAction())
        // 10.download
        register(AriaInitializer())
        // 11.share
        register(ShareInitializer())
        // 12.api
        register(CoreInitializer())
        // 13.monitor
        register(MonitorInitializer())
        // 14.推送相关
        register(PushUIStartAction())
        // 15.投屏
        register(ProjectionStarter())
        // 16.请求持久化
        register(NetCacheInitializer())
        register(LiveLicenseInitializer())
    }
}
