/*
 * Shows a series-lesson screen: a collapsing header filled from a LessonDetail, above a two-tab
 * pager holding a course list and a detail page. Launch arguments are stored in appid, classid and
 * lessonid and passed to LessonsPresenter, which loads the detail. Observers on detailLiveData and
 * failureLiveData either fill the header or show the error state, and both then run the
 * presenter's pending retry action. The presenter calls back into the activity through listeners
 * registered in initData to expand the header, end loading, lower the lesson count, report errors
 * and retry. The detail is reloaded on every onResume using the ids stored by initParameter.
 */
package com.valvoza.teacher.ui.torvotra.ui

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.viewpager.widget.ViewPager
import app.account.store.AccountManager
import ui.getStatusBarHeight
import app.ext2.Event
import app.ext2.StatusBarUtils
import app.ext2.activityArgument
import com.valvoza.base.tools.ext.bind
import app.ext2.hide
import app.ext2.loadImage
import app.ext2.onClick
import app.ext2.setFakeBold
import app.ext2.setHeight
import app.ext2.show
import app.popup.filter.FilterProvider
import app.bigclass.room2.LessonDetail
import app.study.overlay.VideoFloatHost
import com.flyco.tablayout.SlidingTabLayout
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.qmuiteam.qmui.widget.QMUIRadiusImageView2
import com.qmuiteam.qmui.widget.QMUIViewPager
import ui.dpToPx
import com.valvoza.base.ui.base.BaseActivity
import com.valvoza.base.ui.base.BaseViewModel
import com.valvoza.base.ui.widget.shape.ShapeTextView
import com.valvoza.merchant.core.ui.share.CourseShareUtils
import com.valvoza.teacher.ui.torvotra.R
import com.valvoza.teacher.ui.torvotra.manager.LiveClassListController
import com.valvoza.teacher.ui.torvotra.presenter.LessonsPresenter
import com.valvoza.student.ui.bigclass.view.AppBarStateChangeListener
import org.jetbrains.anko.textColor
import org.jetbrains.anko.textResource

/**
 * 系列课详情页
 * */
class SeriesLessonsActivity : BaseActivity(), VideoFloatHost, FilterProvider {

    /**
     * Intent extra keys read by initParameter; a missing extra becomes an empty string.
     */
    companion object {
        const val PARAM_APP_ID = "appid"
        const val PARAM_CLASS_ID = "classid"
        const val PARAM_LESSON_ID = "lessonid"
    }

    /**
     * Obtained through ViewModelProviders, so the same presenter instance is kept for this
     * activity across configuration changes.
     */
    private val presenter by lazy { ViewModelProviders.of(this).get(LessonsPresenter::class.java) }
    private val listController by lazy { LiveClassListController(this) }

    /**
     * Last detail that loaded successfully; stays null until detailLiveData first emits, and is
     * read by the share click and setCoursesNumber.
     */
    var saveData: LessonDetail? = null
    var appid = ""
    var classid = ""
    var lessonid = ""
    /**
     * Set by the two LiveData observers; finishPage switches to the content state only while the
     * latest result succeeded.
     */
    private var isSuccess = true

    override fun getVideoFloatLayout() = findViewById<FrameLayout>(R.id.VideoFullScreen)

    override fun getLayoutId() = R.layout.torvotra_activity_series_lesson

    override fun initData() {
        StatusBarUtils.makeTransparent(this)
        StatusBarUtils.setPadding(this, findViewById(R.id.tl_series_title))//top自适应
        StatusBarUtils.setPadding(this, findViewById(R.id.ll_series_toolbar))//top自适应

        // The ids reach the presenter before the observers and listeners below are wired, so later
        // loads use them.
        initParameter()
        initViewPager()
        initListener()
       
        findViewById<CollapsingToolbarLayout>(R.id.coll_shopmain_head).apply {
            // The header is 166dp plus the status bar height, because the bar is transparent and
            // the title views are padded beneath it.
            setHeight(this@SeriesLessonsActivity.dpToPx(166f) + getStatusBarHeight())
        }
        presenter.setHeadExpandedListener { isExpanded -> setHeadExpanded(isExpanded) }
        presenter.setFinishListener { finishPage() }
        presenter.setCoursesNumberListener { size -> setCoursesNumber(size) }
        presenter.setErrorListener { failure -> errShow(failure) }
        presenter.setRetryAllListener { onRetryAllPage() }
        presenter.setRetryDetailListener { onRetryDetailPage() }
    }

    private fun initParameter() {
        appid = activityArgument(PARAM_APP_ID) ?: ""
        classid = activityArgument(PARAM_CLASS_ID) ?: ""
        lessonid = activityArgument(PARAM_LESSON_ID) ?: ""
        presenter.setAppId(appid)
        presenter.setClassId(classid)
        presenter.setLessonId(lessonid)
    }

    private fun initViewPager() {
        // 禁止滑动切换
        findViewById<QMUIViewPager>(R.id.vp_series_lesson).setSwipeable(false)

        // mapOf keeps insertion order, so the titles (keys) and fragments (values) line up by
        // index: tab 0 is the course list and tab 1 is the detail.
        val mTabs = mapOf(
                "课程表" to CourseFragment(),
                "详情" to CourseDetailFragment()
        )

        findViewById<QMUIViewPager>(R.id.vp_series_lesson).bind(supportFragmentManager,
                *mTabs.values.toTypedArray())
        findViewById<QMUIViewPager>(R.id.vp_series_lesson).addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {}

            override fun onPageScrolled(position: Int, positionOffset: Float,
                                        positionOffsetPixels: Int) {
            }

            // Only the selected tab's title is 16sp and every other title is 14sp, so selecting
            // tab 1 shrinks tab 0 back to 14sp.
            override fun onPageSelected(position: Int) {
                //tab 字体大小随着 viewpager切换变化
                for (i in 0 until findViewById<SlidingTabLayout>(R.id.stl_series_tab_layout).tabCount) {
                    if (i == position) {
                        findViewById<SlidingTabLayout>(R.id.stl_series_tab_layout).getTitleView(i).textSize = 16F
                    } else {
                        findViewById<SlidingTabLayout>(R.id.stl_series_tab_layout).getTitleView(i).textSize = 14F
                    }
                }
            }
        })
        findViewById<SlidingTabLayout>(R.id.stl_series_tab_layout).setSnapOnTabClick(true) //点击直接切换
        findViewById<SlidingTabLayout>(R.id.stl_series_tab_layout).setViewPager(findViewById(R.id.vp_series_lesson),
                mTabs.keys.toTypedArray())
        // onPageSelected does not run for the first page, so tab 0 starts enlarged and bold here.
        findViewById<SlidingTabLayout>(R.id.stl_series_tab_layout).getTitleView(0).textSize = 16F
        findViewById<SlidingTabLayout>(R.id.stl_series_tab_layout).getTitleView(0).setFakeBold()

        findViewById<ShapeTextView>(R.id.classType).textResource = R.string.torvotra_class_serial_type
        findViewById<ShapeTextView>(R.id.classType).textColor = ui.getColor(R.color.torvotra_blue)
        findViewById<ShapeTextView>(R.id.classType).setStrokeColor(ui.getColor(R.color.torvotra_blue))
    }

    override fun onResume() {
        super.onResume()
        // Refreshes the header detail each time the screen returns to the foreground.
        refreshData()
    }

    override fun isRegisterEventBus() = true

    /**
     * Only event code 65569 is acted on, by asking the list controller to show a conflict for
     * "courseDetail"; all other codes are ignored.
     */
    override fun <T> onEvent(event: Event<T>) {
        // 该事件交由列表控制器处理
        when (event?.code) {
            65569 -> listController.showConflict("courseDetail")
        }
    }

    override fun onStateViewRetryListener() {
        super.onStateViewRetryListener()
        onRetryAllPage()
    }

    /** 重试所有内容 */
    fun onRetryAllPage() {
        refreshData()
        presenter.loadPage(1, 1000)
    }

    fun onRetryDetailPage() {
        refreshData()
    }

    private fun refreshData() {
        presenter.loadDetail(appid, classid)
    }

    private fun setMessage(error: Any, content: String) {
        stateViewError(error, content)
    }

    /**
     * Fills the header from the loaded detail, makes sharing available, and passes extraInfo on to
     * the presenter.
     */
    private fun setResultData(lesson: LessonDetail) {
        saveData = lesson

        findViewById<ImageView>(R.id.iv_share).show()
        findViewById<TextView>(R.id.tv_series_title).apply {
            text = lesson.shareUrl
            setFakeBold()
        }

        // A version of 0 shows the no-lessons text; otherwise it is shown as a count, so version
        // 12 becomes 共12节课.
        findViewById<TextView>(R.id.tv_time).text = if (lesson.version == 0) "暂无课节" else "共${lesson.version}节课"
        findViewById<TextView>(R.id.tv_title).apply {
            text = presenter.formatTitle(lesson.shareUrl)
            setFakeBold()
        }

        findViewById<ImageView>(R.id.iv_head).scaleType = ImageView.ScaleType.FIT_XY
        findViewById<QMUIRadiusImageView2>(R.id.iv_head).loadImage(lesson.coverUrl, R.mipmap.appui_def_image_rect)
        findViewById<ImageView>(R.id.iv_icon).loadImage(lesson.replayUrl)
        findViewById<TextView>(R.id.tv_shop_name).text = lesson.liveId

        presenter.setExtraInfo(lesson.extraInfo)
    }

    fun setCoursesNumber(count: Int) {
        // Can only lower the label: with version 12, a count of 10 shows 共10节课, while 12 or more
        // leaves it unchanged; nothing happens before the detail has loaded.
        if (saveData != null && (saveData?.version ?: 0) > count) {
            findViewById<TextView>(R.id.tv_time).text = "共${count}节课"
        }
    }

    private fun initListener() {
        findViewById<ImageView>(R.id.iv_go_back).onClick { finish() }

        // Does nothing until a detail has loaded. The two counts are divided by 100, so 250
        // becomes 2.5F, and a zero count is passed as 0F.
        findViewById<ImageView>(R.id.iv_share).onClick {
            saveData?.let {
                val shareUrl = it.shareUrl
                CourseShareUtils.share(CourseShareUtils.CourseShareModel(it.coverUrl, shareUrl, it.subtitle ?: "",
                        it.linkText, AccountManager.getAccountInfo().avatar,
                        AccountManager.getAccountInfo().nickname, it.imageUrl, it.coverUrl, it.liveId,
                        if (it.prepareCount == 0) 0F else (it.prepareCount / 100f),
                        if (it.doneCount == 0) 0F else (it.doneCount / 100f)))
            }
        }

        findViewById<AppBarLayout>(R.id.abl_shopmain_head).addOnOffsetChangedListener(object : AppBarStateChangeListener() {
            override fun onStateChanged(appBarLayout: AppBarLayout, state: State, offset: Float) {
                // Posted to the app bar's queue, so the view changes run after the current offset
                // callback has returned.
                findViewById<AppBarLayout>(R.id.abl_shopmain_head).post {
                    when (state) {
                        State.MIN -> {
                            findViewById<TextView>(R.id.tv_series_title).visibility = View.VISIBLE
                        }
                        State.MAX -> {
                            findViewById<TextView>(R.id.tv_series_title).visibility = View.INVISIBLE
                        }
                        State.MIDDLE -> {
                            // Between the two ends, the content scrolls by offset times 122dp; for
                            // example, an offset of 0.5 scrolls it by the pixel size of 61dp.
                            findViewById<ConstraintLayout>(R.id.cl_content)
                                    .scrollTo(0, (offset * this@SeriesLessonsActivity.dpToPx(122f)).toInt())
                        }
                    }
                }
            }
        })

        // Marks success before filling the header, so a later finishPage callback clears the
        // loading state.
        presenter.detailLiveData.observe(this, Observer {
            isSuccess = true
            setResultData(it.data)
            presenter.retryAction()?.invoke()
        })
        presenter.failureLiveData.observe(this, Observer {
            isSuccess = false
            errShow(it)
            presenter.retryAction()?.invoke()
        })
    }

    /**
     * Shows the content state first and then the error state, and hides share because the header
     * data is not usable.
     */
    fun errShow(failure: BaseViewModel.Failure) {
        stateViewContent()
        findViewById<ImageView>(R.id.iv_share).hide()
        setMessage(failure.error, failure.content)
    }

    fun finishPage() {
        // After a failure the error view stays on screen rather than being replaced by content.
        if (isSuccess) {
            stateViewContent()
        }
    }

    fun setHeadExpanded(isExpanded: Boolean) {
        // Animates the app bar open or closed, as asked by the presenter's head-expanded listener.
        findViewById<AppBarLayout>(R.id.abl_shopmain_head).setExpanded(isExpanded, true)
    }

}
