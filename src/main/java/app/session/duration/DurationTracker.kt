/*
 * Measures how long the app stays in the foreground for the current role and reports it as
 * analytics events. App status callbacks start a session on foreground and end it on background,
 * and an ended session is kept only if it lasted 3 to 180 seconds. One delayed checkpoint on the
 * handler ends the running session, sums the kept sessions per primary key, sends one event per
 * key, and starts a fresh session if one was running. init must run before any callback or session
 * call, because the providers are lateinit, and session state is guarded by locking on the object.
 */
package app.session.duration

import android.app.Activity
import android.os.Handler
import app.json.jsonOrgObjectOf as jsonObjectOf
import app.json.merge
import app.log.logDebugTagged
import app.log.logInfoTagged
import app.log.logVerboseTagged
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.Utils
import org.json.JSONObject
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicLong

/**
 * 学习时长统计接口
 *
 * 开启一段学习时长统计需要调用 [startSession] 方法， 并且调用的间隔不能大于 [SESSION_TIMEOUT_MS]（检查点定时任务间隔）
 */
object DurationTracker : Utils.OnAppStatusChangedListener {
    private const val TAG = "XEDuration"
    private const val SESSION_TIMEOUT_MS = 180 * 1_000L
    /**
     * The range is in seconds: endSession drops sessions outside it, and trackDuration clamps the
     * summed durations into it.
     */
    private val VALID_DURATION_RANGE = 3L..180L

    private lateinit var roleProvider: () -> Int?
    private lateinit var eventNameProvider: (roleId: Int) -> String
    private lateinit var commonParamsProvider: (roleId: Int) -> CommonParams

    private var currentSession: Session? = null
    private val finishedSessions: MutableList<Session> = mutableListOf()
    /**
     * This flag is true from posting until flushSessions cancels it. While it is true,
     * scheduleCheckpoint does nothing, so restarting sessions never pushes the checkpoint back.
     */
    private var checkpointScheduled = AtomicBoolean(false)
    private val handler = Handler()
    private val sessionIdCounter = AtomicLong(0)
    private val checkpointTask = CheckpointTask

    data class Session(
        val id: Long,
        val role: Int,
        val startTimeSeconds: Long,
        var durationSeconds: Long = 0,
        val commonParams: CommonParams
    )

    data class CommonParams(
        val primaryKey: String,
        val params: JSONObject
    )

    // 应用回到前台
    override fun onForeground(activity: Activity?) {
        logVerboseTagged("onForeground.", TAG)

        startSessionFromRoleProvider()
    }

    // 应用切到后台
    override fun onBackground(activity: Activity?) {
        logVerboseTagged("onBackground", TAG)

        // The session is ended but not flushed; the checkpoint posted at its start still fires
        // later and sends it.
        endSession()
    }

    fun init(
        roleProvider: () -> Int?,
        eventNameProvider: (roleId: Int) -> String,
        commonParamsProvider: (roleId: Int) -> CommonParams
    ) {
        this.roleProvider = roleProvider
        this.eventNameProvider = eventNameProvider
        this.commonParamsProvider = commonParamsProvider

        // Registration comes after the providers are set, so no callback can reach an unset
        // provider.
        AppUtils.registerAppStatusChangedListener(this)
    }

    fun startSessionFromRoleProvider() {
        // A null role starts no session.
        roleProvider()?.let { roleId ->
            startSession(roleId)
        }
    }

    fun startSession(roleId: Int) = synchronized(this) {
        // endSession 操作是同步的，如果当前 session 已开始，会先结束它
        if (currentSession != null) {
            // The lock is reentrant; the previous session is recorded if its duration is valid,
            // but it is not flushed.
            endSession()
        }

        val session = createSession(roleId)

        currentSession = session

        // The delay is measured from the truncated start second. For example, a start of 1000 s
        // with the clock at 1000500 ms gives 1000000 + 180000 - 1000500 = 179500 ms.
        scheduleCheckpoint(session.startTimeSeconds * 1000 + SESSION_TIMEOUT_MS - System.currentTimeMillis())

        logDebugTagged("Start session. $session", TAG)
    }

    /** 结束当前时间段的学习时长统计并提交 */
    fun terminate() {
        logVerboseTagged("Terminate", TAG)

        endSession()
        // Flushing cancels the pending checkpoint, so nothing is rescheduled until the next
        // startSession.
        flushSessions()
    }

    /**
     * 结束学习时长统计 (同步操作)
     *
     * @return 结束的当前学习时长统计
     *
     *     1. 先更新时间长度
     *     2. 时长合理的记录到已结束列表中，否则丢弃
     */
    private fun endSession(): Session? = synchronized(this) {
        val session = currentSession ?: return null

        currentSession = null
        // Both times are whole seconds, so a session of 2.9 s may count as 2 and be dropped.
        session.durationSeconds = currentTimeSeconds() - session.startTimeSeconds

        if (session.durationSeconds in VALID_DURATION_RANGE) {
            finishedSessions.add(session)
            logDebugTagged("End session. $session", TAG)
        } else {
            logDebugTagged("Drop invalid session. id=${session.id}, duration: ${session.durationSeconds}", TAG)
        }

        return session
    }

    /** 提交学习时长统计到 sa (同步操作) */
    private fun flushSessions() {
        val originCount = finishedSessions.size
        val sessionsSum = mutableMapOf<String, Session>()
        synchronized(this) {
            for (session in finishedSessions) {
                // The first session for a key becomes the running total, and later ones add into
                // it. For example, 100 s and 150 s under one key give 250 s.
                val sum = sessionsSum[session.commonParams.primaryKey]
                if (sum == null) {
                    sessionsSum[session.commonParams.primaryKey] = session
                } else {
                    sum.durationSeconds += session.durationSeconds
                }
            }
            finishedSessions.clear()

            cancelCheckpoint()
        }

        logDebugTagged("Flush sessions. count=$originCount, distinctCount=${sessionsSum.size}", TAG)
        // Events are sent after leaving the lock.
        sessionsSum.values.forEach { session ->
            trackDuration(session.role, session.durationSeconds, session.commonParams.params)
        }
    }

    private fun currentTimeSeconds(): Long = System.currentTimeMillis() / 1000

    private fun createSession(roleId: Int): Session {
        return Session(
            sessionIdCounter.getAndIncrement(),
            roleId,
            currentTimeSeconds(),
            commonParams = commonParamsProvider(roleId)
        )
    }

    private fun scheduleCheckpoint(delayMs: Long = SESSION_TIMEOUT_MS) {
        // Posting happens only on the false-to-true transition, so at most one checkpoint is
        // pending.
        if (checkpointScheduled.compareAndSet(false, true)) {
            handler.removeCallbacks(checkpointTask)
            handler.postDelayed(checkpointTask, delayMs)
        }
    }

    private fun cancelCheckpoint() {
        if (checkpointScheduled.compareAndSet(true, false)) {
            handler.removeCallbacks(checkpointTask)
        }
    }

    private object CheckpointTask : Runnable {
        override fun run() {
            logVerboseTagged("On checkpoint", TAG)

            // Whether a session was running decides if tracking resumes after the flush; if
            // nothing was running, the checkpoint stays off until the next start.
            val currentSession = endSession()
            flushSessions()
            if (currentSession != null) {
                startSessionFromRoleProvider()
            }
        }
    }

    private fun trackDuration(roleId: Int, durationSec: Long, params: JSONObject) {
        // The sum is clamped, so 250 s is reported as 180 s, and the raw value appears only in the
        // log.
        val duration = durationSec.coerceIn(VALID_DURATION_RANGE)
        val eventName = eventNameProvider(roleId)
        val p = jsonObjectOf("per_duration" to duration).merge(params)

        logInfoTagged("Track duration: role: $roleId, duration: $duration($durationSec)s, commonParams:$params", TAG)

        SensorsDataAPI.sharedInstance().track(eventName, p)
    }
}
