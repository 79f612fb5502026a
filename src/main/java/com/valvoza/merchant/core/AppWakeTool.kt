package com.valvoza.merchant.core

import android.app.Application
import android.content.Intent

/**
 * Wake data: what an outside app hands over when it opens this one (a WeChat launch's extInfo).
 */
object AppWakeTool {
    private var wakeListener: ((String) -> Unit)? = null

    fun setWakeListener(listener: (String) -> Unit) {
        wakeListener = listener
    }

    /** No page here takes wake data, so it always falls back to the default launch. */
    fun handleWakeData(app: Application, data: String): Boolean = false

    fun parse(intent: Intent): String? = intent.dataString

    fun launchDefault(app: Application) {
        app.packageManager.getLaunchIntentForPackage(app.packageName)?.let {
            app.startActivity(it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        }
    }

    /** A wake-up that only asks for the teacher home's class tab. */
    /** A link that woke the app names its page by the "type" extra. */
    fun isWakeIntent(intent: Intent) = intent.hasExtra("type")

    fun isOpenClassTab(intent: Intent) = intent.getBooleanExtra("open_class_tab", false)

    /** A big-class wake-up: type 1 opens a course's detail, type 2 its live room (the deep link's extras). */
    fun isBigClassWakeUp(intent: Intent) = intent.getIntExtra("type", -1) in 1..2 && !intent.getStringExtra("app_id").isNullOrEmpty()

    fun handleBigClassWakeUp(
        intent: Intent,
        openDetail: (appId: String, classId: String, classType: Int, role: Int) -> Unit,
        openRoom: (appId: String, roomId: Int, lessonId: String, classId: String, roomTitle: String, role: Int) -> Unit
    ) {
        val appId = intent.getStringExtra("app_id") ?: return
        val classId = intent.getStringExtra("class_id").orEmpty()
        val role = intent.getIntExtra("role_state", 0)
        when (intent.getIntExtra("type", -1)) {
            1 -> openDetail(appId, classId, intent.getIntExtra("class_type", 1), role)
            2 -> openRoom(
                appId, intent.getIntExtra("room_id", 0), intent.getStringExtra("lesson_id").orEmpty(),
                classId, intent.getStringExtra("room_title").orEmpty(), role
            )
        }
    }
}
