/*
 * Builds a diagnostic report of the app's downloads and uploads it to a log service.
 * uploadDownloadLog picks an Activity, launches a coroutine on its lifecycle scope and shows a
 * loading dialog. Inside withIo it gathers account identifiers, every Aria download task and every
 * DownloadDatabaseApi record as JSON, writes the result to Logger and uploads it with a fixed tag.
 * Each record's conversion goes through runSafely, so one bad record does not abort the whole
 * report. A toast then reports success or failure, and the loading dialog is hidden in either
 * case.
 */
package com.valvoza.student.ui.download.log

import android.app.Activity
import android.content.Context
import com.arialyy.aria.core.Aria
import com.arialyy.aria.core.download.DownloadEntity
import com.blankj.utilcode.util.ActivityUtils
import com.valvoza.base.log.Logger
import com.valvoza.base.log.XEUploader
import com.valvoza.base.tools.coroutine.lifecycleScopeOf
import com.valvoza.base.tools.coroutine.withIo
import app.ext2.showToast
import com.valvoza.base.tools.json.toJsonArray
import com.valvoza.merchant.core.account.consumer.ConsumerAccountManager
import com.valvoza.merchant.core.ui.loading.hideLoading
import com.valvoza.merchant.core.ui.loading.showLoading
import com.valvoza.merchant.sdk.core.service.net.JsonParams
import com.valvoza.sdk.download.model.DownloadDatabaseApi
import com.valvoza.sdk.download.model.DownloadInfo
import kotlinx.coroutines.launch
import org.json.JSONObject
import java.io.File

/**
 * @description 下载日志管理器
 */
object DownloadLogManager {

    /**
     * 服务于 toJSONObject
     * 安全执行代码块，失败时返回包含异常信息的 JSONObject
     * @param block 函数体，返回值为 JSONObject
     */
    private fun runSafely(block: () -> JSONObject) = runCatching(block).getOrElse {
        // Any exception from the block is replaced by an object with the single key "error", which
        // holds the exception chain, so the caller still gets one JSON element per record.
        JsonParams.jsonOf("error" to throwableToJSONObject(it))
    }

    /**
     * 将 Aria DownloadEntity 实体对象转化为 JSONObject 对象
     * @param entity 下载实体类
     */
    private fun toJSONObject(entity: DownloadEntity) = runSafely {

        // isFile is false for a missing path or a directory, and in that case the reported
        // fileSize comes from length() on a non-existent file.
        val file = File(entity.filePath)

        JsonParams.jsonOf(
            "key" to entity.key,
            "filePath" to entity.filePath,
            "fileExists" to file.isFile,
            "fileSize" to file.length(),
            "isComplete" to entity.isComplete,
            "completeTime" to entity.completeTime,
            "expand" to entity.str,
            "userId" to kotlin.runCatching {
                // The str field is parsed as JSON. If it parses but has no userId, "nil" is
                // reported. If parsing throws, the raw str string is reported as the userId
                // instead.
                JSONObject(entity.str).optString("userId", "nil")
            }.getOrElse { entity.str },
        )
    }

    /**
     * 将 DownloadInfo 实体对象转化为 JSONObject 对象
     * @param info 下载实体类
     */
    private fun toJSONObject(info: DownloadInfo) = runSafely {
        // Copies the listed DownloadInfo fields one-to-one into JSON under the same names.
        JsonParams.jsonOf(
            "appId" to info.appId,
            "userId" to info.userId,
            "bUserId" to info.bUserId,
            "resId" to info.resId,
            "resTitle" to info.resTitle,
            "parentId" to info.parentId,
            "parentTitle" to info.parentTitle,
            "topParentId" to info.topParentId,
            "topParentTitle" to info.topParentTitle,
            "downloadUrl" to info.downloadUrl,
            "resRightStatus" to info.resRightStatus,
            "productRightStatus" to info.productRightStatus,
            "resourceMaterialStatus" to info.resourceMaterialStatus,
            "shopUserId" to info.shopUserId,
            "cUserId" to info.cUserId,
            "materialId" to info.materialId,
            "newMaterialId" to info.newMaterialId
        )
    }

    /**
     * 将 Throwable 对象转化为 JSONObject 对象，cause 最多递归 maxLimit 层
     */
    private fun throwableToJSONObject(thr: Throwable, times: Int = 0, maxLimit: Int = 4): JSONObject? {
        // Recursion depth is bounded by times. With the default maxLimit of 4, the top throwable
        // and up to three nested causes become objects, and the cause at times 4 is written as
        // null. A null message is stored as the text "null".
        return if (times >= maxLimit) null
        else JsonParams.jsonOf(
            "name" to thr.javaClass.simpleName,
            "msg" to (thr.message ?: "null"),
            "cause" to thr.cause?.let { throwableToJSONObject(it, times + 1, maxLimit) }
        )
    }

    /**
     * 将混合下载信息直接上传至日志服务
     */
    fun uploadDownloadLog(context: Context?) {
        // 获取当前的顶层活动
        val context1 = kotlin.run {
            // The passed context is used only if it is an Activity. Otherwise the current top
            // activity is used, which may be null, hence the null checks around the loading
            // dialog.
            context as? Activity ?: ActivityUtils.getTopActivity()
        }
        // 启动协程
        context1.lifecycleScopeOf().launch {
            //显示加载框
            if (context1 != null) context1!!.showLoading()
            // Failures from the account lookup, the database read or the upload all end up in
            // onFailure. The hideLoading call after this chain runs on both paths.
            kotlin.runCatching {
                withIo {
                    //辅助信息
                    val json = JsonParams.jsonOf(
                        "b_user_id" to ConsumerAccountManager.accountInfo2().bUserId,
                        "union_id" to ConsumerAccountManager.accountInfo2().unionId,
                        "phone" to ConsumerAccountManager.accountInfo2().phone_name.takeLast(4), //所登录手机号的后四位
                    )
                    //Aria 下载数据
                    JsonParams.putPairs(
                        json, "aria" to Aria.download(context1 ?: this).taskList?.map {
                            // When no activity was found, the coroutine scope is passed to Aria
                            // instead. A null taskList leaves the "aria" value null rather than an
                            // empty array.
                            DownloadLogManager.toJSONObject(it)
                        }?.let(::toJsonArray)
                    )
                    //自定义混合下载的数据
                    val array = DownloadDatabaseApi.getAllDownloadInfo().map {
                        // Every stored record is included, and a record that fails to convert
                        // appears as an "error" object.
                        DownloadLogManager.toJSONObject(it)
                    }.let(::toJsonArray)
                    JsonParams.putPairs(
                        json, "xe" to array
                    )
                    //输出到日志中
                    Logger.e("uploadDownloadLog:\n$json")
                    //将日志上传到日志服务
                    XEUploader.upload(
                        logStr = json.toString(),
                        tag = "Download-android",
                    )
                }
            }.onSuccess {
                // This runs only after the upload call has returned without throwing.
                showToast("上传成功!")
            }.onFailure {
                // The exception's toString text is shown directly to the user.
                showToast("上传失败\n$it")
            }
            //隐藏加载框
            if (context1 != null) context1!!.hideLoading()
        }
    }

}
