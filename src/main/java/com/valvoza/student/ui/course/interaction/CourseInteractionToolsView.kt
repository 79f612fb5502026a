/*
 * Shows an entry view for a course's interaction tools and, when it is tapped, a bottom popup that
 * lists them. initShow starts a background fetch through CourseInteractionApi, which turns the
 * response into InteractionItem entries in observeInteractionList, and observes that LiveData to
 * show or hide the entry view and tell the caller whether any items exist. The click handler on
 * the same view reads the latest list value and opens LessonInteractionBottomPopupListView through
 * XPopup, whose item clicks open a URL with WebShopApi. observeInteractionList is the shared
 * state: it must already hold a value before showAidLearnToolsView can show anything.
 */
package com.valvoza.student.ui.course.interaction

import android.content.Context
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import com.lxj.xpopup.XPopup
import app.ext2.click
import ui.dp2px
import app.ext2.setVisible
import com.valvoza.merchant.core.account.shop.UserShopManager
import com.valvoza.app.sdk.core.service.consumer.courseIntearction.CourseInteractionApi
import com.valvoza.student.ui.course.interaction.model.InteractionItem
import com.valvoza.student.ui.course.interaction.model.InteractionType
import app.webshop.api.WebShopApi
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * 课程互动工具入口
 */
class CourseInteractionToolsView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {
    /**
     * 互动信息列表数据源
     */
    val observeInteractionList = MutableLiveData<List<InteractionItem>>()

    init {
        // The layout is inflated into this view itself, so the later findViewById calls for
        // aidView find it here.
        inflate(context, R.layout.view_course_interaction_tools, this)
    }

    /**
     * 获取课程互动列表
     */
    fun fetchCourseInteractionList(resourceId: String, resourceType: Int, appId: String) {
        // The coroutine runs in GlobalScope on a background dispatcher, so it is not cancelled
        // with the view or the lifecycle owner, and results must go through postValue rather than
        // setValue.
        GlobalScope.launch {
            // Any exception from the request or from building the list is caught here and handled
            // by onFailure below.
            runCatching {
                val courseInteraction = CourseInteractionApi.getCourseInteractionList(
                    resourceId,
                    resourceType,
                    appId
                )
                // Entries are added in a fixed order: card, exam, practice, exercise, form,
                // activity, community.
                observeInteractionList.postValue(
                    ArrayList<InteractionItem>().apply {
                        // With a null response or a null group, count is null, and null != 0 is
                        // true, so the check passes but the safe-call run below is skipped. An
                        // entry is therefore added only when the group is non-null and its count
                        // is not 0. Example: card count 3, exam count 0 and the rest null gives
                        // one CARD item.
                        if (courseInteraction?.card?.count != 0) {
                            courseInteraction?.card?.run {
                                add(
                                    InteractionItem(listUrl, count, InteractionType.CARD, itemUrl)
                                )
                            }
                        }
                        if (courseInteraction?.exam?.count != 0) {
                            courseInteraction?.exam?.run {
                                add(
                                    InteractionItem(listUrl, count, InteractionType.EXAM, itemUrl)
                                )
                            }
                        }
                        if (courseInteraction?.practice?.count != 0) {
                            courseInteraction?.practice?.run {
                                add(
                                    InteractionItem(listUrl, count, InteractionType.PRACTICE, itemUrl)
                                )
                            }
                        }
                        if (courseInteraction?.exercise?.count != 0) {
                            courseInteraction?.exercise?.run {
                                add(
                                    InteractionItem(listUrl, count, InteractionType.EXERCISE, itemUrl)
                                )
                            }
                        }
                        if (courseInteraction?.form?.count != 0) {
                            courseInteraction?.form?.run {
                                add(
                                    InteractionItem(listUrl, count, InteractionType.FORM, itemUrl)
                                )
                            }
                        }
                        if (courseInteraction?.activity?.count != 0) {
                            courseInteraction?.activity?.run {
                                add(
                                    InteractionItem(listUrl, count, InteractionType.ACTIVITY, itemUrl)
                                )
                            }
                        }
                        if (courseInteraction?.community?.count != 0) {
                            courseInteraction?.community?.run {
                                add(
                                    InteractionItem(listUrl, count, InteractionType.COMMUNITY, itemUrl)
                                )
                            }
                        }
                    }
                )
            }.onFailure {
                // On failure an empty list is posted, so the observer in initShow hides the entry
                // view and passes false to show.
                observeInteractionList.postValue(ArrayList())
            }
        }
    }

    /**
     * 初始化,由外部使用时调用
     */
    fun initShow(
        lifecycleOwner: LifecycleOwner,
        resourceId: String,
        resourceType: Int,
        appId: String,
        show: ((Boolean) -> Unit)? = null
    ) {
        // The fetch starts before the observer is attached, which is fine because LiveData hands
        // the latest value to an observer once it becomes active.
        fetchCourseInteractionList(resourceId, resourceType, appId)
        // The observer runs only while lifecycleOwner is at least started and is removed when the
        // owner is destroyed; each call to initShow adds another observer.
        observeInteractionList.observe(lifecycleOwner) { interactionItem ->
            // 隐藏没有内容的互动入口
            findViewById<ConstraintLayout>(R.id.aidView).setVisible(interactionItem.size > 0)
            // 通知外部是否有互动内容
            show?.invoke(interactionItem.size > 0)
        }
        // A tap opens the popup with whatever list was last delivered.
        findViewById<ConstraintLayout>(R.id.aidView).click {
            showAidLearnToolsView()
        }
    }

    /**
     * popup形式显示互动工具列表
     */
    fun showAidLearnToolsView() {
        // value stays null until the first postValue reaches the main thread, so a tap before the
        // fetch finishes builds no popup.
        val bottomPopup = observeInteractionList.value?.let {
            LessonInteractionBottomPopupListView(
                context = context,
                interactionList = it,
                onListItemClick = { itemUrl ->
                    WebShopApi.jumpToWebShop(
                        appId = UserShopManager.currentAppIdOrEmpty,
                        url = itemUrl
                    )
                }
            )
        }
        val builder = XPopup.Builder(context)
        // Without a list, the method returns without showing anything; an empty list is not
        // filtered out here.
        if (bottomPopup == null) return
        builder.asCustom(bottomPopup).show()
    }

    /**
     * 设置互动入口底部内边距(dp)
     */
    fun setViewPaddingBottom(bottom: Float = 10F) {
        // Negative values are ignored. Otherwise left, top and right padding are set to 0, which
        // replaces any padding from the layout, and bottom is set from the dp value passed through
        // dp2px.
        if (bottom >= 0) {
            findViewById<ConstraintLayout>(R.id.aidView)
                .setPadding(
                    0, 0, 0, dp2px(bottom)
                )
        }
    }
}
