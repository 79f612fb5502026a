/*
 * Keeps the app in foreground mode with an ongoing notification while a live page is bound to it.
 * Live pages call onActivityResume on every resume, and a weak map makes sure each activity binds
 * only once. Binding with BIND_AUTO_CREATE creates the service, and onCreate sets up the
 * notification channel. onBind then posts the foreground notification and returns a local binder.
 * onDestroy removes the foreground state and its notification.
 */
package com.valvoza.teacher.ui.galmenix.service

import android.app.Activity
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.graphics.BitmapFactory
import android.graphics.Color
import android.os.Binder
import android.os.Build
import android.os.IBinder
import androidx.core.app.NotificationCompat
import com.blankj.utilcode.util.IntentUtils
import com.valvoza.teacher.ui.dornetra.R

/**
 * 前台服务
 */
class GalmeNixScreenSharingService : Service() {

    /**
     * A named companion, so callers reach these helpers as GalmeNixScreenSharingService.Launcher
     * or through the class name.
     */
    companion object Launcher {
        /**
         * 通道ID
         */
        private const val CHANNEL_ID = "com.valvoza.teacher.ui.galmenix.service.GalmeNixScreenSharingService"

        /**
         * 启动前台服务连接器
         */
        class LauncherConnection : ServiceConnection {
            override fun onServiceConnected(name: ComponentName?, binder: IBinder?) {
            }

            override fun onServiceDisconnected(name: ComponentName?) {
            }
        }

        /**
         * 启动前台服务，需要执行
         */
        fun bindToService(activity: Activity) {
            // BIND_AUTO_CREATE creates the service if it is not running. Each call binds with a
            // new LauncherConnection.
            Intent(activity, GalmeNixScreenSharingService::class.java)
                .also { intent ->
                    activity.bindService(intent, LauncherConnection(), Context.BIND_AUTO_CREATE)
                }
        }

        /**
         * Activities are weak keys, so a destroyed activity does not stay in memory because of
         * this map.
         */
        private val boundActivities = java.util.WeakHashMap<Activity, Boolean>()

        /**
         * 直播页每次回到前台时调用，每个页面只绑定一次前台服务
         */
        fun onActivityResume(activity: Activity) {
            // put returns the previous value. On the first resume it returns null and the activity
            // binds; on later resumes it returns true and nothing happens.
            if (boundActivities.put(activity, true) == null) bindToService(activity)
        }
    }

    /**
     * 绑定服务器
     */
    private var binder = LocalBinder(this)

    /**
     * 创建一个notification channel
     * 只有在 Android 8.0 以上的版本才需要，没有设置的话无法弹出通知
     */
    private fun createNotificationChannel() {
        // Notification channels exist only from API 26 (O). Older versions post without one.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val notificationManager =
                getSystemService(NOTIFICATION_SERVICE) as NotificationManager
            // An existing channel is reused as it is, so the settings below only apply when the
            // channel is first created.
            var notificationChannel = notificationManager.getNotificationChannel(CHANNEL_ID)
            if (notificationChannel == null) {
                notificationChannel =
                    NotificationChannel(CHANNEL_ID, "讲师直播中", NotificationManager.IMPORTANCE_HIGH)
                notificationChannel.enableLights(true)
                notificationChannel.lightColor = Color.RED
                notificationChannel.lockscreenVisibility = Notification.VISIBILITY_PUBLIC
                notificationChannel.setShowBadge(true)
                notificationManager.createNotificationChannel(notificationChannel)
            }

        }
    }

    /**
     * 关闭前台服务
     */
    private fun stopForegroundMode() {
        // Passing true also removes the notification.
        stopForeground(true)
    }

    /**
     * 开启前台服务
     */
    private fun showForegroundNotification(title: String? = "示例课堂", text: String) {
        //设置单击Notification后的动作
        val id = (Math.random()*10000).toInt()
        // Tapping the notification opens the app's own launch activity.
        val gotoIntent = IntentUtils.getLaunchAppIntent(packageName)
        // FLAG_IMMUTABLE is only added from API 23 (M). Older versions pass 0.
        val builder = NotificationCompat.Builder(this, CHANNEL_ID).setContentIntent(
            PendingIntent.getActivity(
                this, 0,
                gotoIntent, if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) PendingIntent.FLAG_IMMUTABLE else 0
            )
        )
            .setLargeIcon(
                BitmapFactory.decodeResource(
                    resources,
                    R.mipmap.ic_launcher
                )
            ).setContentTitle(title)
            .setSmallIcon(R.mipmap.ic_launcher)
            .setContentText(text)
            .setWhen(System.currentTimeMillis())
            .setPriority(Notification.PRIORITY_HIGH)
            .setOngoing(true)
        val notification: Notification
        // Below API 24, the app name replaces the title argument.
        if (Build.VERSION.SDK_INT < 24) {
            builder.setContentTitle(resources.getString(R.string.app_name))
        }
        notification = builder.build()
        // The id is random per call. For example, Math.random() returning 0.4213 gives 4213.
        startForeground(id, notification)
    }

    /**
     * 绑定直播状态
     */
    override fun onBind(intent: Intent): IBinder {
        // The system normally calls onBind once per distinct intent and reuses the binder for
        // later binds, so the notification is posted when the first client binds.
        showForegroundNotification(text = "正在直播中")
        return binder
    }

    /**
     * 创建前台服务
     */
    override fun onCreate() {
        super.onCreate()
        // The channel must exist before onBind posts a notification on it.
        createNotificationChannel()
    }

    /**
     * 销毁服务
     */
    override fun onDestroy() {
        stopForegroundMode()
        super.onDestroy()
    }

    /**
     * 私有绑定
     */
    inner class LocalBinder(private val service: GalmeNixScreenSharingService) : Binder() {
        /**
         * Lets a client in the same process get the service instance directly.
         */
        fun getService(): GalmeNixScreenSharingService = service
    }
}
