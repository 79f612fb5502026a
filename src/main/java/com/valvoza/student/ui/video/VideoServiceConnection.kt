/*
 * Service connection whose connect and disconnect callbacks both ignore their arguments and do
 * nothing.
 */
package com.valvoza.student.ui.video

import android.content.ComponentName
import android.content.ServiceConnection
import android.os.IBinder

/**
 * VideoPlayActivity 使用的空实现服务连接
 */
class VideoServiceConnection : ServiceConnection {
    override fun onServiceConnected(name: ComponentName?, service: IBinder?) { }
    override fun onServiceDisconnected(name: ComponentName?) { }
}
