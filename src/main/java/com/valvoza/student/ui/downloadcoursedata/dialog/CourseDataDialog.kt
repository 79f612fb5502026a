/*
 * Bottom popup that lists course materials in a vertical RecyclerView, one row per item with a
 * type icon, title and size. Tapping a row opens the material and then notifies the optional
 * listener. Tapping the download icon downloads the item's URL. The title bar's back action
 * dismisses the popup, and its right action opens a complaint page built from appId, resourceId
 * and resourceType.
 */
package com.valvoza.student.ui.downloadcoursedata.dialog

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.view.View
import androidx.annotation.IdRes
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lxj.xpopup.core.BottomPopupView
import com.valvoza.base.tools.unit.format
import com.valvoza.base.tools.unit.normalize
import com.valvoza.base.ui.widget.TitleBar
import com.valvoza.merchant.core.ext.buildComplaintUrl
import com.valvoza.student.ui.downloadcoursedata.R
import com.valvoza.student.ui.coursedetailpage.model.CourseMaterialItem
import com.valvoza.student.ui.downloadcoursedata.downloadCourseData
import com.valvoza.student.ui.downloadcoursedata.openCourseData
import com.valvoza.student.ui.downloadcoursedata.web.ComplaintWebActivity

@SuppressLint("ViewConstructor")
class CourseDataDialog(
    context: Context,
    private val courseDataList: List<CourseMaterialItem>,
    private val itemClickListener: ((item: CourseMaterialItem) -> Unit)? = null,
    private val appId: String,
    private val resourceId: String,
    private val resourceType: Int = -1
) : BottomPopupView(context) {
    /**
     * Maps a view id to its view; findViewCached fills it on demand.
     */
    private val viewCache: MutableMap<Int, View> = mutableMapOf()

    private fun View.findViewCached(@IdRes id: Int): View? {
        return viewCache.getOrPut(id) {
            // The non-local return leaves findViewCached with null before getOrPut can store
            // anything, so a missing id is searched again on the next call.
            findViewById<View>(id) ?: return null
        }
    }

    /**
     * Matches raw codes, not DataType; 4 and 10 get their own icons, while any other unlisted
     * code, such as 5 or 11 (TXT), gets the generic icon.
     */
    private fun getResByType(dataType: Int): Int {
        return when (dataType) {
            1 -> R.mipmap.ic_data_img

            2 -> R.mipmap.ic_data_audio

            3 -> R.mipmap.ic_data_video

            4 -> R.mipmap.ic_data_type_4

            6 -> R.mipmap.ic_data_word

            7 -> R.mipmap.ic_data_ppt

            8 -> R.mipmap.ic_data_excel

            9 -> R.mipmap.ic_data_pdf

            10 -> R.mipmap.ic_data_type_10

            else -> R.mipmap.ic_data_other
        }
    }

    override fun getImplLayoutId() = R.layout.dialog_course_data

    private fun BaseViewHolder.bindData(item: CourseMaterialItem) {
        setImageResource(R.id.iv_data_type, getResByType(item.fileType))
        setText(R.id.tv_data_name, item.title)
        setText(R.id.tv_data_size, item.fileSize.toDouble().normalize().format(2))
        // Registers iv_download as a child-click target, so its taps reach the item-child listener
        // below rather than the row listener.
        addOnClickListener(R.id.iv_download)
    }

    private fun handleItem(item: CourseMaterialItem) {
        // The cast requires the dialog to be built with an Activity context; any other context
        // throws ClassCastException.
        openCourseData(context as Activity, item.fileType, item.title, item.resourceId, item.fileUrl)
    }

    private fun handleComplaint() {
        ComplaintWebActivity.launch(
            context,
            appId,
            buildComplaintUrl(appId, resourceId, resourceType),
            "投诉"
        )
    }

    override fun onCreate() {
        super.onCreate()

        findViewCached(R.id.title_bar).let {
            // The layout must provide a TitleBar under this id; the non-null cast fails otherwise.
            it as TitleBar
            it.setOnTitleBarListener(object : TitleBar.OnTitleBarListener {
                override fun onBackClick() {
                    dismiss()
                }

                override fun onRightClick() {
                    handleComplaint()
                }
            })
        }

        findViewCached(R.id.rv_course_data).let {
            it as RecyclerView
            it.layoutManager = LinearLayoutManager(
                context, LinearLayoutManager.VERTICAL, false)

            val adapter = object : BaseQuickAdapter<CourseMaterialItem, BaseViewHolder>(R.layout.item_course_data) {
                override fun convert(helper: BaseViewHolder, item: CourseMaterialItem?) {
                    item?.run {
                        helper.bindData(this)
                    }
                }
            }.apply {
                // Opens the item first, then calls the caller's listener if one was passed.
                setOnItemClickListener { adapter, _, position ->
                    val item = adapter.getItem(position) as? CourseMaterialItem
                    item?.run {
                        handleItem(this)
                        itemClickListener?.invoke(this)
                    }
                }
                setOnItemChildClickListener { adapter, view, position ->
                    if (view.id == R.id.iv_download) {
                        val item = adapter.getItem(position) as? CourseMaterialItem
                        item?.run {
                            downloadCourseData(context, this.fileUrl)
                        }
                    }
                }
                // Loads the constructor list before the adapter is attached to the RecyclerView.
                setNewData(courseDataList)
            }
            it.adapter = adapter
        }
    }
}
