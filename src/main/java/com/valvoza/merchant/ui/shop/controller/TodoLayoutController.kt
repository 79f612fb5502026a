package com.valvoza.merchant.ui.shop.controller

import android.annotation.SuppressLint
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleCoroutineScope
import androidx.lifecycle.lifecycleScope
import com.valvoza.app.ui.common.api.service.analytics.AnalyticsTracker
import com.valvoza.base.tools.ext.EventMessage
import com.valvoza.base.tools.ext.animateHeight
import com.valvoza.base.tools.ext.getColorCompat
import com.valvoza.base.tools.ext.hide
import app.ext2.onClick
import com.valvoza.base.tools.ext.postEvent
import com.valvoza.base.tools.ext.setForegroundColorSpan
import com.valvoza.base.tools.ext.setLayoutHeight
import com.valvoza.base.tools.ext.setRelativeSizeSpan
import com.valvoza.base.tools.ext.show
import app.ext2.toast
import com.valvoza.base.ui.widget.shape.ShapeTextView
import com.valvoza.merchant.core.account.CharacterManager
import com.valvoza.merchant.core.ext.openWeb
import com.valvoza.merchant.core.ext.showDialog
import com.valvoza.merchant.core.shop.ShopInfoManager
import com.valvoza.merchant.core.ui.sensors.SensorsDataHelper
import com.valvoza.merchant.sdk.core.service.shop.ShopApi
import com.valvoza.merchant.ui.account.AccountUIApi
import com.valvoza.merchant.ui.order.OrderUIApi
import com.valvoza.merchant.ui.shop.R
import com.valvoza.merchant.ui.shop.create.ShopPresenter
import com.valvoza.merchant.ui.shop.create.ShopQuestionnaireActivity
import com.valvoza.merchant.ui.shop.model.TodoItem
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.jetbrains.anko.startActivity
import org.jetbrains.anko.textColor

/**
 * The singleton holds View references, which stay reachable until reset clears them.
 */
@SuppressLint("StaticFieldLeak")
object TodoLayoutController {

    /**
     * These four are cached by the first setupTodoLayout call and are not replaced by later calls
     * while non-null; loadTodoData needs all four set.
     */
    private var parentLayout: View? = null
    private var todoLayout: LinearLayout? = null
    private var expandButton: View? = null
    private var jumpPromoter: (() -> Unit)? = null

    /**
     * Both heights are zeroed at the start of each rebuild and refilled by callbacks posted for
     * each row.
     */
    private var totalHeight = 0 // 完整高度
    private var foldedHeight = 0 // 只展示前三个的高度

    private val presenter = ShopPresenter()

    /**
     * Only loadTodoData sets this, and only reset clears it.
     */
    private val updating = AtomicBoolean(false)

    /**
     * Holds the list passed to setupTodoLayout by reference, so removing an item here also changes
     * the caller's list.
     */
    var todoData = arrayListOf<TodoItem>()

    enum class State {
        expand,
        shrink
    }

    /**
     * reset leaves this alone, so an expanded section is rebuilt expanded.
     */
    private var state: State = State.shrink

    fun isExpanded(): Boolean =
        state == State.expand

    /**
     * Heights and expand state are kept; only views, callback, flag and list are cleared.
     */
    fun reset() {
        parentLayout = null
        todoLayout = null
        expandButton = null
        jumpPromoter = null
        updating.set(false)
        todoData.clear()
    }

    /**
     * Does nothing until a button has been cached; label and icon follow the current state.
     */
    private fun updateExpandButton() {
        expandButton?.findViewById<TextView>(R.id.tv_expand)?.text =
            if (isExpanded()) "收起" else "展开更多"

        expandButton?.findViewById<ImageView>(R.id.iv_expand)?.setImageResource(
            if (isExpanded()) {
                R.mipmap.ic_collapse
            } else {
                R.mipmap.ic_expand
            }
        )
    }

    /**
     * 移除“去绑定”项后重新布局
     */
    private fun refreshItemsAfterCheck(
        parentLayout: View,
        todoLayout: LinearLayout,
        expandButton: View,
        jumpPromoter: () -> Unit
    ) {
        // Guests get no rebuild at all.
        if (!CharacterManager.isGuest()) {
            // Only the first item is checked for the bind action.
            if (todoData.size > 0 && todoData[0].action == "去绑定") {
                todoData.removeAt(0)
            }
            setupTodoLayout(parentLayout, todoLayout, expandButton, jumpPromoter, todoData)
        }
    }

    // 累加子项高度，前三个计入收起高度
    private fun accumulateItemHeight(view: View, index: Int) {
        totalHeight += view.height
        // With four rows of 100 px each, totalHeight becomes 400 and foldedHeight 300.
        if (index < 3) foldedHeight += view.height
    }

    // 按收起状态设置高度，并根据条数决定是否显示展开按钮
    private fun updateExpandVisibility(
        todoLayout: LinearLayout,
        todoMockData: ArrayList<TodoItem>,
        expandButton: View
    ) {
        // Reapplies the stored state without flipping it and without animating.
        toggleExpand(todoLayout, false, false)
        // With three or fewer items the folded and full heights cover the same rows, so the button
        // is hidden.
        if (todoMockData.size > 3) {
            expandButton.show()
        } else {
            expandButton.hide()
        }
    }

    fun toggleExpand(targetView: View, updateState: Boolean = true, animation: Boolean = true) {
        // By default each call flips between shrink and expand.
        if (updateState) state = if (state == State.shrink) State.expand else State.shrink
        if (animation) {
            // Animates over 250 ms to the height for the new state.
            targetView.animateHeight(if (state == State.shrink) foldedHeight else totalHeight, 250L)
        } else {
            targetView.setLayoutHeight(if (state == State.shrink) foldedHeight else totalHeight)
        }
        updateExpandButton()
    }

    fun setupTodoLayout(
        parentLayout: View,
        todoLayout: LinearLayout,
        expandButton: View,
        jumpPromoter: () -> Unit,
        todoMockData: ArrayList<TodoItem> = arrayListOf()
    ) {
        this.todoData = todoMockData
        // Views passed on later calls are used for this build only; the cached ones stay the first
        // set.
        if (this.parentLayout == null) this.parentLayout = parentLayout
        if (this.todoLayout == null) this.todoLayout = todoLayout
        if (this.expandButton == null) this.expandButton = expandButton
        if (this.jumpPromoter == null) this.jumpPromoter = jumpPromoter
        // Requires the view's context to be a FragmentActivity; the cast throws otherwise.
        val activity = parentLayout.context as FragmentActivity
        val coroutineScope = activity.lifecycleScope

        if (todoMockData.isNotEmpty()) {
            parentLayout.show()
            totalHeight = 0
            foldedHeight = 0
            // -2 is WRAP_CONTENT, letting rows lay out at natural size before measuring and
            // folding.
            todoLayout.setLayoutHeight(-2)
            todoLayout.removeAllViews()

            todoMockData.forEachIndexed { index, item ->
                val child = View.inflate(activity, R.layout.item_todo, null)

                // 待办标签
                child.findViewById<ShapeTextView>(R.id.tv_todo_tag).apply {
                    text = item.tag
                    // tagType 2 gets the highlight color; any other value gets the normal color.
                    val labelColor = item.tagType.takeIf { it == 2 }?.let {
                        getColorCompat(R.color.todo_tag_highlight)
                    } ?: getColorCompat(R.color.todo_tag_normal)
                    setShapeColor(labelColor)
                    textColor = labelColor
                }

                child.findViewById<TextView>(R.id.tv_todo_content).apply {
                    this.text = item.content
                    // Each run of digits is recolored and enlarged.
                    val argsRegex = "\\d+".toRegex()
                    val matchResults = argsRegex.findAll(item.content)
                    for (matchResult in matchResults) {
                        val group = matchResult.value
                        val startIndex = matchResult.range.first
                        // For a content string "a12", the match starts at 1 with length 2, giving
                        // range 1..3.
                        val range = startIndex..startIndex + group.length
                        // Text is reassigned on each match, so spans from earlier matches are
                        // kept.
                        this.text = this.text.setForegroundColorSpan(
                            range, getColorCompat(R.color.todo_number)
                        )
                            .setRelativeSizeSpan(range, 1.07f)
                    }
                }

                // 待办跳转文案
                child.findViewById<TextView>(R.id.tv_todo_action).text = item.action

                // 点击事件
                child.onClick {
                    SensorsDataHelper.trackStatisticMiniProgram(0, 2)
                    AnalyticsTracker.track("manage#manage_page", "待办事项")
                    // The first three branches compare against action texts held by
                    // ShopInfoManager.
                    when (item.action) {
                        ShopInfoManager.SHOPTEXT.Purchase.text -> {
                            ShopInfoManager.openServicePage("/v1/adminMobile/service/chooseVersion", 0, item.extra)
                        }

                        ShopInfoManager.SHOPTEXT.Renewal.text -> {
                            ShopInfoManager.openServicePage("/v1/adminMobile/service/index", 1, item.extra)
                        }

                        ShopInfoManager.SHOPTEXT.DeliveryImmediate.text -> {
                            OrderUIApi.openOrderList(-1, "11")
                        }

                        "推广员" -> {
                            jumpPromoter()
                        }

                        "去绑定" -> {
                            // Runs in the activity's lifecycleScope, so it stops if the activity
                            // is destroyed.
                            coroutineScope.launch {
                                val result = AccountUIApi.bindWechat()
                                if (result) {
                                    withContext(Dispatchers.Main) {
                                        // A failed shop info refresh is swallowed, so the relayout
                                        // and event still happen.
                                        runCatching {
                                            ShopApi.refreshShopInfo()
                                        }

                                        // Drops the bind item and rebuilds with the views captured
                                        // for this row.
                                        refreshItemsAfterCheck(
                                            parentLayout,
                                            todoLayout,
                                            expandButton,
                                            jumpPromoter
                                        )
                                        // Posts event code 4083 with true after the list has been
                                        // rebuilt.
                                        postEvent(EventMessage.create(4083, true))
                                    }
                                } else {
                                    toast("微信绑定失败")
                                }
                            }
                        }

                        else -> {
                            // A dialog takes precedence over a questionnaire; items with neither
                            // do nothing on click.
                            if (item.hasDialog) {
                                activity.showDialog(
                                    title = item.dialog.title,
                                    content = item.dialog.content,
                                    buttonText = item.dialog.buttonText
                                ) {
                                    // Button texts other than these two do nothing in this
                                    // callback.
                                    when (item.dialog.buttonText) {
                                        "查看详情" -> {
                                            activity.openWeb(item.dialog.url)
                                        }

                                        "复制链接" -> {
                                            (activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).setPrimaryClip(
                                                ClipData.newPlainText("", item.dialog.url)
                                            )
                                            toast("复制成功")
                                        }
                                    }
                                }
                            } else if (item.isQuestionnaire) {
                                activity.startActivity<ShopQuestionnaireActivity>()
                            }
                        }
                    }
                }

                // 计算高度
                child.post { accumulateItemHeight(child, index) }

                // 添加到布局
                todoLayout.addView(child)
            }
            // Runs after the rows are added, so the fold is applied to the new rows.
            if (todoLayout.childCount > 0) {
                todoLayout.post {
                    // 更新展开按钮状态
                    updateExpandVisibility(todoLayout, todoMockData, expandButton)
                }
            }
            // Returning here keeps the section visible; only an empty list reaches the hide below.
            return
        }
        parentLayout.hide()
    }

    fun loadTodoData(
        coroutineScope: LifecycleCoroutineScope,
        shouldApply: Boolean = true,
        hideIfEmpty: Boolean = false
    ) {
        // When shouldApply is false, the first call after reset only sets the flag and returns,
        // and later such calls go on to load. When shouldApply is true, the flag is not read or
        // changed.
        if (!shouldApply && !updating.getAndSet(true)) return
        coroutineScope.launch(Dispatchers.Main) {
            // Any exception from fetching or rebuilding is caught and dropped.
            runCatching {
                // Nothing loads until setupTodoLayout has cached all four references.
                if (parentLayout == null || todoLayout == null || expandButton == null || jumpPromoter == null) {
                    return@runCatching
                }
                val items: ArrayList<TodoItem> = presenter.getTodoList()
                if (items.size == 0 && hideIfEmpty) {
                    // 列表为空时保留当前待办，不刷新
                } else if (items != todoData) {
                    setupTodoLayout(parentLayout!!, todoLayout!!, expandButton!!, jumpPromoter!!, items)
                }
            }
        }
    }
}
