/*
 * Shows the teacher's file transfer list and drives uploads and deletes from it. The presenter's
 * file box list feeds a RefreshManager that fills a MultiTypeAdapter, and every list response or
 * error schedules another delayed reload, up to a fixed count. QCloudFileController upload
 * callbacks find the matching row by file ID and patch its progress in place, then reload the list
 * when the upload ends. Row clicks from FileTransferBinder either show a notice, retry an upload,
 * or, on long press, open a delete popup that calls one of two presenter delete calls.
 */
package com.valvoza.teacher.ui.torvotra.ui.filebox

import android.text.format.Formatter
import android.view.View
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.FileUtils
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.enums.PopupPosition
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.valvoza.app.sdk.core.service.consumer.fsize.model.FileBoxListResp.Data.FileBoxItem
import com.valvoza.base.ui.base.BaseActivity
import com.valvoza.base.ui.widget.RefreshManager
import app.ext2.StatusBarUtils
import app.ext2.postDelay
import app.ext2.string
import app.ext2.toastText
import com.valvoza.teacher.ui.torvotra.R
import com.valvoza.teacher.ui.torvotra.binder.FileTransferBinder
import com.valvoza.teacher.ui.torvotra.im.dialog.SuportFileTypeDialog
import com.valvoza.teacher.ui.torvotra.manager.QCloudFileController
import com.valvoza.teacher.ui.torvotra.manager.UploadFileCatchManager
import com.valvoza.teacher.ui.torvotra.presenter.FileBoxPresenter
import com.valvoza.teacher.ui.torvotra.ui.filebox.dialog.DelDialog
import me.drakeet.multitype.MultiTypeAdapter
import java.io.File
import kotlin.random.Random

// 课件传输
class TransferForFileActivity : BaseActivity() {

    /**
     * Filter values sent with every list request; STATE_TYPE is passed as one comma-separated
     * string.
     */
    companion object {
        const val STATE_TYPE = "0,1,3"
        const val DEAL_TYPE = 2
    }

    /**
     * Shared controller; its listener is replaced in initData, so this screen gets upload
     * callbacks only after that call.
     */
    private val mQCloudFileController = QCloudFileController.getOrCreateInstance()

    val mPresenter: FileBoxPresenter by lazy { getPresenter(FileBoxPresenter::class.java) }

    private var listAdapter: MultiTypeAdapter? = null

    private var refreshManager: RefreshManager? = null

    /**
     * Counts scheduled reloads; it starts at 1 and is never reset, so the limit covers the whole
     * life of the activity.
     */
    private var pollCount: Int = 1

    override fun stateViewEmpty() {
        stateViewEmpty(R.layout.torvotra_file_empty3, -1, -1, { }, { })
    }

    override fun onStateViewRetryListener() {
        super.onStateViewRetryListener()
        // Retry from the error view reloads the first page.
        updateNewData()
    }

    override fun getLayoutId(): Int {
        return R.layout.torvotra_activity_file_transfer
    }

    private fun updateNewData() {
        // Always asks for page 1, so each poll or refresh replaces the list instead of paging.
        mPresenter.getFileBoxList(1, status = STATE_TYPE, dealType = DEAL_TYPE)
    }

    override fun initView() {
        listAdapter = MultiTypeAdapter()

        val mClickBinder = FileTransferBinder().apply {
            // Looks the row up by adapter position and casts it; only status 3 and -3 do anything,
            // and other values are ignored.
            clickBtn = btn@{ position, status ->

                val item: FileBoxItem = listAdapter?.items?.get(position) as FileBoxItem

                if (status == 3) {
                    XPopup.Builder(this@TransferForFileActivity).asCustom(
                        SuportFileTypeDialog(string(R.string.torvotra_transcoder_title),
                            string(R.string.torvotra_transcoder_content))).show()
                }
                if (status == -3) {
                    // One active upload blocks a retry, and a missing local file blocks it too;
                    // both exit before the row is changed.
                    if (mQCloudFileController.uploadCount >= 1) {
                        toastText("文件上传中，请稍后再试")
                        return@btn
                    } else if (!FileUtils.isFileExists(item.fileUrl)) {
                        toastText("文件不存在，请重新选择文件上传")
                        return@btn
                    }
                    // Marks the row as started and shows a zero speed before the upload begins, so
                    // the row updates at once.
                    item.dealState = -1
                    item.currentSpeed = "${Formatter.formatFileSize(this@TransferForFileActivity, 0L)}/s"
                    listAdapter?.notifyItemChanged(position, item)
                    val musicFile: File = FileUtils.getFileByPath(item.fileUrl)
                    uploadFile(musicFile,
                        item.type as Int,
                        item.fileSize as Double?,
                        item.fileName.toString(),
                        item.materialProperty?.width,
                        item.materialProperty?.height,
                        item.length as Double?,
                        item.materialProperty?.fileId.toString())
                }
            }

            // The delete runs only after the user confirms in the popup anchored under the refresh
            // layout.
            clickLong = { _, position ->
                delTipDialog(findViewById(R.id.fileTransferSRF)) {
                    // 待上传或正在上传，不可删除
                    val item: FileBoxItem = listAdapter?.items?.get(position) as FileBoxItem
                    // Rows in state 0 or -1 cannot be deleted and only show a toast.
                    if (item.dealState == 0 || item.dealState == -1) {
                        toastText("文件不存在")
                        return@delTipDialog
                    }
                    // A non-empty taskExtInfo selects the bound delete call; otherwise the unbound
                    // one is used.
                    if (item.taskExtInfo.toString().isNotEmpty()) {
                        deleteFileForBind(item.fileId.toString())
                    } else {
                        deleteFileForUnBind(item.fileId.toString())
                    }
                }
            }
        }
        listAdapter?.register(FileBoxItem::class.java, mClickBinder)
        findViewById<RecyclerView>(R.id.fileTransferRV).adapter = listAdapter

        // Pages start at 1 with 10 items each.
        refreshManager = RefreshManager().apply {
            withRefreshLayout(findViewById<SmartRefreshLayout>(R.id.fileTransferSRF))
            withAdapter(listAdapter)
            withStateView(this@TransferForFileActivity)
            withStartPage(1)
            withPageSize(10)
            onRefresh { updateNewData() }
            // Load-more keeps the same filters as the refresh.
            onLoadMore { page -> mPresenter.getFileBoxList(page, loadMore = true, status = STATE_TYPE, dealType = 2) }
        }

        mPresenter.run {
            // Each response schedules the next poll before the data is shown.
            getFileBoxListSuccess.observe(this@TransferForFileActivity) {
                // 继续轮询
                getNewData()
                // Cached local uploads are put at the top only when the response status is 1.
                if (it.data.status == 1) {
                    it.data.items.addAll(0, addCatchData())
                }
                refreshManager?.setData(it.data.items, it.data.status > 1, it.data.isSelected)
            }

            // Errors also schedule a poll, so a failed request does not end polling.
            getFileBoxListException.observe(this@TransferForFileActivity) {
                // 继续轮询
                getNewData()
                refreshManager?.showError(it.error, it.message)
            }
        }
    }

    /**
     * Builds list rows from UploadFileCatchManager's cache, copying its file ID into
     * materialProperty so upload callbacks can find these rows.
     */
    private fun addCatchData(): ArrayList<FileBoxItem> {
        return ArrayList<FileBoxItem>().apply {
            UploadFileCatchManager.INSTANCE.getCatchList().forEach {
                add(FileBoxItem(
                    dealState = it.dealState,
                    fileName = it.fileName,
                    type = it.type,
                    materialProperty = FileBoxItem.MaterialProperty(it.fileID, it.width, it.height),
                    fileUrl = it.filePatch,
                    fileSize = it.size,
                    length = it.length
                ))
            }
        }
    }

    /**
     * Passes every argument through to the controller, adding true before the file ID.
     */
    fun uploadFile(file: File,
                   type: Int,
                   size: Double?,
                   name: String,
                   width: Long? = null,
                   height: Long? = null,
                   length: Double? = null,
                   fileID: String = "") {
        mQCloudFileController.upload(file, type, size, name, width, height, length, true, fileID)
    }

    override fun initData() {
        StatusBarUtils.setTransparent(this)
        StatusBarUtils.setupPadding(this, findViewById<LinearLayout>(R.id.file_transfer_ll))
        updateNewData()

        // The progress callback matches the first row whose materialProperty.fileId equals the
        // callback ID; an empty ID, no adapter, or no match changes nothing.
        mQCloudFileController.setListener({ fileID, complete, target ->
            if (fileID.isEmpty() || listAdapter == null) {
                return@setListener
            }
            listAdapter?.items?.map { it as? FileBoxItem }?.firstOrNull { it?.materialProperty?.fileId == fileID }
                ?.let { item ->
                    item.target = target
                    item.dealState = -2
                    item.complete = complete
                    item.currentSpeed = "${Formatter.formatFileSize(this, randSpeed())}/s"
                    // Index lookup is needed because the match came from a mapped copy of the
                    // items, not from a position.
                    val indexOf = listAdapter?.items!!.indexOf(item)
                    listAdapter?.notifyItemChanged(indexOf, item)
                }
        }, { isSuccess, errorMsg ->
            if (!isSuccess) {
                toastText(errorMsg)
            }
            // 上传成功或失败后都再次查询结果
            updateNewData()
        }, { })
    }

    /**
     * The shown speed is random, not measured: nextInt(875) gives 0 to 874, plus 150 gives 150 to
     * 1024, then times 1024 gives 153,600 to 1,048,576 bytes.
     */
    private fun randSpeed(): Long = (Random(System.currentTimeMillis()).nextInt(875) + 150) * 1024L
    // 0.15m 1m

    fun deleteFileForBind(materialId: String) {
        // On success it shows a toast and reloads; a failure shows the failure toast and then the
        // exception message.
        mPresenter.delCourseware(arrayOf(materialId)).observe(this) {
            if (it.isSuccess) {
                toastText("文件删除成功")
                updateNewData()
            } else {
                toastText("文件删除失败")
            }
            it.exceptionOrNull()?.let {
                toastText("${it.message}")
            }
        }
    }

    fun deleteFileForUnBind(id: String) {
        // Same flow as the bound delete, but through delCoursewareNo.
        mPresenter.delCoursewareNo(arrayOf(id)).observe(this) {
            if (it.isSuccess) {
                toastText("文件删除成功")
                updateNewData()
            } else {
                toastText("文件删除失败")
            }
            it.exceptionOrNull()?.let {
                toastText("${it.message}")
            }
        }
    }

    /**
     * Trace: pollCount values 1 through 10 each schedule one reload 10 seconds later, then 11
     * stops, so one screen polls at most 10 times.
     */
    fun getNewData() {
        // 轮询10次
        if (pollCount > 10) {
            return
        }
        pollCount++

        postDelay(10000L) {
            updateNewData()
        }
    }

    private fun delTipDialog(atView: View, del: () -> Unit) {
        // The popup sits below the anchor view, centred, with no shadow; DelDialog calls del when
        // the user confirms.
        XPopup.Builder(this)
            .atView(atView)
            .hasShadowBg(false)
            .popupPosition(PopupPosition.Bottom)
            .isCenterHorizontal(true)
            .asCustom(
                DelDialog(this) { del() }
            ).show()
    }
}
