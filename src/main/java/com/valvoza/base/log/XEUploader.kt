/*
 * Collects log files and log text on local storage, then uploads them to Tencent COS and reports
 * each resulting URL to an HTTP log endpoint. Pending files are tracked in SharedPreferences under
 * the file's name, as JSON holding path, lastModified and isUpload. The add methods write or
 * register files. flush rescans the root directory, fetches COS credentials, uploads each file,
 * posts its URL, and marks the entry uploaded. init must run first, and its provider must set both
 * StatusProvider lambdas; the add methods throw without a context.
 */
package com.valvoza.base.log

import android.annotation.SuppressLint
import android.content.Context
import android.content.SharedPreferences
import com.blankj.utilcode.util.FileIOUtils
import com.blankj.utilcode.util.FileUtils
import com.blankj.utilcode.util.TimeUtils
import com.tencent.cos.xml.ktx.cosObject
import com.tencent.cos.xml.ktx.cosService
import app.json.jsonOrgObjectOf as jsonObjectOf
import app.text.strings.nonBlankOrNull
import app.net.ServiceFactory
import com.blankj.utilcode.util.PathUtils
import com.blankj.utilcode.util.SDCardUtils
import java.io.File
import java.io.RandomAccessFile
import java.text.SimpleDateFormat
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.MediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import org.json.JSONObject

@SuppressLint("StaticFieldLeak", "SimpleDateFormat", "ApplySharedPref")
object XEUploader {

    /**
     * Set by init and held for the object's lifetime; hasContext reports whether it has been
     * assigned.
     */
    private lateinit var mContext: Context

    /**
     * Despite its name, this only switches logging on or off; it starts true, so messages print
     * before init, and init replaces it with isDebug.
     */
    private var isInit = true

    private const val TAG = "XEUploader"

    /**
     * A getter, so the base URL is read again on every access.
     */
    private val EsPATH
        get() = ServiceFactory.baseUrl() + "app/alive/xe.teacher.log.add/1.0.0"
    /**
     * The token is appended unencoded as the query value.
     */
    private const val CosPATH =
        "https://app-server.example/big_class/v1/other/xe.big_class.class.get_cos_token?api_token="

    /**
     * Shared by urlGetRequest and esUpload; because it is an internal var, another client can be
     * swapped in.
     */
    internal var client = OkHttpClient()

    /**
     * Context is stored before the provider runs; the provider runs with StatusProvider as
     * receiver and is expected to call setToken and setUserId.
     */
    fun init(context: Context, provider: StatusProvider.() -> Unit, isDebug: Boolean) {
        mContext = context
        StatusProvider.provider()
        isInit = isDebug
    }

    fun addFileWaitToUpload(file: File) {
        ensureBaseParamNotNull()
        // putSp returns false when the same name is already recorded with an equal lastModified,
        // so re-adding an unchanged file does nothing.
        if (isExist(file) && putSp(file)) {
            log("waiting upload :${file.absolutePath}")
        }
    }

    fun addLogWaitToUpload(param: JSONObject) {
        ensureBaseParamNotNull()
        // Builds root + "yyyy-MM-dd" + "/" + userId + ".html"; the root already ends in "/". The
        // file is not registered here, but flush finds it when it rescans the root.
        val newFile = getRootDir() + getNowDateDir() + "/$mUserId" + ".html"
        val newContent = param.toString()
        writeString2File(File(newFile), newContent)
    }

    /**
     * 同步上传,请注意在子线程中执行
     */
    fun addDirectoryWaitToUpload(dirPath: String, endsWith: String? = null) {
        ensureBaseParamNotNull()
        File(dirPath).apply {
            if (isExist(this)) {
                // Lists recursively and keeps only regular files that can be opened for writing.
                FileUtils.listFilesInDir(this, true)
                    .filter { it.isFile && useful(it) }
                    .let {
                        it.forEach {
                            if (endsWith != null) {
                                if (!it.name.endsWith(endsWith)) {
                                    // Skips names without the suffix; a null endsWith accepts
                                    // every file.
                                    return@forEach
                                }
                            }
                            addFileWaitToUpload(it)
                        }
                    }
            }
        }
    }

    /**
     * 异步上传,请注意在IO线程中执行
     */
    suspend fun addContentToEs(content: String) {
        ensureBaseParamNotNull()
        uploadToEs(content)
    }

    /**
     * Uploads every waiting file to COS and reports its url to ES.
     */
    suspend fun flush() {
        // This rescan registers any new files under the root before pending entries are read.
        val waitList = getWaitUploadList()
        for (entry in waitList) {
            val file = File(entry.path()).let {
                // Missing or locked files keep isUpload false, so the next flush retries them.
                if (!it.exists() || !useful(it)) {
                    return@let null
                } else {
                    it
                }
            } ?: continue
            // Credentials are fetched once per file; if a fetch fails, the whole flush stops and
            // the remaining files wait.
            val param = getCosParam(mToken) ?: return
            val url = realUpload(param, file)
            val esParam = url ?: continue
            // The bare URL string is sent as the request body; the entry is marked uploaded only
            // when ES replies with code 0.
            if (esUpload(esParam)) {
                updateSp(file)
            }
        }
    }

    /**
     * Builds an HTTPS service for each call and stores the object at
     * groupImgPath/yyyy-MM-dd-HH-mm-ss/fileName.
     */
    private suspend fun realUpload(cosRsp: CosRsp, file: File): String? {
        val cosXmlService = mContext.cosService {
            setAppidAndRegion(
                cosRsp.cosAppId,
                cosRsp.cosRegion
            )
            isHttps = true
        }
        return cosObject {
            service = cosXmlService
            setBucket(cosRsp.cosBucket)
            cosPath = "${cosRsp.groupImgPath}/${getNowTimeDir()}/${file.name}"
            credential {
                appid = cosRsp.cosAppId
                secretId = cosRsp.credentials.tmpSecretId
                secretKey = cosRsp.credentials.tmpSecretKey
                token = cosRsp.credentials.sessionToken
                // Credentials stay valid for the whole window the server gives, e.g. startTime
                // 1000 and expiredTime 2800 give 1800.
                keyDuration = cosRsp.expiredTime - cosRsp.startTime
            }
        }.run {
            // A thrown upload error is logged, reported to ES and turned into null.
            runCatching {
                upload(
                    result = file,
                    onProgress = { _, _ -> },
                    onStateChanged = { state -> log("${file.name} $state") }
                )
            }.let {
                if (it.isFailure) {
                    log("COS Upload fail ${it.exceptionOrNull()?.message}")
                    uploadToEs("COS Upload fail ${it.exceptionOrNull()?.message}")
                }
                it.getOrNull()
            }
        }?.accessUrl?.takeIf { it.nonBlankOrNull() != null }?.also {
            log("COS Upload suc:$it")
        }
    }

    /** Sends a report's [content] to ES tagged with [name]; true when ES answers code 0. */
    suspend fun upload(content: String, name: String): Boolean =
        esUpload(JSONObject().put("name", name).put("content", content).toString())

    suspend fun uploadToEs(content: String) {
        // The success flag from esUpload is dropped.
        esUpload(content)
    }


    private suspend fun getCosParam(token: String): CosRsp? {
        // A null body or one that is not JSON yields null.
        return urlGetRequest(CosPATH + token).let {
            if (it != null) {
                runCatching { JSONObject(it) }.getOrNull()
            } else {
                null
            }
        }?.let {
            // Requires code 0 and a data object; any other reply falls through to the null branch.
            if (it.optInt("code") == 0 && it.optJSONObject("data") != null) {
                it.optJSONObject("data")
            } else {
                null
            }
        }?.let {
            // Missing fields become "" or 0 through the opt getters.
            val cosAppId = it.optString("cos_app_id")
            val cosBucket = it.optString("cos_bucket")
            val cosRegion = it.optString("cos_region")
            val credentials = CosRsp.Credentials(
                it.optJSONObject("credentials").optString("sessionToken"),
                it.optJSONObject("credentials").optString("tmpSecretId"),
                it.optJSONObject("credentials").optString("tmpSecretKey")
            )
            val expiration = it.optString("expiration")
            val expiredTime = it.optLong("expiredTime")
            val groupImgPath = it.optString("group_img_path")
            val requestId = it.optString("requestId")
            val startTime = it.optLong("startTime")
            // Returns from getCosParam directly, so the run block below only runs when an earlier
            // step produced null.
            return CosRsp(
                cosAppId,
                cosBucket,
                cosRegion,
                credentials,
                expiration,
                expiredTime,
                groupImgPath,
                requestId,
                startTime
            )
        } ?: run {
            log("cos param is null")
            uploadToEs("cos param is null")
            return null
        }
    }

    private suspend fun urlGetRequest(url: String): String? = withContext(Dispatchers.IO) {
        runCatching {
            val request = Request.Builder()
                .url(url)
                .get()
                .build()
            // Any exception gives null; the body of a non-2xx reply is still returned.
            client.newCall(request).execute().body()?.string()
        }.getOrNull()
    }

    private suspend fun esUpload(content: String): Boolean {
        val resBodyString = withContext(Dispatchers.IO) {
            runCatching {
                val request = Request.Builder()
                    .url(EsPATH)
                    .post(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), content))
                    .build()
                client.newCall(request).execute().body()?.string()
            }.getOrNull()
        }
        // A null body parses as "" and throws, and a missing code defaults to -1; only code 0
        // counts as success.
        return runCatching {
            JSONObject(resBodyString ?: "").optInt("code", -1)
        }.getOrElse { -1 } == 0
    }

    private fun ensureBaseParamNotNull() {
        if (!hasContext()) {
            throw IllegalArgumentException("$TAG:NOT Found Context")
        }
    }

    private fun getRootDir(): String {
        // Uses external app data when the SD card reports enabled, otherwise internal; the
        // trailing "/" is relied on by callers that concatenate.
        return (if (SDCardUtils.isSDCardEnableByEnvironment()) {
            PathUtils.getExternalAppDataPath()
        } else PathUtils.getInternalAppDataPath()) + "/XEUploader" + "/"
    }

    /**
     * A new formatter on each call avoids sharing a SimpleDateFormat instance.
     */
    private fun getNowDateDir() = TimeUtils.getNowString(SimpleDateFormat("yyyy-MM-dd"))

    internal fun getNowTimeDir() = TimeUtils.getNowString(SimpleDateFormat("yyyy-MM-dd-HH-mm-ss"))

    private fun getSp(): SharedPreferences {
        return mContext.getSharedPreferences(TAG, Context.MODE_PRIVATE)
    }

    private fun traverseDirAddToUpload() {
        // Registers every usable file under the root; putSp removes duplicates by name and
        // lastModified.
        FileUtils.listFilesInDir(getRootDir(), true).filter { it.isFile }
            .filter { useful(it) }
            .let { it.forEach { addFileWaitToUpload(it) } }
    }

    private fun checkReadOOM(file: File): String? {
        return runCatching {
            FileIOUtils.readFile2String(file)
        }.let {
            // Only OutOfMemoryError becomes null; any other read failure is rethrown by
            // getOrThrow.
            if (it.isFailure && it.exceptionOrNull() is OutOfMemoryError) {
                log("read OOM ${file.absolutePath}")
                null
            } else {
                it.getOrThrow()
            }
        }
    }

    /**
     * The limit is 10 × 1024 × 1024 = 10,485,760 bytes; a file of exactly that size still passes.
     */
    private fun isSizeMatch(file: File) = (FileUtils.getLength(file) <= 10 * 1024 * 1024).also {
        if (!it) {
            log("more than 10M ${file.absolutePath}")
        }
    }

    private fun isExist(file: File) =
        (file.run { exists() && canRead() }).also {
            if (!it) {
                log("get ${if (file.isDirectory) "directory" else "file"} fail :${file.absolutePath}")
            }
        }

    private fun useful(file: File) = runCatching {
        if (file.isFile) {
            // Opening the file in "rw" mode shows that it can be written now; an exception counts
            // as occupied.
            val rFile = RandomAccessFile(file, "rw")
            rFile.close()
            true
        } else {
            false
        }
    }.let {
        if (it.isFailure) {
            log("occupy file ${file.absolutePath}")
            false
        } else {
            it.getOrDefault(false)
        }
    }

    private fun generateNewPath(file: File): File? {
        // Prefixes the current millis to the name, e.g. "u1.html" becomes "123u1.html" in the same
        // directory; returns null if it cannot be created.
        return File(
            file.parent,
            System.currentTimeMillis().toString() + file.name
        ).let {
            if (FileUtils.createOrExistsFile(it)) {
                it
            } else {
                null
            }
        }
    }

    private fun ensureFileCreated(file: File) =
        FileUtils.createOrExistsFile(file).also {
            if (!it) {
                log("create/open file fail ${file.absolutePath}")
            }
        }

    private fun putSp(file: File): Boolean {
        // The key is the bare file name, so files with the same name in different directories
        // share one entry.
        val recorded = getSp().getString(file.name, null)
        return if (recorded != null
            && file.lastModified() == JSONObject(recorded).optLong("lastModified")
        ) {
            false
        } else {
            // A changed lastModified rewrites the entry with isUpload false, so an edited file is
            // uploaded again.
            val contentBody =
                jsonObjectOf("path" to file.absolutePath, "lastModified" to file.lastModified(), "isUpload" to false).toString()
            getSp().edit().putString(
                file.name,
                contentBody
            ).commit()
        }
    }

    private fun updateSp(file: File) {
        // Does nothing when the file has no entry; apply writes asynchronously.
        getSp().getString(file.name, null)?.also {
            getSp().edit().putString(
                file.name,
                JSONObject(it).apply {
                    put("isUpload", true)
                }.toString()
            ).apply()
        }
    }

    private fun isIdle(file: File): Boolean {
        // Files without an entry are never idle.
        val content = getSp().getString(file.name, null) ?: return false
        return !(JSONObject(content).optBoolean("isUpload"))
    }

    private fun getWaitUploadList(): Map<String, *> {
        traverseDirAddToUpload()
        val sp = getSp()
        val list = sp.all
        val waitList = mutableMapOf<String, Any?>()
        for (entry in list) {
            // The key is recovered as File(path).name, which matches how putSp stored it.
            if (isIdle(File(entry.path()))) {
                waitList[entry.key] = entry.value
            }
        }
        if (waitList.isNotEmpty()) {
            log("----------waitUploadList----------")
            for (entry in waitList) {
                log(entry.path())
            }
            log("----------waitUploadList----------")
        } else {
            log("waitUploadList is EMPTY")
        }
        return waitList
    }

    /**
     * Appends the content; a file that is too big or can't be read rolls over to a new one.
     */
    private fun writeString2File(file: File, content: String) {
        if (ensureFileCreated(file)) {
            if (useful(file)) {
                // For an oversized file, the timestamped path is created and the full file is
                // renamed onto it. The recursive call then recreates the original name empty and
                // writes there; if the rename fails, it writes to the new file instead.
                if (!isSizeMatch(file)) {
                    generateNewPath(file)?.apply {
                        writeString2File(if (file.renameTo(this)) file else this, content)
                    }
                } else {
                    (checkReadOOM(file)
                        ?: run {
                            // When reading runs out of memory, the content goes to a fresh
                            // timestamped file instead of being appended.
                            generateNewPath(file)?.apply {
                                writeString2File(this, content)
                            }
                            return
                        }).let { oldData ->
                        FileIOUtils.writeFileFromString(file, oldData + content).also {
                            log("write ${if (it) "suc" else "fail"} ${file.absolutePath}")
                            if (it) {
                                log("waiting upload ${file.absolutePath}")
                            }
                        }
                    }
                }
            }
        }
    }

    internal fun hasContext() = ::mContext.isInitialized

    /**
     * Values are stored as JSON strings; a value that cannot be parsed yields an empty path, which
     * never exists as a file.
     */
    private fun Map.Entry<String, Any?>.path() =
        kotlin.runCatching { JSONObject("$value").optString("path") }.getOrElse { "" }

    internal fun log(content: String) {
        // Writes only to standard output.
        if (isInit) println("$TAG:$content")
    }

    /**
     * Calls the provider on each read; it throws if setToken was never called.
     */
    internal val mToken: String
        get() = StatusProvider.token()

    internal val mUserId: String
        get() = StatusProvider.userId()

    /**
     * Holds caller-supplied lambdas so the token and user id are read fresh for each use.
     */
    object StatusProvider {
        internal lateinit var token: () -> String
        internal lateinit var userId: () -> String

        fun setToken(token: () -> String) { this.token = token }

        fun setUserId(userId: () -> String) { this.userId = userId }
    }

    /**
     * Filled from the credential reply's data object; fields missing from the reply keep the
     * defaults shown.
     */
    data class CosRsp(
        var cosAppId: String = "",
        var cosBucket: String = "",
        var cosRegion: String = "",
        var credentials: Credentials = Credentials(),
        var expiration: String = "",
        var expiredTime: Long = 0L,
        var groupImgPath: String = "",
        var requestId: String = "",
        var startTime: Long = 0L
    ) {
        data class Credentials(
            val sessionToken: String = "",
            val tmpSecretId: String = "",
            val tmpSecretKey: String = ""
        )
    }
}
