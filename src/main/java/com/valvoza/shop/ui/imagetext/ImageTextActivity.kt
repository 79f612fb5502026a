/*
 * Shows one image-text resource's detail page, loading it through ImageTextActivityViewModel and
 * rendering the header, rich text and course sections. initData registers the observers and builds
 * the section controller before it requests details, so each result finds its handlers in place. A
 * success flows through detailLiveData to handleContentSuccess, which binds views, reports a learn
 * record and saves the last-viewed info; failures go to handleLoadFailure. For shop-new-type
 * products a directory dialog pages through the course list via DirectListManager. A resType 1
 * item reloads this page in place, and any other item routes away and finishes this activity.
 */
package com.valvoza.shop.ui.imagetext

import android.widget.FrameLayout
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import com.google.android.material.appbar.AppBarLayout
import com.lxj.xpopup.XPopup
import com.valvoza.app.sdk.core.service.consumer.mystudy.MyStudyApi
import com.valvoza.app.sdk.core.service.goods.GoodsReference
import com.valvoza.app.sdk.course.section.CourseSection
import com.valvoza.app.sdk.course.section.CourseTabSectionController
import com.valvoza.app.sdk.playsource.DirectListListener
import com.valvoza.app.sdk.playsource.DirectListManager
import com.valvoza.app.sdk.playsource.model.DirectoryListItem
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
import app.ext2.initStatusBar
import app.ext2.showToast
import ui.dp2px
import app.ext2.onClick
import com.valvoza.base.ui.base.BaseActivity
import com.valvoza.base.ui.base.BaseViewModel
import com.valvoza.merchant.core.account.shop.UserShopManager
import com.valvoza.merchant.core.sensor.SensorTracker
import com.valvoza.merchant.core.ui.loading.hideLoading
import com.valvoza.merchant.core.ui.loading.showLoading
import com.valvoza.merchant.core.ui.media.DirectoryDialog
import app.sdk.learn.reportLearn
import com.valvoza.shop.sdk.core.base.isShopNewType
import com.valvoza.shop.ui.imagetext.components.ImageTextHeader
import com.valvoza.shop.ui.imagetext.model.ImageTextDetail
import com.valvoza.shop.ui.imagetext.presenter.ImageTextActivityViewModel
import com.valvoza.student.ui.course.api.CourseUIApi
import com.valvoza.student.ui.course.interaction.SubscriptionView
import com.valvoza.student.ui.fendevik.api.FendeVikApi
import com.valvoza.student.ui.fendevik.api.data.CurrentInfo
import com.valvoza.student.ui.web.utils.CourseRichTextHelper

@TaskConfig2
class ImageTextActivity : BaseActivity() {

    override fun getLayoutResId(): Int = R.layout.activity_image_text

    /**
     * Obtained through ViewModelProvider, so it is scoped to this activity and is created on first
     * access.
     */
    private val viewModel: ImageTextActivityViewModel by lazy { ViewModelProvider(this)[ImageTextActivityViewModel::class.java] }
    /**
     * initView binds its views, and bindDetails fills them on each successful load.
     */
    private val header = ImageTextHeader()
    /**
     * Non-null only while the dialog is shown; the dismiss callback clears it, and the listener's
     * safe calls drop directory pages that arrive while it is closed.
     */
    private var directoryDialog: DirectoryDialog? = null
    /**
     * Created in initCourseSections; the title click and the success handler reach it through safe
     * calls.
     */
    private var courseSectionController: CourseTabSectionController? = null
    // The course's rich text, above the sections; one helper, so a resource switched from the directory replaces it.
    private val richText by lazy { CourseRichTextHelper(findViewById(R.id.webLayout), this) }

    override fun initData() {
        initCatching {
            super.initData()
            initStatusBar(this)
            // Called before any read of resourceSpec in this method and in the helpers below it.
            viewModel.initFromActivity(this)
            trackPageEnter()
            observeViewModel()
            // Built before loadDetails so that a success can hand section data to an existing
            // controller.
            initCourseSections()
            viewModel.loadDetails()
            viewModel.resourceSpec.let { detail ->
                if (detail.showSubscription == true) {
                    // A missing user id is passed as an empty string.
                    findViewById<SubscriptionView>(R.id.subscription_view)
                        .bind(UserShopManager.currentCUserId ?: "", detail.appId, detail.resourceId, detail.productId, 1)
                }
                if (detail.productType?.isShopNewType() == true) {
                    // Marks this resource as the directory's current item before details arrive,
                    // so its title is empty unless a detail is already loaded.
                    DirectListManager.playItem(currentDirectoryItem(detail.resourceId))
                }
            }
        }
    }

    override fun onStateViewRetryListener() {
        super.onStateViewRetryListener()
        // Reloads with no argument, unlike a directory click, which passes the chosen resId.
        viewModel.loadDetails()
    }

    private fun observeViewModel() {
        viewModel.detailLiveData.observe(this) { handleContentSuccess(it) }
        viewModel.failureLiveData.observe(this) { handleLoadFailure(it) }

        val resId = viewModel.resourceSpec.courseId
        // The listener is keyed by courseId, which can be null here.
        DirectListManager.addListener(object : DirectListListener(resId) {
            override fun onListUpdated(items: List<DirectoryListItem>, isPrevious: Boolean, hasPrevious: Boolean?, hasNext: Boolean?) {
                // Previous pages go above the current list and the rest are appended below.
                // hasNext counts as true when null.
                if (isPrevious) {
                    // The second argument is true only when hasNext is explicitly false.
                    directoryDialog?.appendItems(items.toMutableList(), hasNext == false)
                } else {
                    directoryDialog?.addBottomItems(items, hasNext == false)
                }
            }
        })
    }

    override fun initView() {
        header.initView(this)
        // A title tap expands the app bar with animation and scrolls the sections back to the top.
        findViewById<TextView>(R.id.title_bar_title).onClick {
            findViewById<AppBarLayout>(R.id.appBarLayout).setExpanded(true, true)
            courseSectionController?.scrollToTop()
        }
    }

    private fun initCourseSections() {
        // With no provider there is no bottom bar, and the controller receives a null section
        // list.
        val provider = CourseUIApi.detailProvider()
        val bottomBar = provider?.createBottomBar(
            this,
            findViewById<FrameLayout>(R.id.course_bottom_bar_container)
        )?.also { bar ->
            bar.setOnShareClickListener {
                AnalyticsTracker.trackClick("C#h5#image#image_info", "分享")
                viewModel.shareResource(this)
            }
            // The catalog button is hidden when productType is null or not a shop-new type.
            bar.setCatalogVisible(viewModel.resourceSpec.productType?.isShopNewType() ?: false)
            bar.setOnCatalogClickListener {
                AnalyticsTracker.trackClick("C#h5#image#image_info", "目录")
                showDirectListDialog()
            }
        }
        // The trailing lambda's argument is tracked as the click label on this page's id.
        courseSectionController = CourseTabSectionController(
            activity = this,
            commonTabLayout = findViewById(R.id.tab_layout),
            sectionContainer = findViewById(R.id.course_section_container),
            scrollContainer = findViewById(R.id.course_section_scroll_view),
            appBarLayout = findViewById(R.id.appBarLayout),
            list = provider?.createSections(bottomBar)
        ) {
            AnalyticsTracker.trackClick("C#h5#image#image_info", it)
        }
    }

    private fun saveLastInfo(detail: ImageTextDetail) {
        // The title lookup and the save both run inside launchIo, after the views are already
        // bound.
        launchIo {
            val presenter = viewModel.resourceSpec
            // Uses productTitle when it is non-empty, otherwise looks the title up by course id.
            // An empty courseId falls back to parentCourseId, but a null courseId yields ""
            // without that fallback.
            val title = presenter.productTitle.takeUnless {
                it.isNullOrEmpty()
            } ?: MyStudyApi.getCourseTitleById(
                UserShopManager.currentAppId ?: "",
                UserShopManager.currentCUserId ?: "",
                presenter.courseId?.ifEmpty { presenter.parentCourseId } ?: ""
            )
            FendeVikApi.saveCurrentInfo(
                CurrentInfo(
                    appId = detail.shop.appId,
                    cUserId = UserShopManager.currentCUserId ?: "",
                    resourceId = detail.resId ?: presenter.resourceId,
                    resourceType = 1,
                    resourceTitle = detail.title,
                    resourceImg = detail.coverUrl,
                    contentAppId = presenter.contentAppId,
                    parentTitle = title
                ),
                null
            )
        }
    }

    private fun showDirectListDialog() {
        val courseId = viewModel.resourceSpec.courseId
        // Without a root list for the course, the dialog is not opened and nothing is shown.
        val list = DirectListManager.findRootResSource(courseId ?: "")?.items ?: return

        val loadMore: () -> Unit = {
            DirectListManager.tryLoadNextPage(courseId ?: "")
        }
        val refresh: () -> Unit = {
            DirectListManager.tryLoadPrePage(courseId ?: "")
        }
        // resType 1 items reload this page in place under a loading indicator; other types are
        // routed to the course page, which finishes this activity when done.
        val onItemClick: (Int) -> Unit = { targetIndex ->
            DirectListManager.getItemAt(targetIndex, courseId ?: "")?.also {
                if (it.resType != 1) {
                    CommonUIApi.router?.jumpToCourse(
                        this,
                        CourseMetadata(
                            viewModel.resourceSpec.appId,
                            viewModel.resourceSpec.productId,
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
                            jumpUrl = it.jumpUrl,
                        ),
                        JumpToCourseOptions(isProListJump = true),
                        onDone = {
                            this.finish()
                        },
                    )
                } else {
                    showLoading()
                    // Updated before loading so that later resourceSpec reads, such as
                    // saveLastInfo's fallback, use the chosen resource.
                    viewModel.updateResourceId(it.resId)
                    viewModel.loadDetails(it.resId)
                }
            }
        }
        // Empty when the directory has no current item for this course.
        val currentResId = DirectListManager.findCourseItem(courseId ?: "")?.resId ?: ""
        // The dismiss callback nulls the field, so a reopened dialog starts fresh.
        directoryDialog = DirectoryDialog(this, list, { directoryDialog = null }, loadMore, refresh, onItemClick, currentResId, null) { }
        // The height cap is 580 dp, converted to pixels.
        XPopup.Builder(this)
            .maxHeight(dp2px(580))
            .enableDrag(false)
            .hasShadowBg(true)
            .asCustom(directoryDialog)
            .show()
    }

    private fun trackPageEnter() {
        StatisticsTracker.onEvent("enter_imageTextDetailPage")
        StatisticsTracker.track("enter_course_detail", "type" to "imagetext")
        SensorTracker.trackPage(
            this, "page_id" to "C#app#image#image_info"
        )
        AnalyticsTracker.trackPageView("C#h5#image#image_info", refer = GoodsReference(
            resourceId = viewModel.resourceSpec.resourceId,
            resourceType = 1,
            productId = viewModel.resourceSpec.courseId,
            productType = viewModel.resourceSpec.productType ?: 0
        ).toString())
    }

    private fun handleContentSuccess(state: BaseViewModel.Success<ImageTextDetail>) {
        // Clears any indicator shown by a directory click before the new content is bound.
        hideLoading()
        val result = state.data
        header.bindDetails(this, result)
        // A null rich text loads as an empty string.
        richText.loadContent(result.richText.orEmpty())
        val presenter = viewModel.resourceSpec
        courseSectionController?.onSectionDataChanged(
            CourseSection(
                courseId = UserShopManager.currentAppId ?: result.shop.appId,
                productId = presenter.productId,
                course_type = presenter.courseType,
                r_type = 1,
                c_user_id = UserShopManager.currentCUserId,
                resId = result.resId,
                product_type = presenter.productType,
                update_time = null,
            )
        )
        // The content state is shown only after the header, rich text and sections are bound.
        stateViewContent()

        //详情页打点: the page's visit, as an image-text learn record
        reportLearn(
            appId = presenter.appId,
            parentId = presenter.courseId,
            resourceId = result.resId ?: presenter.resourceId,
            extraInfo = presenter.contentAppId,
            progress = 100,
            isFirst = true,
            isFinished = true,
            duration = 0,
            totalDuration = 0,
        )

        if (viewModel.resourceSpec.productType?.isShopNewType() == true) {
            // Unlike initData, this uses the loaded resId or an empty string, and by now the
            // detail title is available.
            DirectListManager.playItem(currentDirectoryItem(result.resId ?: ""))
        }

        // Also tracked for a non-ban failure, so the event marks an attempt to enter rather than
        // only a success.
        XEApm.track(ApmEvent.ANDROID_ENTER_IMAGE_TEXT)
        saveLastInfo(result)
    }

    /** This resource as an item of its course's directory (the directory's current item). */
    private fun currentDirectoryItem(resId: String) = DirectoryListItem(
        viewModel.resourceSpec.appId,
        UserShopManager.currentCUserId ?: "",
        viewModel.resourceSpec.productId ?: "",
        resId,
        1,
        viewModel.detailLiveData.value?.data?.title ?: "",
        viewModel.resourceSpec.courseId ?: "",
        viewModel.resourceSpec.parentCourseId ?: "",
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

    private fun handleLoadFailure(state: BaseViewModel.Failure) {
        hideLoading()
        // Only these two exact messages close the page; the toast comes after finish, and no APM
        // event is tracked.
        if (state.content == "获取资源封禁信息出错" || state.content == "资源被封禁") {
            finish()
            showToast(state.content)
        } else {
            // The error state's retry goes back through onStateViewRetryListener, which reloads
            // the details.
            stateViewError(state.code, state.content)
            XEApm.track(ApmEvent.ANDROID_ENTER_IMAGE_TEXT)
        }
    }

}
