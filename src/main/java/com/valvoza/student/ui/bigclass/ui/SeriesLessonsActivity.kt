/*
 * Shows the detail page of a series class: a collapsing header filled from a DetailBean and a
 * two-tab pager below it. initData runs the setup in order: it reads the ids and hands them to the
 * presenter, builds the pager, registers listeners and LiveData observers, and then wires
 * presenter callbacks back to this activity. The presenter does the loading. Its detail and
 * failure LiveData drive setResultData or errShow, and its callbacks expand the header, adjust the
 * lesson count, end loading and retry. Detail is requested again on every onResume, and the
 * isSuccess flag decides whether finishPage may swap the error view for content.
 */
package com.valvoza.student.ui.bigclass.ui

import android.annotation.SuppressLint
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.viewpager.widget.ViewPager
import com.google.android.material.appbar.AppBarLayout
import app.ext2.color
import app.ext2.statusBarHeight
import app.ext2.Event
import app.ext2.argument as activityArgument
import com.valvoza.base.tools.ext.bind
import ui.dp2px
import app.ext2.hide
import app.ext2.loadImage
import app.ext2.setBold
import app.ext2.setClickListener
import app.ext2.setToolbarPadding
import app.ext2.setTopMargin
import app.ext2.setTransparent
import app.ext2.visible
import com.valvoza.base.ui.base.BaseActivity
import com.valvoza.base.ui.base.BaseViewModel
import app.popup.filter.FilterProvider
import com.valvoza.merchant.core.ui.share.CourseShareUtils
import app.account.store.AccountManager
import com.valvoza.merchant.core.account.shop.UserShopManager
import app.analytics.trackViewPage
import com.valvoza.student.ui.bigclass.R
import app.bigclass.switchmap.board.FloatLayoutProvider
import com.valvoza.student.ui.bigclass.manager.LiveClassListController
import com.valvoza.student.ui.bigclass.model.DetailBean
import com.valvoza.student.ui.bigclass.presenter.LessonsPresenter
import com.valvoza.student.ui.bigclass.view.AppBarStateChangeListener
import kotlinx.android.synthetic.main.bigclass_activity_series_lesson.*
import org.jetbrains.anko.textColor
import org.jetbrains.anko.textResource

class SeriesLessonsActivity : BaseActivity(), FloatLayoutProvider, FilterProvider {
    /**
     * The three ids default to an empty string when the argument is missing, so the presenter and
     * requests always receive non-null values.
     */
    var appid = ""
    var classid = ""
    var lessonid = ""

    private val presenter: LessonsPresenter by lazy { ViewModelProviders.of(this).get(LessonsPresenter::class.java) }

    private val listController: LiveClassListController by lazy { LiveClassListController(this) }

    /**
     * Holds the last loaded detail. The share button and setCoursesNumber do nothing while it is
     * null.
     */
    var saveData: DetailBean? = null

    /**
     * This is true after a detail result and false after a failure. finishPage reads it so that a
     * later finish callback does not hide an error view that is showing.
     */
    private var isSuccess: Boolean = true

    private fun initParameter() {
        appid = activityArgument<String>(PARAM_APP_ID) ?: ""
        classid = activityArgument<String>(PARAM_CLASS_ID) ?: ""
        lessonid = activityArgument<String>(PARAM_LESSON_ID) ?: ""

        // The presenter must get the ids before any request is made. initData therefore calls this
        // before initListener and the callbacks.
        presenter.setAppId(appid)
        presenter.setClassId(classid)
        presenter.setLessonId(lessonid)
    }

    @SuppressLint("ResourceAsColor", "SetTextI18n")
    private fun initViewPager() {
        // Swiping between tabs is turned off, so pages change only through tab clicks.
        vp_series_lesson.setSwipeable(false)

        val fragments = mapOf(
            "课程表" to CourseFragment(),
            "详情" to CourseDetailFragment()
        )
        // The pages are bound in the map's insertion order, and setViewPager uses the map keys in
        // the same order. Titles and fragments therefore line up by index.
        vp_series_lesson.bind(supportFragmentManager, *fragments.values.toTypedArray())
        vp_series_lesson.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {

            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

            }

            override fun onPageSelected(position: Int) {
                // The selected tab's title is 16sp and every other title is 14sp. For example,
                // selecting page 1 of 2 gives sizes 14 and 16.
                for (index in 0..(stl_series_tab_layout.tabCount-1)) {
                    val titleText = stl_series_tab_layout.getTitleView(index)
                    titleText.textSize = if (index == position) 16f else 14f
                }
            }
        })

        stl_series_tab_layout.setSnapOnTabClick(true)
        stl_series_tab_layout.setViewPager(vp_series_lesson, fragments.keys.toTypedArray())

        // The first tab is enlarged and bolded here because no page change has happened yet to
        // trigger onPageSelected.
        val titleOne = stl_series_tab_layout.getTitleView(0)
        titleOne.textSize = 16f
        stl_series_tab_layout.getTitleView(0).setBold()

        classType.textResource = R.string.bigclass_class_serial_type

        classType.textColor = R.color.bigclass_blue.color
        classType.setStrokeColor(R.color.bigclass_blue.color)

    }


    private fun refreshData() {
        presenter.requestDetail(appid, classid)
    }

    private fun setMessage(error: Any, content: String) {
        stateViewError(error, content)
    }

    private fun setResultData(data: DetailBean) {
        this.saveData = data
        // 显示右上角分享图标
        iv_share.visible()

        // The full title goes to the collapsed toolbar, and the presenter's formatted title goes
        // to the header.
        tv_series_title.text = data.title
        tv_series_title.setBold()

        // 判断课节数如果为0则显示暂无课节,如果不为0则显示共几节课
        val text = if (data.viewType == 0) {
            "暂无课节"
        } else {
            "共${data.viewType}节课"
        }
        tv_time.text = text

        tv_title.text = presenter.formatTitle(data.title)
        tv_title.setBold()

        iv_head.scaleType = ImageView.ScaleType.FIT_XY
        iv_head.loadImage(data.coverImage, R.mipmap.appui_def_image_rect)

        iv_icon.loadImage(data.liveRoomUrl,
            R.mipmap.appui_def_avatar_round,
            circleCrop = true)

        tv_shop_name.text = data.statusText

        // The category is passed back to the presenter after every successful load.
        presenter.setCategory(data.category)
    }

    // 初始化布局事件
    private fun initListener() {
        // 返回按钮点击事件
        iv_go_back.setClickListener {
            finish()
        }

        // 分享按钮点击事件
        iv_share.setClickListener {
            saveData?.let {
                // The last two arguments are counts divided by 100. For example, a replayCount of
                // 250 gives 2.5f, and 0 gives 0f.
                val shareModel = CourseShareUtils.CourseShareModel(
                    it.coverImage,
                    it.title,
                    it.weekDay ?: "",
                    it.startTime,
                    AccountManager.getAccountInfo().avatar,
                    AccountManager.getAccountInfo().nickname,
                    it.title,
                    it.coverImage,
                    it.statusText,
                    if (it.replayCount == 0) {
                        0f
                    } else {
                        (it.replayCount / 100f)
                    } ,
                    if (it.pendingCount == 0) {
                        0f
                    } else {
                        (it.pendingCount / 100f)
                    }
                )
                CourseShareUtils.share(shareModel)
            }

        }

        abl_shopmain_head.addOnOffsetChangedListener(object : AppBarStateChangeListener() {
            override fun onStateChanged(appBarLayout: AppBarLayout, state: State, offset: Float) {
                // Posting defers the view changes to the main thread queue instead of running them
                // inside the offset callback.
                abl_shopmain_head.post {
                    when (state) {
                        // The compact title is visible only when the bar is fully collapsed. It is
                        // invisible, but keeps its space, when the bar is fully expanded.
                        State.MIN -> {
                            tv_series_title.visibility = View.VISIBLE
                        }
                        State.MAX -> {
                            tv_series_title.visibility = View.INVISIBLE
                        }
                        State.MIDDLE -> {
                            // Partway through a collapse, the content is scrolled by the offset
                            // fraction of 122dp converted to pixels. An offset of 0.5 scrolls it
                            // by half of 122dp.
                            cl_content.scrollTo(0, (offset * this@SeriesLessonsActivity.dp2px(122f)).toInt())
                        }
                    }
                }
            }
        })

        // Both observers are tied to this activity's lifecycle. Each one records the outcome
        // before calling the presenter's optional onLoaded hook.
        presenter.detailLiveData.observe(this, Observer {
            isSuccess = true
            this.setResultData(it.data)
            presenter.onLoaded?.invoke()
        })
        presenter.failureLiveData.observe(this, Observer {
            isSuccess = false
            errShow(it)
            presenter.onLoaded?.invoke()
        })
    }

    fun errShow(it: BaseViewModel.Failure) {
        // The content state is restored first, and then the error is shown through stateViewError
        // with the failure code and message. The share icon is hidden because no detail is
        // available to share.
        stateViewContent()
        iv_share.hide()
        setMessage(it.code, it.message)
    }

    override fun getLayoutId(): Int {
        return R.layout.bigclass_activity_series_lesson
    }

    override fun initData() {

        // 状态栏设置为透明
        this.setTransparent()
        // toolbar根据状态栏高度setPadding
        setToolbarPadding(tl_series_title)
        setToolbarPadding(ll_series_toolbar)

        trackViewPage("page_id" to "C#app#bclass#bclass_detail",
            "page_name" to "班课详情页",
            "page_path" to "C端#APP#班课#班课详情页"
        )

        initParameter()

        initViewPager()

        initListener()

        with(coll_shopmain_head) {
            // The collapsing header is pushed down by 166dp plus the status bar height.
            setTopMargin(this@SeriesLessonsActivity.dp2px(166f) + statusBarHeight)
        }

        presenter.setOnExpandChanged { expand ->
            this.setHeadExpanded(expand)
        }

        presenter.setOnFinish {
            this.finishPage()
        }
        presenter.setOnCoursesCount { total ->
            this.setCoursesNumber(total)
        }
        presenter.setOnFailure {
            this.errShow(it)
        }

        presenter.setOnRetryAll {
            this.onRetryAllPage()
        }
        presenter.setOnRetryDetail {
            this.onRetryDetailPage()
        }
        
        // 35 is passed through to initShow along with the class id and the current shop id.
        this.aidStudyView.initShow(this, classid, 35, UserShopManager.getShopId())
    }

    fun onRetryAllPage() {
        this.refreshData()
        // A full retry reloads the detail and asks the presenter for page 1 with a size of 1000.
        presenter.loadPage(1, 1000)
    }

    fun onRetryDetailPage() {
        refreshData()
    }

    fun setHeadExpanded(isExpanded: Boolean) = abl_shopmain_head.setExpanded(isExpanded, true)

    fun setCoursesNumber(num: Int) {
        // The displayed count can only go down. If the detail said 12 and num is 10, it shows 10,
        // but a num of 15 leaves 12 in place.
        saveData?.run {
            if (viewType > num) {
                tv_time.text = "共${num}节课"
            }
        }
    }

    fun finishPage() {
        // After a failed detail load, the error view stays in place.
        if (isSuccess) {
            stateViewContent()
        }
    }

    /**
     * The state view's retry reloads both the detail and the lesson list.
     */
    override fun onStateViewRetryListener() {
        super.onStateViewRetryListener()
        onRetryAllPage()
    }

    override fun onResume() {
        super.onResume()
        // The detail is requested again each time the activity resumes.
        refreshData()
    }

    override fun getVideoFloatLayout(): FrameLayout = VideoFullScreen

    override fun isRegisterEventBus() = true

    override fun <T> onEvent(event: Event<T>) {
        if (event != null) {
            // Only this event code is handled, by showing the conflict view with the
            // "courseDetail" key. Every other event is ignored.
            if (event.code == 65569){
                listController.showConflict("courseDetail")
            }
        }
    }

    companion object {
        /**
         * These keys are read in initParameter, so callers must pass the ids under these names.
         */
        const val PARAM_APP_ID = "appid"
        const val PARAM_CLASS_ID = "classid"
        const val PARAM_LESSON_ID = "lessonid"
    }

}
