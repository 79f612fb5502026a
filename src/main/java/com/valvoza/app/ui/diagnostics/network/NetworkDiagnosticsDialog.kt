/*
 * Runs a network diagnostic against targetUrl inside a centered popup. It streams log lines, the
 * current task name and percent progress into LiveData that the UI observes through the hosting
 * activity. A status value moves from IDLE to RUNNING to FINISHED, and the single action button
 * starts, stops or submits depending on it. startDiagnostics executes a diagnostic group on an IO
 * coroutine and stores its JSON result, which the copy and submit paths read. Background code only
 * uses postValue, so views are updated from the observers rather than directly from worker
 * threads.
 */
package com.valvoza.app.ui.diagnostics.network

import android.annotation.SuppressLint
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.ScrollView
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.MutableLiveData
import com.lxj.xpopup.core.CenterPopupView
import com.valvoza.app.sdk.account.AccountManager
import com.valvoza.app.ui.diagnostics.R
import com.valvoza.app.ui.diagnostics.core.DiagnosticGroup
import com.valvoza.app.ui.diagnostics.core.DiagnosticLogger
import com.valvoza.app.ui.diagnostics.core.DiagnosticModule
import com.valvoza.app.ui.diagnostics.core.DiagnosticResult
import com.valvoza.app.ui.diagnostics.core.DiagnosticTask
import com.valvoza.app.ui.diagnostics.core.addTask
import com.valvoza.app.ui.diagnostics.core.diagnosticGroup
import com.valvoza.app.ui.diagnostics.feedback.FeedbackResultDialog
import com.valvoza.base.log.XEUploader
import com.valvoza.base.theme.ThemeColors
import com.valvoza.base.tools.clipboard.XEClipboard
import com.valvoza.base.tools.coroutine.launchWithContext
import app.ext2.gone
import app.ext2.onClick
import app.ext2.showToast
import app.ext2.visible
import com.valvoza.base.ui.widget.shape.ShapeTextView
import com.valvoza.base.ui.xpopup.showCustomPopup
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.withContext
import org.json.JSONObject

/**
 * Popup that owns one diagnostic run at a time; its job, counters and log buffer are reset at each
 * start.
 */
@SuppressLint("ViewConstructor")
class NetworkDiagnosticsDialog(
    private val activity: FragmentActivity,
    private val targetUrl: String
) : CenterPopupView(activity) {

    /**
     * Drives both the button layout and the branch taken by handleActionClick; starts as IDLE.
     */
    private val statusData = MutableLiveData(Status.IDLE)
    private val progressData = MutableLiveData(0)
    private val messageData = MutableLiveData<String>()
    private val logData = MutableLiveData("")
    /**
     * Stays null until a run finishes, and copy and submit treat null as "no result".
     */
    private val resultData = MutableLiveData<JSONObject?>()

    /**
     * Built fresh for each run and passed to the feedback dialog on submit, so the feedback refers
     * to the same run.
     */
    private var traceId = ""
    private var job: Job? = null
    /**
     * Progress is doneCount / totalCount; totalCount is filled before execution and doneCount is
     * bumped per finished task.
     */
    private var totalCount = 0
    private var doneCount = 0
    /**
     * Accumulated log text; every write pairs it with a logData post under the same lock so posts
     * arrive in order.
     */
    private var logText = ""

    public override fun getImplLayoutId(): Int = R.layout.dialog_network_diagnostics

    public override fun onCreate() {
        super.onCreate()

        findViewById<ImageView>(R.id.button_close).onClick {
            dismiss()
        }

        findViewById<ShapeTextView>(R.id.button_action).onClick {
            handleActionClick()
        }

        findViewById<TextView>(R.id.button_copy).onClick {
            copyResult()
        }

        observeData()

        // statusData already holds IDLE from its initializer, so the first observer callback draws
        // the idle buttons.
        resetState()
    }

    override fun onShow() {
        super.onShow()
        // Repeat calls are no-ops while observers exist; after onDismiss removes them, showing the
        // popup again binds them anew.
        observeData()
    }

    override fun onDismiss() {
        super.onDismiss()
        // Dismissing mid-run cancels the job and clears state so that a later show begins idle.
        if (job?.isActive == true) reset()
        statusData.removeObservers(activity)
        progressData.removeObservers(activity)
        messageData.removeObservers(activity)
        logData.removeObservers(activity)
    }

    private fun observeData() {
        // Observers are bound to the activity and removed when the popup is dismissed.
        if (statusData.hasObservers()) return
        statusData.observe(activity) { status ->
            onStatusChanged(status)
        }
        progressData.observe(activity) { progress ->
            onProgressChanged(progress)
        }
        messageData.observe(activity) { message ->
            onMessageChanged(message)
        }
        logData.observe(activity) { log ->
            onLogChanged(log)
        }
    }

    /**
     * Every level feeds the same log buffer; null messages are skipped.
     */
    private val logListener = object : DiagnosticLogger {
        override fun d(tag: String, message: String?) {
            message?.let { appendLog(it) }
        }

        override fun v(tag: String, message: String?) {
            message?.let { appendLog(it) }
        }

        override fun w(tag: String, message: String?) {
            message?.let { appendLog(it) }
        }
    }

    private val taskListener = object : DiagnosticModule.Listener {
        override fun onTaskStart(task: DiagnosticTask, index: Int, total: Int) {
            messageData.postValue("正在执行：${task.name}")
        }

        override fun onTaskDone(
            task: DiagnosticTask,
            result: DiagnosticResult,
            index: Int,
            total: Int
        ) {
            // Example: with totalCount 4, the third completed task gives 3 / 4 * 100 = 75.
            doneCount++
            progressData.postValue(((runCatching { doneCount.toFloat() / totalCount }.getOrNull() ?: 0f) * 100f).toInt())
        }
    }


    private fun cancelJob() {
        runCatching { job?.cancel() }
        // Clearing the reference makes onDismiss's isActive check false after a stop.
        job = null
    }

    private fun reset() {
        cancelJob()
        resetState()
        statusData.postValue(Status.IDLE)
    }

    private fun appendLog(log: String) {
        synchronized(logData) {
            // Each entry is prefixed with a newline so it lands on its own line below the initial
            // ready text.
            logText = "$logText\n$log"
            logData.postValue(logText)
        }
    }

    private fun createGroup(traceId: String): DiagnosticGroup = diagnosticGroup {
        addTask(createNetworkDiagnostics(targetUrl, playbackRecordId = traceId))
    }

    private fun handleActionClick() {
        // A null status matches no case, so the click is ignored.
        when (statusData.value) {
            Status.IDLE -> startDiagnostics()
            Status.RUNNING -> reset()
            Status.FINISHED -> submitDiagnostics()
            else -> Unit
        }
    }

    private fun copyResult() {
        // On success the popup closes; when there is no result it shows a toast and stays open.
        val content = resultData.value?.toString().orEmpty()
        if (content.isNotEmpty()) {
            XEClipboard.copy(content)
            showToast("复制成功")
            dismiss()
        } else showToast("暂无诊断结果，请重新诊断")
    }

    private fun onStatusChanged(status: Status) {
        updateButtons(status)
    }

    private fun onProgressChanged(progress: Int) {
        findViewById<ProgressBar>(R.id.progress_bar).progress = progress
        findViewById<TextView>(R.id.progress_text).text = "$progress%"
    }

    private fun onMessageChanged(message: String?) {
        findViewById<TextView>(R.id.message_text).text = message
    }

    private fun onLogChanged(log: String?) {
        findViewById<TextView>(R.id.log_text).text = log
        // Scrolls after setting the text so the newest log line is visible.
        findViewById<ScrollView>(R.id.log_scroll).fullScroll(ScrollView.FOCUS_DOWN)
    }

    /**
     * The close button is hidden while running, so the user has to stop first; copy appears only
     * once a result exists.
     */
    private fun updateButtons(status: Status) {
        when (status) {
            Status.IDLE -> {
                findViewById<ImageView>(R.id.button_close).visible()
                findViewById<ShapeTextView>(R.id.button_action).apply {
                    setSolidColor(ThemeColors.getColor(R.color.button_primary))
                    text = "开始诊断"
                }
                findViewById<TextView>(R.id.button_copy).gone()
            }

            Status.RUNNING -> {
                findViewById<ImageView>(R.id.button_close).gone()
                findViewById<ShapeTextView>(R.id.button_action).apply {
                    setSolidColor(ThemeColors.getColor(R.color.button_stop))
                    text = "停止诊断"
                }
                findViewById<TextView>(R.id.button_copy).gone()
            }

            Status.FINISHED -> {
                findViewById<ImageView>(R.id.button_close).visible()
                findViewById<ShapeTextView>(R.id.button_action).apply {
                    setSolidColor(ThemeColors.getColor(R.color.button_primary))
                    text = "提交反馈"
                }
                findViewById<TextView>(R.id.button_copy).visible()
            }
        }
    }

    private fun resetState() {
        progressData.postValue(0)
        synchronized(logData) {
            logText = "准备就绪"
            logData.postValue(logText)
        }
    }

    private fun startDiagnostics() {
        cancelJob()
        resetState()
        statusData.postValue(Status.RUNNING)
        messageData.postValue("开始进行网络诊断")
        // The trace id joins the user id and the current millisecond time, keeping ids from
        // separate runs apart.
        job = activity.launchWithContext(Dispatchers.IO) {
            traceId = "did_${AccountManager.getUserId()}_${System.currentTimeMillis()}"
            val group = createGroup(traceId)
            // Counters are zeroed here, before any task callback can increment doneCount.
            totalCount = 0
            doneCount = 0
            // Count all tasks up front so progress can be reported as a fraction
            group.modules.forEach { module ->
                totalCount += module.tasks.size
                module.setLogger(logListener)
                module.setListener(taskListener)
            }
            val result = group.execute()
            // Progress is forced to 100 when execute returns, whatever the per-task count reached.
            progressData.postValue(100)
            messageData.postValue("诊断完成")
            resultData.postValue(result)
            statusData.postValue(Status.FINISHED)
        }
    }

    private fun submitDiagnostics() {
        val fileText = resultData.value?.toString().orEmpty()
        if (fileText.isNotEmpty()) {
            // Upload runs on IO, then the feedback dialog is shown on the main thread; the popup
            // dismisses right away without waiting for the upload.
            activity.launchWithContext(Dispatchers.IO) {
                XEUploader.upload(fileText, "NetworkDiagnostics-android")
                withContext(Dispatchers.Main) {
                    FeedbackResultDialog(activity, traceId).showCustomPopup()
                }
            }
            dismiss()
        } else showToast("暂无诊断结果，请重新诊断")
    }

    /**
     * IDLE before a run or after a stop, RUNNING while the job executes, FINISHED once a result is
     * posted.
     */
    private enum class Status { IDLE, RUNNING, FINISHED }

}
