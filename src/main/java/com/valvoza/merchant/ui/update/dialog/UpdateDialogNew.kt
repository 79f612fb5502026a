/*
 * Shows an update popup filled from an UpdateItem and, when the user chooses to update, downloads
 * the APK with the system DownloadManager and then opens the package installer. Each update button
 * first asks for storage permission, then dismisses this popup, enqueues the download and starts a
 * one-second Rx timer that reads progress from DownloadManager and drives a horizontal
 * ProgressDialog. The fields downloadId, downloadManager and apkFileName are set by the download
 * step and read later by the progress query and the install step, so those must run after it. On
 * dismiss the callback receives whether the update is forced at a supported position.
 */
package com.valvoza.merchant.ui.update.dialog

import android.Manifest
import android.app.DownloadManager
import android.app.ProgressDialog
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.Settings
import android.text.method.ScrollingMovementMethod
import android.widget.Button
import android.widget.TextView
import androidx.core.content.FileProvider
import androidx.fragment.app.FragmentActivity
import com.blankj.utilcode.util.ActivityUtils
import com.lxj.xpopup.core.CenterPopupView
import com.valvoza.app.sdk.ui.dialog.XEDialog
import com.valvoza.app.ui.common.api.service.analytics.trackClick
import com.valvoza.app.ui.common.api.service.analytics.trackPageView
import app.ext2.onClick
import app.ext2.visibleOrGone
import com.valvoza.base.ui.widget.shape.ShapeLinearLayout
import com.valvoza.merchant.core.ext.requestPermission
import com.valvoza.merchant.ui.update.model.UpdateItem
import com.valvoza.merchant.sdk.core.service.update.UpdateMode
import com.valvoza.merchant.sdk.core.service.update.UpdatePosition
import com.valvoza.merchant.ui.update.R
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.Observable
import java.io.File
import java.util.concurrent.TimeUnit

/**
 * 版本更新
 * */
class UpdateDialogNew(context: Context, private val updateItem: UpdateItem, private var callback: ((Boolean) -> Unit)? = null) : CenterPopupView(context) {

    /**
     * Id returned by enqueue; queryDownloadProgress filters on it, so it stays 0 until a download
     * has been started.
     */
    private var downloadId: Long = 0
    private var progressDialog: ProgressDialog? = null
    private var downloadManager: DownloadManager? = null
    /**
     * Set when a download starts; installApk rebuilds the file path from this name in the same
     * public Downloads directory.
     */
    private var apkFileName: String = ""
    /**
     * Enqueues the APK into the public Downloads folder with a completion notification; the
     * transfer runs inside DownloadManager and this method returns right after enqueue.
     */
    private fun downloadApk(context: Context, url: String) {
        // Naming by the current milliseconds gives each download its own file, e.g.
        // 1700000000000.apk.
        apkFileName = System.currentTimeMillis().toString() + ".apk"
        val request = DownloadManager.Request(Uri.parse(url)).apply {
            setMimeType("application/vnd.android.package-archive")
            setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
            setTitle(context.getString(R.string.update_download_title))
            setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, apkFileName)
        }
        downloadManager = context.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager?
        downloadId = downloadManager?.enqueue(request)!!
    }

    /**
     * Launches the system installer for the downloaded file; if the file is not there it returns
     * without doing anything.
     */
    private fun installApk() {
        val file = File(
            Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS),
            apkFileName
        )
        if (!file.exists()) {
            return
        }
        val intent = Intent(Intent.ACTION_VIEW)
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            val contentUri: Uri = FileProvider.getUriForFile(
                context,
                context.packageName + ".valvoza.update",
                file
            )
            // Lets the installer read the content Uri carried by this intent.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            intent.setDataAndType(contentUri, "application/vnd.android.package-archive")
        } else {
            intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive")
        }
        context.startActivity(intent)
    }

    /**
     * True only for the course, teacher and merchant positions; shop is left out here and is added
     * separately in onCreate.
     */
    private fun isUpdatePositionSupported(): Boolean {
        return updateItem.position == UpdatePosition.course || updateItem.position == UpdatePosition.teacher || updateItem.position == UpdatePosition.merchant
    }

    /**
     * Creates the ProgressDialog lazily, configures and shows it whenever it is not showing, then
     * sets the percentage on every call.
     */
    private fun updateProgressDialog(progress: Int) {
        if (progressDialog == null) {
            progressDialog = ProgressDialog(context)
        }

        if (!progressDialog!!.isShowing) {
            progressDialog?.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL)
            progressDialog?.setMessage(context.getString(R.string.update_downloading))
            progressDialog?.setCancelable(false)  // 设置进度条是否可以按退回键取消
            progressDialog?.setCanceledOnTouchOutside(false)
            progressDialog?.show()
        }

        progressDialog?.progress = progress
    }


    /**
     * Explains the storage need before asking for WRITE_EXTERNAL_STORAGE; "允许" is the cancel
     * button, so onCancel makes the request and the confirm action does nothing.
     * onPermissionGranted runs only on success.
     */
    private fun requestStoragePermission(onPermissionGranted: () -> Unit) {
        XEDialog.showDialog(
            title = "权限使用说明",
            content = "为保证正常下载新版本，请允许使用手机的存储权限",
            dismissOnTouchOutside = false,
            dismissOnBackPressed = false,
            cancelString = "允许",
            confirmString = "拒绝",
            onConfirm = {},
            onCancel = {
                (ActivityUtils.getTopActivity() as FragmentActivity).requestPermission(
                    permission = arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE),
                    success = {
                        onPermissionGranted.invoke()
                    }
                )
            })
    }


    /**
     * The popup is dismissed only after permission is granted, and the download starts from the
     * block passed to dismissWith.
     */
    private fun startDownloadWithPermission() {
        requestStoragePermission {
            dismissWith {
                // 调用DownloadManager下载新版本
                downloadApk(context, updateItem.downloadUrl)
                // 启动一个定时器，每隔一段时间就查询一次下载进度
                var di: Disposable? = null
                // Polls every second on the main thread because the ProgressDialog is touched
                // here; di is declared first so the lambda can dispose its own subscription.
                di = Observable.interval(1, TimeUnit.SECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe {
                        val progress = queryDownloadProgress(downloadId)
                        // A negative value means the download failed: polling stops and the
                        // progress dialog closes with no install.
                        if (progress < 0) {
                            di?.dispose()
                            progressDialog?.dismiss()
                            return@subscribe
                        }
                        updateProgressDialog(progress)
                        // At 100 the timer is disposed first so the installer is launched only
                        // once.
                        if (progress >= 100) {
                            // 取消定时器
                            di?.dispose()
                            // 自动安装新版本
                            progressDialog?.dismiss()
                            // From Android O installing needs the install-unknown-apps permission;
                            // without it the settings screen for this package is opened and
                            // installApk is still called right after.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                if (!context.packageManager.canRequestPackageInstalls()) {
                                    val intent = Intent(
                                        Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES,
                                        Uri.parse("package:${context.packageName}")
                                    )
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                                    context.startActivity(intent)
                                    installApk()
                                } else {
                                    installApk()
                                }
                            } else {
                                installApk()
                            }
                        }
                    }
            }
        }
    }

    /**
     * Looks up the row for the id and maps bytes and status to 0..100, or -1 on failure; a missing
     * row gives 0.
     */
    private fun queryDownloadProgress(downloadId: Long): Int {
        val query = DownloadManager.Query().setFilterById(downloadId)
        val cursor = downloadManager?.query(query)
        if (cursor != null && cursor.moveToFirst()) {
            val downloadedBytes =
                cursor.getLong(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR))
            val totalBytes = cursor.getLong(cursor.getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES))
            val status = cursor.getInt(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_STATUS))
            cursor.close()
            // Success returns 100 whatever the byte counts say, and that value is what ends the
            // polling.
            if (status == DownloadManager.STATUS_SUCCESSFUL) {
                return 100
            }
            if (status == DownloadManager.STATUS_FAILED) {
                return -1
            }
            // The total size can be unknown before the server reports it; returning 0 avoids a
            // division by zero.
            if (totalBytes <= 0) {
                return 0
            }
            // Multiplying before dividing, in Long, keeps precision: 3,000,000 of 12,000,000 bytes
            // gives 300,000,000 / 12,000,000 = 25.
            return (downloadedBytes * 100 / totalBytes).toInt()
        }
        cursor?.close()
        return 0
    }

    /**
     * Teacher and merchant share one page id, shop has its own, and every other position falls
     * through to the study page.
     */
    private fun getPageId(): String {
        return when (updateItem.position) {
            UpdatePosition.teacher, UpdatePosition.merchant -> "mine#mine_page"
            UpdatePosition.shop -> "c_shop#shop_page"
            else -> "study#my_study_page"
        }
    }

    /**
     * Binds title, version and scrollable content text, then chooses which button group to show.
     */
    override fun onCreate() {
        super.onCreate()
        trackPageView("update#update_page")
        findViewById<TextView>(R.id.updateText).movementMethod = ScrollingMovementMethod.getInstance()
        findViewById<TextView>(R.id.updateTitle).text = updateItem.title
        findViewById<TextView>(R.id.updateVersion).text = updateItem.version
        findViewById<TextView>(R.id.updateText).text = updateItem.content

        // sllNor shows unless the update is forced at a position outside course, teacher, merchant
        // and shop; sllForce shows only in that case. E.g. FORCE_UP at shop: canUpdate is true, so
        // sllNor is visible and sllForce gone.
        val isForce = updateItem.mode == UpdateMode.FORCE_UP
        val canUpdate = isUpdatePositionSupported() || updateItem.position == UpdatePosition.shop
        findViewById<ShapeLinearLayout>(R.id.sllNor).visibleOrGone(!isForce || canUpdate)
        findViewById<ShapeLinearLayout>(R.id.sllForce).visibleOrGone(isForce && !canUpdate)

        findViewById<Button>(R.id.updateCancel).onClick {
            dismissWith {
                // runCatching keeps any exception from tracking or activity finishing inside the
                // dismiss block.
                runCatching {
                    trackClick("update#update_page", "暂不更新")
                    // For a forced update at the shop position, declining calls finishToActivity
                    // with the last entry of the activity list.
                    if (isForce && updateItem.position == UpdatePosition.shop) {
                        ActivityUtils.finishToActivity(ActivityUtils.getActivityList()[ActivityUtils.getActivityList().size - 1], false)
                    }
                }
            }
        }

        // updateNow and updateForceNow log the same click and start the same download flow.
        findViewById<Button>(R.id.updateNow).onClick {
            trackClick("update#update_page", "立即更新")
            startDownloadWithPermission()
        }

        findViewById<Button>(R.id.updateForceNow).onClick {
            trackClick("update#update_page", "立即更新")
            startDownloadWithPermission()
        }
    }

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_update_new
    }

    /**
     * Reports true only for FORCE_UP at course, teacher or merchant; a forced shop update reports
     * false because isUpdatePositionSupported excludes shop.
     */
    override fun onDismiss() {
        super.onDismiss()
        callback?.invoke(updateItem.mode == UpdateMode.FORCE_UP && isUpdatePositionSupported())
    }
}
