/*
 * Keeps the app in the foreground while a client is bound to it. onCreate registers the
 * notification channel first, because on Android 8.0 and later the notification built in onBind
 * needs that channel to exist. Each bind reads an optional text extra and builds an ongoing,
 * high-priority notification that opens the app's launch activity. It then promotes the service
 * with startForeground, and the returned LocalBinder gives the client this service instance.
 * onDestroy drops the foreground state and its notification.
 */
package com.valvoza.app.sdk.audio.service

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.graphics.Color
import android.os.Binder
import android.os.Build
import android.os.IBinder
import androidx.core.app.NotificationCompat
import com.blankj.utilcode.util.IntentUtils
import com.valvoza.shop.sdk.media.MediaResourceIds

class XEForegroundService : Service() {
    // 显示在通知栏的通知消息
    var notificationId: Int = 0
    var builder: NotificationCompat.Builder? = null
    /**
     * builder is rebuilt on every showForegroundNotification call. notificationManager is only
     * assigned on Android 8.0 and later, so on older versions it stays null.
     */
    var notificationManager: NotificationManager? = null

    /*
     * 绑定服务时才会调用
     * 必须要实现的方法
     */
    override fun onBind(intent: Intent): IBinder? {
        // The text extra is optional, and a missing one falls back to the default running text.
        // The title passed here is always the fixed default.
        var contextText = intent.getStringExtra(CONTEXT_TEXT_EXTRA)
        if (contextText == null) contextText = "正在运行"
        showForegroundNotification("小鹅通", contextText)
        return binder
    }


    /*
     * 创建前台服务使用的通知渠道
     */
    private fun createNotificationChannel() {
        //Android 8.0版本后需要新建Channel
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notificationManager =
                getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            // The channel is only created when absent, so an existing channel keeps whatever
            // settings it was first created with.
            if (notificationManager!!.getNotificationChannel(VIDEO_CHANNEL_ID) == null) {
                //NotificationManager.IMPORTANCE_HIGH 代表优先级4
                val channel = NotificationChannel(
                    VIDEO_CHANNEL_ID,
                    VIDEO_CHANNEL_NAME,
                    NotificationManager.IMPORTANCE_HIGH
                )
                //开启LED闪烁
                channel.enableLights(true)
                channel.lightColor = Color.RED
                //应该在此渠道上出现的所有通知的公共可见性
                channel.lockscreenVisibility = Notification.VISIBILITY_PUBLIC
                channel.setShowBadge(true)
                notificationManager!!.createNotificationChannel(channel)
            }
        }
    }

    /*
     * 构建通知
     */
    private fun showForegroundNotification(title: String? = "小鹅通", text: String) {
        //让每次开启的notificationId不同，不然会覆盖之前的通知
        notificationId = (Math.random() * 10000).toInt()
        // The content intent reopens the app through its package's launch intent. FLAG_IMMUTABLE
        // is set from 6.0 onward, because recent Android versions reject PendingIntents that carry
        // no mutability flag.
        val intent = IntentUtils.getLaunchAppIntent(packageName)
        builder = NotificationCompat.Builder(this, VIDEO_CHANNEL_ID)
        val pendingIntent =
            PendingIntent.getActivity(this, 0, intent, if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) PendingIntent.FLAG_IMMUTABLE else 0)
        builder!!
            .setContentIntent(pendingIntent) //绑定跳转的activity
            .setLargeIcon(
                BitmapFactory.decodeResource(
                    this.resources,
                    MediaResourceIds.drawable.notification_icon
                )
            ) //绑定logo
            .setContentTitle(title) //绑定标题
            .setSmallIcon(MediaResourceIds.drawable.notification_icon)
            .setContentText(text) //绑定内容
            .setWhen(System.currentTimeMillis())
            .setPriority(NotificationCompat.PRIORITY_HIGH) //设置优先级
            .setOngoing(true) // 设置为常驻通知，用户无法清除
        // Below Android 7.0 the title argument is overridden by the string resource, whatever the
        // caller passed.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {// Android 7.0 以下使用固定标题
            builder!!.setContentTitle(this.resources.getString(MediaResourceIds.string.notification_title))
        }
        // 开启一个前台服务
        startForeground(notificationId, builder!!.build())
    }


    /*
     * 用于在不需要和Activity交互的时候取消持续的后台服务
     */
    override fun onDestroy() {
        // Passing true also removes the notification, so it does not stay in the shade after the
        // service ends.
        stopForeground(true) //取消前台服务
        super.onDestroy()
    }
    /*
     * 用于返回Service对象，在Activity中通过 LocalBinder 的 service 获取，
     * 获取到对象后，就可以在Activity中调用Service里面的public方法
     */
    private val binder = LocalBinder(this)

    inner class LocalBinder(val service: XEForegroundService) : Binder()


    /*
    * 完成Service的创建
    */
    override fun onCreate() {
        super.onCreate()
        createNotificationChannel()
    }


    companion object {
        // 通知渠道的 id
        const val VIDEO_CHANNEL_ID = "com.valvoza.student.ui.video.VideoService"
        const val VIDEO_CHANNEL_NAME = "com.valvoza.student.ui.video"
        const val CONTEXT_TEXT_EXTRA = "XEFS_CONTEXT_TEXT_PARAM"
    }
}
