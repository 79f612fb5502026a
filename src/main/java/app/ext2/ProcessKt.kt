package app.ext2

import android.app.ActivityManager
import android.content.Context
import android.os.Process

/** The name of the process this code runs in, or null when the system does not say. */
fun getProcessName(context: Context): String? =
    (context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager).runningAppProcesses
        ?.firstOrNull { it.pid == Process.myPid() }?.processName
