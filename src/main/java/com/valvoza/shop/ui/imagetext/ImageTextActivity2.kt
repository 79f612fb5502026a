package com.valvoza.shop.ui.imagetext

import android.widget.FrameLayout
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import com.blankj.utilcode.util.u
import com.google.android.material.appbar.AppBarLayout
import com.lxj.xpopup.XPopup
import com.valvoza.app.sdk.core.service.consumer.mystudy.MyStudyApi
import com.valvoza.app.sdk.core.service.goods.GoodsReference
import com.valvoza.app.sdk.course.section.CourseSection
import com.valvoza.app.sdk.course.section.CourseTabSectionController
import com.valvoza.app.sdk.course.section.SectionController
import com.valvoza.app.sdk.playsource.DirectListListener
import com.valvoza.app.sdk.playsource.DirectListManager
import com.valvoza.app.sdk.playsource.model.DirectoryListItem
import com.valvoza.app.sdk.report.learn.ImageTextLearnRecordTracker
import com.valvoza.app.sdk.statistics.apm.ApmEvent
import com.valvoza.app.sdk.statistics.apm.XEApm
import com.valvoza.app.sdk.taskmanager.config.TaskConfig2
import com.valvoza.app.ui.common.api.CommonUIApi
import com.valvoza.app.ui.common.api.service.CourseMetadata
import com.valvoza.app.ui.common.api.service.JumpToCourseOptions
import com.valvoza.app.ui.common.api.service.analytics.AnalyticsTracker
import com.valvoza.base.statistics.StatisticsTracker
import com.valvoza.base.tools.app.initCatching
import com.valvoza.base.tools.coroutine.launchIo
import com.valvoza.base.tools.ext.initStatusBar
import app.ext2.onClick
import com.valvoza.base.ui.base.BaseActivity
import com.valvoza.base.ui.base.BaseViewModel
import com.valvoza.base.ui.xpopup.doOnDismiss
import com.valvoza.merchant.core.account.shop.UserShopManager
import com.valvoza.merchant.core.sensor.SensorTracker
import com.valvoza.merchant.core.ui.loading.hideLoading
import com.valvoza.merchant.core.ui.loading.showLoading
import com.valvoza.merchant.core.ui.media.DirectoryDialog
import com.valvoza.merchant.sdk.core.service.net.NetHelper
import com.valvoza.shop.sdk.core.base.ShopProductType
import com.valvoza.shop.ui.imagetext.components.ImageTextHeader
import com.valvoza.shop.ui.imagetext.model.ImageTextDetail
import com.valvoza.shop.ui.imagetext.presenter.ImageTextActivityViewModel
import com.valvoza.student.ui.course.api.CourseUIApi
import com.valvoza.student.ui.course.interaction.SubscriptionView
import com.valvoza.student.ui.fendevik.api.FendeVikApi
import com.valvoza.student.ui.fendevik.api.data.CommonParentInfo
import com.valvoza.student.ui.fendevik.api.data.CurrentInfo
import com.valvoza.student.ui.fendevik.api.data.ImageTextParentInfo

@TaskConfig2
class ImageTextActivity2 : BaseActivity() {

    override fun getLayoutResId(): Int = R.layout.activity_image_text

    private val viewModel: ImageTextActivityViewModel by lazy { ViewModelProvider(this)[ImageTextActivityViewModel::class.java] }
    private val header = ImageTextHeader()
    private var directoryDialog: DirectoryDialog? = null
    private var courseSectionController: SectionController? = null

    override fun initData() {
        initCatching {
            super.initData()
            initStatusBar()
            // Order matters: params must be parsed before tracking and the other steps read them.
            // Sections are built before loadDetail so courseSectionController exists when the
            // success result calls update.
            viewModel.parseArguments(this)
            trackPageEnter()
            initView()
            observeViewModel()
            initCourseSections()
            viewModel.loadDetail()
            viewModel.params.let { detail ->
                if (detail.showSubscription == true) {
                    // With no signed-in user the id is passed as an empty string, not null.
                    findViewById<SubscriptionView>(R.id.subscription_view)
                        .bind(UserShopManager.currentCUserId ?: "", detail.appId, detail.courseType, detail.productId, 1)
                }
                // The directory is fetched only for course-type products. A null productType
                // counts as not a course, so nothing is loaded.
                if (detail.productType?.let { productType -> ShopProductType.isCourseType(productType) } == true) {
                    viewModel.loadDirectory(detail.appId, UserShopManager.currentCUserId ?: "", detail.courseId ?: "", detail.courseType)
                }
            }
        }
    }

    /**
     * Retry reloads only the detail. The directory request from initData is not repeated.
     */
    override fun onStateViewRetryListener() {
        super.onStateViewRetryListener()
        viewModel.loadDetail()
    }

    private fun observeViewModel() {
        viewModel.successLiveData.observe(this) { handleContentSuccess(it) }
        viewModel.failureLiveData.observe(this) { handleLoadFailure(it) }

        val resId = viewModel.params.courseId
        // Pages arrive through a listener keyed by courseId. While the dialog is closed,
        // directoryDialog is null and loaded pages are dropped.
        DirectListManager.registerListener(object : DirectListListener(resId) {
            override fun onLoaded(items: List<DirectoryListItem>, hasMore: Boolean, isReverse: Boolean?, end: Boolean?) {
                // hasMore pages go above the current list and the rest are appended below.
                // isReverse and end count as false when null.
                if (hasMore) {
                    directoryDialog?.addTopItems(items, isReverse == true)
                } else {
                    directoryDialog?.addBottomItems(items, end == true)
                }
            }
        })
    }

    private fun initView() {
        header.attach(this)
        // Tapping the title expands the collapsed app bar and scrolls the section tabs back to the
        // top.
        findViewById<TextView>(R.id.title_bar_title).onClick {
            findViewById<AppBarLayout>(R.id.appBarLayout).setExpanded(true, true)
            courseSectionController?.scrollToTop()
        }
    }

    private fun initCourseSections() {
        val provider = CourseUIApi.detailProvider()
        val bottomBar = provider?.createBottomBar(
            this,
            findViewById<FrameLayout>(R.id.course_bottom_bar_container)
        )?.also { bar ->
            bar.setOnShareClick {
                AnalyticsTracker.trackClick("C#h5#image#image_info", "分享")
                viewModel.share(this)
            }
            // Shows the directory button only for course-type products, matching the load
            // condition in initData.
            bar.setDirectoryVisible(viewModel.params.productType?.let { ShopProductType.isCourseType(it) } ?: false)
            bar.setOnDirectoryClick {
                AnalyticsTracker.trackClick("C#h5#image#image_info", "目录")
                showDirectListDialog()
            }
        }
        courseSectionController = CourseTabSectionController(
            activity = this,
            tabLayout = findViewById(R.id.tab_layout),
            sectionContainer = findViewById(R.id.course_section_container),
            scrollView = findViewById(R.id.course_section_scroll_view),
            appBarLayout = findViewById(R.id.appBarLayout),
            sections = provider?.createSections(bottomBar)
        ) {
            AnalyticsTracker.trackClick("C#h5#image#image_info", it)
        }
    }

    private fun saveLastInfo(detail: ImageTextDetail) {
        // Runs off the main thread because the title fallback may call MyStudyApi.
        launchIo {
            val presenter = viewModel.params
            // An empty or null productTitle falls back to a lookup by id. An empty courseId uses
            // parentCourseId, but a null courseId sends "".
            val title = presenter.productTitle.takeUnless {
                it.isNullOrEmpty()
            } ?: MyStudyApi.getCourseTitleById(
                UserShopManager.currentAppId ?: "",
                UserShopManager.currentCUserId ?: "",
                presenter.courseId?.ifEmpty { presenter.parentCourseId } ?: ""
            )
            FendeVikApi.saveFendeVik(
                current = CurrentInfo(
                    courseId = detail.shop.appId,
                    c_user_id = UserShopManager.currentCUserId ?: "",
                    course_type = presenter.courseType,
                    r_type = 1,
                    res_id = detail.resId,
                    public_type = detail.publicType,
                    product_id = presenter.productId,
                    product_title = title
                ),
                parent = ImageTextParentInfo(
                    CommonParentInfo(
                        product_title = title,
                        product_type = presenter.productType,
                        course_id = presenter.courseId,
                    )
                )
            )
        }
    }

    private fun showDirectListDialog() {
        val courseId = viewModel.params.courseId
        // Without a loaded directory for this course the dialog is not shown at all.
        val list = DirectListManager.getDirectory(courseId ?: "")?.items ?: return

        val loadMore: () -> Unit = {
            DirectListManager.loadMore(courseId ?: "")
        }
        val refresh: () -> Unit = {
            DirectListManager.refresh(courseId ?: "")
        }
        val onItemClick: (Int) -> Unit = { targetIndex ->
            DirectListManager.getItem(targetIndex, courseId ?: "")?.also {
                // Items with resType 1 match the r_type 1 this page reports for itself, so they
                // load in place. Any other type opens another page and finishes this one.
                if (it.resType != 1) {
                    CommonUIApi.courseJumpService()?.jumpToCourse(
                        this,
                        CourseMetadata(
                            viewModel.params.appId,
                            viewModel.params.productId,
                            UserShopManager.currentCUserId,
                            it.resId,
                            it.resType,
                            it.title,
                            null,
                            it.subCourseId,
                            null,
                            it.courseId,
                            50,
                            null,
                            jump_url = it.jumpUrl,
                        ),
                        op = JumpToCourseOptions(isDirectList = true),
                        preNotifyPlayJump = {
                            this.finish()
                        },
                    )
                } else {
                    // The loading indicator is hidden again by handleContentSuccess or
                    // handleLoadFailure.
                    showLoading()
                    viewModel.switchResource(it.resId)
                }
            }
        }
        // Highlights the item set by handleContentSuccess, or nothing ("") if none is set.
        val currentResId = DirectListManager.getCurrentItem(courseId ?: "")?.resId ?: ""
        directoryDialog = DirectoryDialog(this, list, null, loadMore, refresh, onItemClick, currentResId, null) { }
        // The dismiss hook clears directoryDialog, so later listener callbacks stop updating a
        // closed dialog.
        XPopup.Builder(this)
            .maxHeight(u.w(580))
            .enableDrag(false)
            .hasShadowBg(true)
            .apply { doOnDismiss { directoryDialog = null } }
            .asCustom(directoryDialog)
            .show()
    }

    private fun trackPageEnter() {
        StatisticsTracker.onEvent("enter_imageTextDetailPage")
        StatisticsTracker.onEvent("enter_course_detail", "type" to "imagetext")
        SensorTracker.registerPage(
            "page_id" to "C#app#image#image_info"
        )
        AnalyticsTracker.trackPageView("C#h5#image#image_info", refer = GoodsReference(
            shopId = viewModel.params.courseType,
            productType = 1,
            productId = viewModel.params.courseId,
            shopType = viewModel.params.productType
        ))
    }

    private fun handleContentSuccess(state: BaseViewModel.Success) {
        hideLoading()
        // Success data is assumed to be ImageTextDetail. Any other type throws here.
        val result = state.data as ImageTextDetail
        header.bind(this, result)
        val presenter = viewModel.params
        courseSectionController?.update(
            CourseSection(
                courseId = UserShopManager.currentAppId ?: result.shop.appId,
                productId = presenter.productId,
                course_type = presenter.courseType,
                r_type = 1,
                c_user_id = UserShopManager.currentCUserId,
                resId = result.resId,
                product_type = result.productType,
                update_time = result.updateTime,
            )
        )
        // Switches the state view to the content only after the header and sections are bound.
        stateViewContent()

        //详情页打点
        ImageTextLearnRecordTracker(
            context = this,
            appId = presenter.appId,
            cUserId = NetHelper.userId(),
            course_id = presenter.productId,
            course_type = presenter.courseType,
            product_id = presenter.courseId,
            product_type = presenter.productType,
            resourceId = result.recordResId,
            source = result.source,
        ).start()


        result.integration?.also { integration ->
            viewModel.updateIntegration(integration)
        }

        // Records this resource as the directory's current item, so the dialog can highlight it.
        // This happens on each switchResource result too.
        if (viewModel.params.productType?.let { ShopProductType.isCourseType(it) } == true) {
            DirectListManager.setCurrentItem(
                DirectoryListItem(
                    viewModel.params.appId,
                    UserShopManager.currentCUserId ?: "",
                    viewModel.params.productId ?: "",
                    viewModel.params.courseType,
                    1,
                    result.resId ?: "",
                    viewModel.params.courseId ?: "",
                    viewModel.params.parentCourseId ?: "",
                    "",
                    "",
                    "1",
                    false,
                    false,
                    0L,
                    0,
                    true,
                    false,
                    false,
                    "",
                    "",
                    0,
                    "",
                    false
                )
            )
        }

        XEApm.report(ApmEvent.ANDROID_ENTER_IMAGE_TEXT)
        // Saving last-learn info happens after every successful load, including resources switched
        // from the directory.
        saveLastInfo(result)
    }

    private fun handleLoadFailure(state: BaseViewModel.Failure) {
        hideLoading()
        // Ban errors are recognised only by their exact message text. They close the page and show
        // a tip instead of the error view, and do not report the APM event.
        if (state.content == "获取资源封禁信息出错" || state.content == "资源被封禁") {
            finish()
            CommonUIApi.showResourceBannedTip()
        } else {
            stateViewError(state.code, state.content)
            XEApm.report(ApmEvent.ANDROID_ENTER_IMAGE_TEXT)
        }
    }

}
