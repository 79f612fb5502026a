/*
 * Fetches a course's interaction entries, keeps the ones with a non-zero count, and shows a
 * tappable entry view only when at least one is left. initShow starts a background fetch and
 * observes observeInteractionList. Each fetch copies its filtered list into mCourseList under a
 * lock and posts the same list to the LiveData. The observer then shows or hides aidView and
 * reports the result through the optional callback. Tapping aidView opens a popup listing a
 * snapshot of mCourseList, and picking an entry jumps to the web shop with the value that entry
 * passes back.
 */
package valvoza.student.ui.course.interaction

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import app.ext2.setOnClick
import app.ext2.setShow
import app.shop.manager.UserShopManager
import app.webshop.api.WebShopApi
import app.widget.popup.PopupDialogs
import com.valvoza.app.sdk.core.service.consumer.courseIntearction.CourseInteractionApi
import com.valvoza.student.ui.course.interaction.R
import kotlinx.android.synthetic.main.course_interaction_item_aid_study_tools.view.*
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import course.interaction.CourseInteractionItem
import valvoza.student.ui.course.interaction.model.InteractionType

class CourseInteractionToolsView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null,
                                                           defStyleAttr: Int = 0)
    : androidx.constraintlayout.widget.ConstraintLayout(context, attrs, defStyleAttr) {
    init {
        // Inflating the layout into this view in init makes the synthetic aidView reference usable
        // by initShow.
        View.inflate(context, R.layout.course_interaction_item_aid_study_tools, this)
    }

    /**
     * Each fetch that succeeds posts a fresh filtered list here, including an empty one. Values
     * arrive through postValue, so observers always get them on the main thread.
     */
    val observeInteractionList = MutableLiveData<List<CourseInteractionItem>>()

    /**
     * The background fetch writes this list and the popup reads it on the main thread, so every
     * access synchronizes on the list itself.
     */
    private val mCourseList: MutableList<CourseInteractionItem> = ArrayList()

    /**
     * 获取课程互动模块的 url 列表
     */
    fun getCourseInteractionList(resourceId: String, resourceType: Int, appId: String) {
        // The coroutine is not tied to any lifecycle. runCatching swallows any exception from the
        // call or the mapping, so a failed fetch posts nothing and the view keeps its previous
        // visibility.
        GlobalScope.launch {
            kotlin.runCatching {
                val courseInteractionResult = CourseInteractionApi.getCourseInteractionList(resourceId, resourceType, appId)

                // The order of the blocks below fixes the order in the popup: CARD, EXAM,
                // PRACTICE, EXERCISE, FORM, ACTIVITY, COMMUNITY.
                val result = arrayListOf<CourseInteractionItem>()
                // Each block skips a null response, a null entry, or a count of exactly 0. For
                // example, card count 3 and exam count 0 yield only the CARD item. A negative
                // count still passes, because the test is != 0.
                if (courseInteractionResult != null && courseInteractionResult.cardUrlValue != null) {                           // 打卡
                    if (courseInteractionResult.cardUrlValue!!.countValue != 0) {
                        result.add(CourseInteractionItem(
                                courseInteractionResult.cardUrlValue!!.urlValue,
                                courseInteractionResult.cardUrlValue!!.countValue,
                                InteractionType.CARD,
                                courseInteractionResult.cardUrlValue!!.detailUrlValue
                        ))
                    }
                }
                if (courseInteractionResult != null && courseInteractionResult.examUrlValue != null) {                         // 考试
                    if (courseInteractionResult.examUrlValue!!.countValue != 0) {
                        result.add(CourseInteractionItem(
                                courseInteractionResult.examUrlValue!!.urlValue,
                                courseInteractionResult.examUrlValue!!.countValue,
                                InteractionType.EXAM,
                                courseInteractionResult.examUrlValue!!.detailUrlValue
                        ))
                    }
                }
                if (courseInteractionResult != null && courseInteractionResult.practiceUrlValue != null) {
                    if (courseInteractionResult.practiceUrlValue!!.countValue != 0) {
                        result.add(CourseInteractionItem(
                                courseInteractionResult.practiceUrlValue!!.urlValue,
                                courseInteractionResult.practiceUrlValue!!.countValue,
                                InteractionType.PRACTICE,
                                courseInteractionResult.practiceUrlValue!!.detailUrlValue
                        ))
                    }
                }
                if (courseInteractionResult != null && courseInteractionResult.exerciseUrlValue != null) {                      // 练习
                    if (courseInteractionResult.exerciseUrlValue!!.countValue != 0) {
                        result.add(CourseInteractionItem(
                                courseInteractionResult.exerciseUrlValue!!.urlValue,
                                courseInteractionResult.exerciseUrlValue!!.countValue,
                                InteractionType.EXERCISE,
                                courseInteractionResult.exerciseUrlValue!!.detailUrlValue
                        ))
                    }
                }
                if (courseInteractionResult != null && courseInteractionResult.formUrlValue != null) {                      // 问卷
                    if (courseInteractionResult.formUrlValue!!.countValue != 0) {
                        result.add(CourseInteractionItem(
                                courseInteractionResult.formUrlValue!!.urlValue,
                                courseInteractionResult.formUrlValue!!.countValue,
                                InteractionType.FORM,
                                courseInteractionResult.formUrlValue!!.detailUrlValue
                        ))
                    }
                }
                if (courseInteractionResult != null && courseInteractionResult.activityUrlValue != null) {                   // 活动
                    if (courseInteractionResult.activityUrlValue!!.countValue != 0) {
                        result.add(CourseInteractionItem(
                                courseInteractionResult.activityUrlValue!!.urlValue,
                                courseInteractionResult.activityUrlValue!!.countValue,
                                InteractionType.ACTIVITY,
                                courseInteractionResult.activityUrlValue!!.detailUrlValue
                        ))
                    }
                }
                if (courseInteractionResult != null && courseInteractionResult.communityUrlValue != null) {                   // 讨论
                    if (courseInteractionResult.communityUrlValue!!.countValue != 0) {
                        result.add(CourseInteractionItem(
                                courseInteractionResult.communityUrlValue!!.urlValue,
                                courseInteractionResult.communityUrlValue!!.countValue,
                                InteractionType.COMMUNITY,
                                courseInteractionResult.communityUrlValue!!.detailUrlValue
                        ))
                    }
                }

                // Clearing and refilling under one lock means a popup snapshot sees either the
                // whole old list or the whole new one.
                synchronized(mCourseList) {
                    mCourseList.clear()
                    mCourseList.addAll(result)
                }
                // The local result is posted, not mCourseList, so observers hold a list that later
                // fetches never mutate.
                observeInteractionList.postValue(result)
            }
        }
    }

    /**
     * 初始化展示
     */
    fun initShow(lifecycleOwner: LifecycleOwner, resourceId: String, resourceType: Int, appId: String, showCallback: ((isShow: Boolean) -> Unit)? = null) {
        // The fetch may finish before the observer below is registered. No value is lost, because
        // LiveData hands the latest value to a new observer once the owner is active.
        getCourseInteractionList(resourceId, resourceType, appId)
        observeInteractionList.observe(lifecycleOwner, Observer {
            // A size of at least 1 shows the entry view; an empty list hides it. The callback gets
            // the same boolean.
            aidView.setShow(show = (it.size > 0))
            showCallback?.invoke(it.size > 0)
        })

        aidView.setOnClick {
            showAidLearnToolsView()
        }
    }

    /**
     * 显示互动模块入口
     */
    fun showAidLearnToolsView() {
        // The popup can be dragged, swiped down, or dismissed by an outside touch. Its list is a
        // copy taken under the lock, so a fetch that finishes while the popup is open does not
        // change its rows. The click handler passes the value it receives as the url, together
        // with the current UserShopManager.shopId.
        PopupDialogs.PopupDialogBuilder(context)
            .setDraggable(true)
            .setSwipeDownDismiss(true)
            .setDismissOnTouchOutside(true)
            .setContentView(LessonInteractionBottomPopupListView(context, synchronized(mCourseList) { ArrayList(mCourseList) }, {
                // 点击条目后打开对应链接
                WebShopApi.jumpToWebShop(shopId = UserShopManager.shopId, url = it)
            }))
            .show()
    }
}
