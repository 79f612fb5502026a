package com.valvoza.app.ui.diagnostics.core

import android.media.MediaCodecInfo
import android.net.Uri
import android.os.Build
import com.google.gson.Gson
import org.json.JSONObject
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/** Log sink a running diagnosis writes to. */
interface DiagnosticLogger {
    fun d(tag: String, message: String?)
    fun v(tag: String, message: String?)
    fun w(tag: String, message: String?)
}

/** What one task produced: its JSON, or the error that stopped it. */
class DiagnosticResult(val name: String, val data: JSONObject, val error: Throwable?) {
    fun toJson(): Any = error?.let { JSONObject().put("error", it.describe()) } ?: data
}

/** One named check; its block fills a JSON object. */
class DiagnosticTask(val name: String, private val block: JSONObject.() -> Unit) {
    fun run(): DiagnosticResult {
        val json = JSONObject()
        return DiagnosticResult(name, json, runCatching { json.block() }.exceptionOrNull())
    }
}

/** A named list of tasks run in order; the result holds one entry per task name. */
open class DiagnosticModule(val name: String) {
    interface Listener {
        fun onTaskStart(task: DiagnosticTask, index: Int, total: Int)
        fun onTaskDone(task: DiagnosticTask, result: DiagnosticResult, index: Int, total: Int)
    }

    val tasks = mutableListOf<DiagnosticTask>()

    fun task(task: DiagnosticTask) { tasks += task }

    fun addDiagnostic(task: DiagnosticTask) = task(task)

    private var logger: DiagnosticLogger? = null
    private var listener: Listener? = null

    fun setLogger(logger: DiagnosticLogger) { this.logger = logger }

    fun setListener(listener: Listener) { this.listener = listener }

    fun run(listener: Listener? = this.listener): JSONObject {
        val json = JSONObject()
        tasks.forEachIndexed { i, task ->
            logger?.d(name, "${task.name} …")
            listener?.onTaskStart(task, i, tasks.size)
            val result = task.run()
            json.put(task.name, result.toJson())
            result.error?.let { logger?.w(name, "${task.name}: ${it.describe()}") } ?: logger?.v(name, "${task.name}: ${result.data}")
            listener?.onTaskDone(task, result, i, tasks.size)
        }
        return json
    }

    fun toJson(): JSONObject = run()
}

/** The root of a report: modules run in order, keyed by module name. */
class DiagnosticGroup {
    val modules = mutableListOf<DiagnosticModule>()

    fun run(listener: DiagnosticModule.Listener? = null): JSONObject {
        val json = JSONObject()
        modules.forEach { json.put(it.name, it.run(listener)) }
        return json
    }

    fun toJson(): JSONObject = run()

    fun build(): JSONObject = run()

    /** Runs every module with the listener and logger each was given. */
    fun execute(): JSONObject {
        val json = JSONObject()
        modules.forEach { json.put(it.name, it.run()) }
        return json
    }
}

fun DiagnosticGroup.addTask(module: DiagnosticModule) { modules += module }
fun DiagnosticGroup.module(name: String, block: DiagnosticModule.() -> Unit) = addTask(diagnosticModule(name, block))
fun DiagnosticModule.addToModule(task: DiagnosticTask) = task(task)
fun DiagnosticGroup.addModule(module: DiagnosticModule) = addTask(module)
fun DiagnosticGroup.addToGroup(module: DiagnosticModule) = addTask(module)
fun DiagnosticGroup.addDiagnostic(module: DiagnosticModule) = addTask(module)
fun DiagnosticGroup.add(module: DiagnosticModule) = addTask(module)

fun DiagnosticModule.task(name: String, block: JSONObject.() -> Unit) = task(DiagnosticTask(name, block))

fun diagnosticTask(name: String, block: JSONObject.() -> Unit) = DiagnosticTask(name, block)

fun diagnosticModule(name: String, block: DiagnosticModule.() -> Unit) = DiagnosticModule(name).apply(block)

fun diagnosticGroup(block: DiagnosticGroup.() -> Unit) = DiagnosticGroup().apply(block)

/** Class, message and the first stack lines of an error. */
fun Throwable?.describe(): String? = this?.let { e ->
    "${e.javaClass.name}: ${e.message}\n" + e.stackTrace.take(5).joinToString("\n") { "  at $it" }
}

/** The host of a URL, or the text itself when it has none. */
fun String.toHost(): String = Uri.parse(this).host ?: this

fun String?.isInvalidUrl(): Boolean = this.isNullOrBlank() || Uri.parse(this).host.isNullOrEmpty()

/** A media id of the form "<resourceId>_<suffix>" names its resource first. */
fun String?.toResourceId(): String? = this?.substringBefore('_')

fun formatTime(millis: Long): String = SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(Date(millis))

fun isHardwareDecoder(info: MediaCodecInfo): Boolean {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) return info.isHardwareAccelerated
    val name = info.name.lowercase(Locale.US)
    return !(name.startsWith("omx.google.") || name.startsWith("c2.android.") || name.contains(".sw."))
}

/** A plain data object as JSON (its fields by name). */
fun Any.toJson(): JSONObject = JSONObject(Gson().toJson(this))

fun Any.encodeSession(): JSONObject = toJson()

/** Clock and encodings the session reporters share. */
object CodecHelper {
    fun currentTimeMillis(): Long = System.currentTimeMillis()

    fun currentTime(): Long = currentTimeMillis()

    fun encode(value: Any): JSONObject = value.toJson()

    fun toJson(value: Any): JSONObject = value.toJson()

    fun resourceIdOf(mediaId: String?): String? = mediaId.toResourceId()
}
