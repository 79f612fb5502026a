/*
 * Shows the materials of one course section in a RecyclerView, fed by the view model's LiveData.
 * bindSection stores the section and asks the view model to load. The observer set up in init
 * trims the result to maxItems, optionally appends a complaint row, toggles the header and passes
 * the full list to onListChanged. Tapping a row opens a three-action popup, and tapping the header
 * opens the full dialog. Observers are tied to the activity's lifecycle, so release must be called
 * when the list goes away before the activity does.
 */
package com.valvoza.student.ui.course.material

import android.content.Intent
import android.net.Uri
import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ClipboardUtils
import com.blankj.utilcode.util.ConvertUtils
import com.lxj.xpopup.XPopup
import com.valvoza.app.sdk.course.section.CourseSection
import com.valvoza.base.tools.ext.*
import com.valvoza.base.ui.base.BaseViewModel
import com.valvoza.base.ui.xpopup.*
import com.valvoza.merchant.core.ext.*
import com.valvoza.student.ui.coursedetailpage.dialog.MoreOperationDialog
import com.valvoza.student.ui.coursedetailpage.model.CourseMaterialItem
import com.valvoza.student.ui.downloadcoursedata.api.DownloadCourseDataApi
import com.valvoza.student.ui.downloadcoursedata.api.model.DownloadItem
import me.drakeet.multitype.MultiTypeAdapter
import app.ext2.onClick
import app.ext2.setVisible
import app.ext2.showToast

/**
 * 课程配套资料列表
 *
 * @param activity FragmentActivity
 */
class CourseMaterialList(
    private val activity: FragmentActivity,
    private val presenter: CourseMaterialViewModel,
    sectionList: RecyclerView,
    private val headerView: View? = null,
    private val maxItems: Int = Integer.MAX_VALUE,
    private val showComplaint: Boolean = false,
    private val onListChanged: ((List<CourseMaterialItem>) -> Unit)? = null) {

    /**
     * 课程章
     */
    var section: CourseSection? = null
        /**
         * Stays null until bindSection runs; the complaint and dialog handlers return early while
         * it is null.
         */
        private set

    /**
     * 列表与失败的观察者，挂在 activity 上，release 时移除
     */
    private lateinit var materialsObserver: Observer<List<CourseMaterialItem>>
    private val failureObserver = Observer(::showFailure)

    init {
        // Holds both CourseMaterialItem rows and the String complaint marker; MultiTypeAdapter
        // picks a binder by each element's class, so any String here is drawn as the complaint
        // row.
        val listData = mutableListOf<Any>()
        val adapter = MultiTypeAdapter(listData)
        adapter.register(CourseMaterialItem::class.java, CourseMaterialItemBinder({ showMoreOptions(it) }))
        adapter.register(String::class.java, CourseMaterialComplaintBinder {
            openComplaintWeb()
        })
        sectionList.setLinearLayoutManager()
        sectionList.addSpacing(-1, ConvertUtils.dp2px(12f))
        sectionList.adapter = adapter
        headerView?.onClick {
            showDialog()
        }
        // onListChanged and header visibility see the full list, while the rows get at most
        // maxItems. For example, 5 materials with maxItems 3 shows 3 rows, keeps the header
        // visible and passes all 5 to the callback.
        materialsObserver = Observer {
            onListChanged?.invoke(it)
            headerView?.setVisible(it.isNotEmpty())
            listData.clear()
            listData.addAll(it.take(maxItems))
            if (showComplaint) {
                // The marker is added even when the list is empty, so with showComplaint the
                // complaint row appears with no materials.
                listData.add("complaint_tag")
            }
            adapter.notifyDataSetChanged()
        }
        // Both observers live until the activity is destroyed unless release removes them first.
        presenter.materials.observe(activity, materialsObserver)
        presenter.failure.observe(activity, failureObserver)
    }

    /**
     * 移除观察者：列表先于 activity 不再显示时调用（如弹窗关闭）
     */
    fun release() {
        presenter.materials.removeObserver(materialsObserver)
        presenter.failure.removeObserver(failureObserver)
    }

    /**
     * 请求失败
     */
    private fun showFailure(it: BaseViewModel.Failure) {
        showToast(it.content)
    }

    /**
     * 打开链接
     */
    private fun openUrl(url: String) {
        val intent = Intent()
        intent.action = "android.intent.action.VIEW"
        intent.data = Uri.parse(url)
        // resolveActivity returns null when no installed app handles VIEW for this URI, so
        // startActivity is only called when a handler exists; otherwise a toast asks the user to
        // get a browser.
        if (intent.resolveActivity(activity.packageManager) != null) {
            activity.startActivity(intent)
        } else {
            showToast("请下载浏览器")
        }
    }

    /**
     * 打开投诉页面
     */
    private fun openComplaintWeb() {
        if (section == null) return
        // The complaint address is built from the bound section's appId, resourceId and
        // resourceType and handed to startSectionDownload.
        val path = buildComplaintUrl(section!!.appId, section!!.resourceId,
                section!!.resourceType)
        DownloadCourseDataApi.startSectionDownload(section!!.appId, path, "")
    }

    /**
     * 下载单个文件
     */
    private fun downloadItem(item: DownloadItem) {
        DownloadCourseDataApi.startItemDownload(item.id, item.appId, item.type, item.url,
                item.size)
    }

    /**
     * 显示弹框
     */
    private fun showDialog() {
        if (section == null) return
        CourseMaterialDialog(activity, section!!).showCustomPopup()
    }

    /**
     * 三个点击事件
     */
    private fun showMoreOptions(item: CourseMaterialItem) {
        // The three callbacks are, in order, preview (download the item under the section's
        // appId), open in a browser after a confirm dialog (a null URL becomes empty), and copy
        // the link.
        XPopup.Builder(activity)
                .asCustom(MoreOperationDialog(activity, item, {
                    //预览
                    downloadItem(DownloadItem(item.resourceId, item.title, item.fileType, section!!.appId, item.fileUrl,
                            item.fileSize))
                }, {
                    //在浏览器打开
                    activity.showCommonDialog("即将离开示例课堂app\n在浏览器打开", content = "",
                            onConfirm = { openUrl(item.fileUrl.orEmpty()) }, cancelText = "")
                }, {
                    //复制链接
                    ClipboardUtils.copyText(item.fileUrl)
                    showToast("链接已复制，可粘贴至浏览器下载")
                }))
                .show()
    }

    /**
     * 更新课程章
     */
    fun bindSection(sectionData: CourseSection) {
        // The section is stored before loading starts, so handlers already use the new section
        // when results arrive.
        section = sectionData
        presenter.loadMaterials(sectionData.appId, sectionData.courseId,
                sectionData.resourceId, sectionData.resourceType)
    }
}
