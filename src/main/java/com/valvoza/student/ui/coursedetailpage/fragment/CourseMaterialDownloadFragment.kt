/*
 * Shows a course's downloadable materials in a paged list and offers three actions for each item:
 * download, open in a browser, or copy the link. The host calls update with the resource
 * identifiers. These are stored in fields and reused by every request to the presenter. Results
 * arrive through two LiveData streams, which are observed once in initData and pushed into the
 * RefreshManager that feeds the adapter. An APM timing event is started in initData and ended by
 * either the success or the failure callback.
 */
package com.valvoza.student.ui.coursedetailpage.fragment

import android.content.Intent
import android.net.Uri
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ClipboardUtils
import com.lxj.xpopup.XPopup
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.valvoza.app.sdk.statistics.apm.ApmEvent
import com.valvoza.app.sdk.statistics.apm.XEApm
import com.valvoza.base.tools.exception.ExceptionHelper
import com.valvoza.base.tools.ext.*
import com.valvoza.base.ui.base.BaseLazyFragment
import com.valvoza.base.ui.base.BaseViewModel
import com.valvoza.base.ui.widget.RefreshManager
import com.valvoza.merchant.core.account.shop.UserShopManager
import com.valvoza.merchant.core.ext.buildReportParams
import com.valvoza.merchant.core.ext.showConfirmDialog
import com.valvoza.student.ui.coursedetailpage.R
import com.valvoza.student.ui.coursedetailpage.binder.CourseMaterialItemBinder
import com.valvoza.student.ui.coursedetailpage.dialog.MoreOperationDialog
import com.valvoza.student.ui.coursedetailpage.model.CourseMaterialItem
import com.valvoza.student.ui.coursedetailpage.presenter.CourseDetailPresenter
import com.valvoza.student.ui.downloadcoursedata.api.DownloadCourseDataApi
import com.valvoza.student.ui.downloadcoursedata.api.model.DownloadRequest
import me.drakeet.multitype.MultiTypeAdapter
import app.ext2.showToast

class CourseMaterialDownloadFragment : BaseLazyFragment() {

    /**
     * Created lazily and scoped to this fragment, so the ViewModel is obtained on first use and
     * lives as long as the fragment's ViewModelStore.
     */
    private val presenter by lazy {
        ViewModelProvider(this)
            .get(CourseDetailPresenter::class.java)
    }

    /**
     * These request parameters are set by update. A request made before update sends empty ids and
     * type -1.
     */
    private var resourceId: String = ""
    private var resourceType: Int = -1
    private var resourceSubId: String? = ""
    private var appId: String = ""
    /**
     * Assigned in initData. Reading it earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var materialDownloadAdapter: MultiTypeAdapter

    private var refreshHelper: RefreshManager? = null

    override fun getLayoutId(): Int {
        return R.layout.fragment_course_material_download
    }

    override fun initData() {
        super.initData()

        // The matching endEvent call is in both onMaterialsLoaded and onMaterialsFailed.
        XEApm.startEvent(ApmEvent.ANDROID_LOAD_COURSE_MATERIAL)

        val reportTv = requireView().findViewById<TextView>(R.id.materialComplaintTv)
        reportTv.setSafeClickListener {
            reportComplaint()
        }

        materialDownloadAdapter = MultiTypeAdapter()
        // One binder handles both the download tap and the title tap, so either opens the
        // operations dialog for the tapped item.
        CourseMaterialItemBinder().let { binder ->
            binder.setDownloadListener {
                showMoreOperationDialog(it)
            }
            binder.setTitleListener {
                showMoreOperationDialog(it)
            }
            materialDownloadAdapter.register(CourseMaterialItem::class.java, binder)
        }
        // Paging starts at page 1 with 10 items per page. Load-more calls requestMaterials again
        // with the stored fields.
        refreshHelper = RefreshManager().apply {
            setRefreshLayout(requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout))
            setAdapter(materialDownloadAdapter)
            setLifecycleOwner(this@CourseMaterialDownloadFragment)
            setStartPage(1)
            setPageSize(10)
            setOnLoadMore { requestMaterials() }
        }
        val recyclerView = requireView().findViewById<RecyclerView>(R.id.rv_material)
        recyclerView.setVerticalLinear()
        recyclerView.adapter = materialDownloadAdapter

        // Observers are registered last so that the adapter and refresh helper they write into
        // already exist.
        observeViewModel()
    }

    private fun observeViewModel() {
        presenter.materialsLiveData.observe(this) {
            onMaterialsLoaded(it)
        }
        presenter.materialsFailureLiveData.observe(this) {
            onMaterialsFailed(it)
        }
    }

    private fun onMaterialsLoaded(response: BaseViewModel.Success<List<CourseMaterialItem>>) {
        // The complaint label appears only after data arrives. stateViewEmpty hides it again.
        requireView().findViewById<TextView>(R.id.materialComplaintTv).show()
        // Passing hasMore lets the helper decide whether more pages can be loaded.
        refreshHelper?.setData(response.items, response.hasMore, true)
        XEApm.endEvent(ApmEvent.ANDROID_LOAD_COURSE_MATERIAL)
    }

    private fun onMaterialsFailed(error: BaseViewModel.Failure) {
        // Uses ExceptionHelper to turn the failure into the message the helper displays.
        refreshHelper?.showError(error.error, ExceptionHelper.toMessage(error))
        XEApm.endEvent(ApmEvent.ANDROID_LOAD_COURSE_MATERIAL)
    }

    private fun showMoreOperationDialog(material: CourseMaterialItem) {
        // With no attached activity, no dialog is shown.
        activity?.let {
            XPopup.Builder(it)
                .asCustom(MoreOperationDialog(it, material, {

                    // The first callback copies the material's fields into a DownloadRequest and
                    // hands it to the download API.
                    val request = DownloadRequest(
                        material.id,
                        material.type,
                        material.title,
                        material.subId,
                        material.url,
                        material.appId
                    )
                    startDownload(request)

                }, {

                    // The second callback asks for confirmation before leaving the app. Only the
                    // OK button opens the URL.
                    showConfirmDialog(
                        "即将离开示例课堂app\n在浏览器打开",
                        okText = "允许",
                        okClick = {
                            openUrl(material.url)
                        },
                        cancelText = "取消"
                    )

                }, {
                    // The third callback puts the URL on the clipboard and confirms this with a
                    // toast.
                    ClipboardUtils.copyText(material.url)
                    showToast("链接已复制，可粘贴至浏览器下载")
                })).show()
        }
    }

    private fun requestMaterials() {
        presenter.getCourseMaterial(appId, resourceSubId, resourceId, resourceType)
    }

    private fun openUrl(url: String) {
        // Returns without doing anything when the fragment is detached.
        val ctx = context ?: return
        val intent = Intent().apply {
            action = Intent.ACTION_VIEW
            data = Uri.parse(url)
        }
        // Checking for a handling activity first avoids ActivityNotFoundException when no browser
        // is installed. A toast is shown instead.
        if (intent.resolveActivity(ctx.packageManager) != null) {
            startActivity(intent)
        } else {
            showToast("请下载浏览器")
        }
    }

    private fun reportComplaint() {
        // The report and the shop id both use the shop manager's current app id, not the appId
        // field set by update.
        val reportParams = buildReportParams(
            UserShopManager.instance.getCurrentAppIdOrEmpty(),
            resourceId,
            resourceType
        )
        val shopId = UserShopManager.instance.getCurrentAppIdOrEmpty()
        DownloadCourseDataApi.sendComplaint(shopId, reportParams, "投诉")
    }

    private fun startDownload(request: DownloadRequest) {
        DownloadCourseDataApi.downloadCourse(
            request.id,
            request.subId,
            request.title,
            request.url,
            request.appId
        )
    }

    fun update(
        resourceId: String,
        resourceType: Int,
        resourceSubId: String? = "",
        appId: String
    ) {
        this.resourceId = resourceId
        this.resourceType = resourceType
        this.resourceSubId = resourceSubId
        this.appId = appId
        // A call made before the fragment is started waits until it reaches STARTED. Each call to
        // update launches its own request.
        lifecycleScope.launchWhenStarted {
            requestMaterials()
        }
    }

    override fun isStateViewDefaultLoading(): Boolean {
        return true
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onStateViewRetryListener() {
        super.onStateViewRetryListener()
        // Retrying from the error state resends the request with the stored parameters.
        requestMaterials()
    }

    override fun stateViewEmpty() {
        // Hides the complaint label that onMaterialsLoaded showed.
        super.stateViewEmpty(R.mipmap.icon_empty_order, "暂无相关资料")
        requireView().findViewById<TextView>(R.id.materialComplaintTv).hide()
    }
}
