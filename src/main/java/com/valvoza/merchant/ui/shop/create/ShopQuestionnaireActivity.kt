/*
 * Shows a shop questionnaire as a list of questions and submits the answers. Each question is
 * drawn either as single-choice radio buttons or as multiple-choice checkboxes. initData sets up
 * the list, attaches a footer with the submit button, observes the presenter's load results and
 * then requests the questionnaire. The two delegates write every tap and every typed "other" text
 * straight into the categories of the ShopQuestionareItem they bind, then rebind that row, so what
 * is drawn always follows the item data. Submitting marks every item as changed so validation
 * hints appear, then either scrolls to the first incomplete question or builds a JSON array and
 * sends it through the presenter.
 */
package com.valvoza.merchant.ui.shop.create

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.TextView
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.RecyclerView
import com.valvoza.base.tools.easyadapter.ItemViewDelegate
import com.valvoza.base.tools.easyadapter.MultiItemTypeAdapter
import com.valvoza.base.tools.easyadapter.ViewHolder
import app.ext2.Event
import app.ext2.RecyclerUtils
import app.ext2.StatusBarUtils
import app.ext2.applyStatusBarPadding
import app.ext2.click
import app.ext2.contextDrawable
import app.ext2.gone
import com.valvoza.base.tools.ext.layout
import app.ext2.toastText
import app.ext2.visible
import com.valvoza.base.ui.base.BaseActivity
import com.valvoza.base.ui.widget.shape.ShapeTextView
import com.valvoza.merchant.core.ext.showDialog
import app.shop.net.appendAny
import app.shop.net.appendInt
import com.valvoza.merchant.ui.shop.R
import com.valvoza.merchant.ui.shop.model.ShopQuestionareItem
import app.shop.create.form.ShopValidator
import com.jakewharton.rxbinding3.widget.textChanges
import org.json.JSONArray
import org.json.JSONObject

class ShopQuestionnaireActivity : BaseActivity() {

    /**
     * Resolved through getPresenter on first access. The load observers and the submit handler all
     * use this same instance.
     */
    val mPresenter: ShopPresenter by lazy { getPresenter(ShopPresenter::class.java) }

    override fun getLayoutId(): Int = R.layout.shu_activity_shop_questionnaire

    override fun isRegisterEventBus() = true

    override fun initData() {
        StatusBarUtils.setup(this)
        val contentFl = findViewById<FrameLayout>(R.id.contentFl)
        applyStatusBarPadding(contentFl)
        val mRv = findViewById<RecyclerView>(R.id.mRv)
        // Change animations are turned off because every tap calls notifyItemChanged and rebuilds
        // the row's option views. With the default cross-fade, each selection would flash.
        val itemAnimator = mRv.itemAnimator as DefaultItemAnimator
        itemAnimator.supportsChangeAnimations = false

        val singleSelectDelegate = SingleSelectDelegate(this)
        val multiSelectDelegate = MultiSelectDelegate(this)

        // The adapter starts empty. Each item's isVisible picks its row type: true gives the
        // radio-button layout and false gives the checkbox layout.
        RecyclerUtils.setup(
            findViewById<RecyclerView>(R.id.mRv).layout(), mutableListOf(), listOf(
                singleSelectDelegate,
                multiSelectDelegate
            )
        )

        // Star-projected here only to add the footer. The submit handler and the load observer
        // read it again with the concrete item type.
        val adapter = findViewById<RecyclerView>(R.id.mRv).adapter as MultiItemTypeAdapter<*>
        val footer = LayoutInflater.from(findViewById<RecyclerView>(R.id.mRv).context)
            .inflate(R.layout.shu_item_shop_questionnaire_rv_footer, findViewById(R.id.mRv), false)
        // Submit first marks all items as changed and rebinds everything. Each delegate then shows
        // its hint for items with no selection or with a selected but blank "other" field.
        footer.findViewById<TextView>(R.id.submit).click {
            val tempAdapter = findViewById<RecyclerView>(R.id.mRv).adapter as MultiItemTypeAdapter<ShopQuestionareItem>
            tempAdapter.data.forEach {
                it.isChanged = true
            }
            tempAdapter.notifyDataSetChanged()

            try {
                // first throws when no item matches, so the catch block below is the path for a
                // fully answered questionnaire. When a match exists, the list only scrolls to it
                // and nothing is sent.
                val blankData = tempAdapter.data.first {
                    it.isNoneSelected() || it.hasBlankOtherSelected()
                }
                val index = tempAdapter.data.indexOf(blankData)
                findViewById<RecyclerView>(R.id.mRv).scrollToPosition(index)
            } catch (e: Exception) {
                // Each answer becomes one object: tag_type_id comes from selectedIndex, selected
                // holds the ids of all selected categories, and other holds a label. Example: if
                // categories with ids 3 and 7 are both selected, selected is [3, 7].
                val list = JSONArray()
                tempAdapter.data.forEach {
                    val checkedList = JSONArray()
                    // Every selected category overwrites this value. It ends as the label of the
                    // last selected category in list order, or as an empty string when none is
                    // selected. In the example above it holds the label of category 7.
                    var rv1Content = ""
                    it.categories.forEach {
                        if (it.isSelected) {
                            checkedList.put(it.categoryId)
                            rv1Content = it.label
                        }
                    }
                    list.put(
                        JSONObject()
                            .appendInt("tag_type_id", it.selectedIndex)
                            .appendAny("selected", checkedList)
                            .appendAny("other", rv1Content)
                    )
                }
                // On success, the response message is shown in a dialog with no cancel button, and
                // confirming closes the screen. On failure, the exception message, if there is
                // one, is shown as a toast.
                mPresenter.saveQuesContent(list).observe(this) {
                    if (it.isSuccess) {
                        // The non-null assertion is reached only inside the isSuccess branch.
                        val apiResponse = it.getOrNull()!!
                        showDialog(
                            content = apiResponse.msg,
                            isShowCancel = false,
                            confirm = {
                                finish()
                            })
                    } else {
                        it.exceptionOrNull()?.let {
                            it.message?.let {
                                toastText(it)
                            }
                        }
                    }
                }

            }

        }
        // The click handler is set before the footer is added, so the footer works as soon as the
        // list shows it.
        adapter.addFooterView(footer)

        // A successful load switches the state view to content and replaces the adapter data with
        // the loaded items.
        mPresenter.getQuestionnaireSuccessLA.observe(this) {
            stateViewContent()
            (findViewById<RecyclerView>(R.id.mRv).adapter as MultiItemTypeAdapter<ShopQuestionareItem>)
                .setNewData(it.data)
        }
        // A failed load shows its error message in the state view instead of the list.
        mPresenter.getQuestionnaireExceptionLA.observe(this) {
            stateViewShowMessage(it.errorMessage)
        }

        // Called last so both observers above are registered before any result can arrive.
        mPresenter.getQuesContent()
    }

    /**
     * Binds questions answered with exactly one choice. Only one option stays selected because
     * every option is cleared before the tapped one is checked.
     */
    private class SingleSelectDelegate(val activity: ShopQuestionnaireActivity) :
        ItemViewDelegate<ShopQuestionareItem> {
        override val layoutId: Int
            get() = R.layout.shu_item_shop_questionnaire_single

        /**
         * Rows whose item has isVisible true use this layout. MultiSelectDelegate matches the
         * opposite case, so each item matches exactly one delegate.
         */
        override fun isThisType(item: ShopQuestionareItem, position: Int) = item.isVisible

        override fun bind(holder: ViewHolder, t: ShopQuestionareItem, position: Int) {
            holder.setText(R.id.title, t.keyword)
            val contentContain = holder.getView<LinearLayout>(R.id.contentContain)

            /**
             * 清空所有已选中的单选按钮
             */
            val clearAllSel: () -> Unit = {
                for (i in 0 until contentContain.childCount) {
                    (contentContain.getChildAt(i) as? RadioButton)?.apply {
                        isChecked = false
                    }
                    // "Other" rows are containers rather than RadioButtons, so their nested
                    // otherRb is looked up and cleared separately.
                    contentContain.getChildAt(i).findViewById<RadioButton>(R.id.otherRb)?.apply {
                        isChecked = false
                    }
                    // The category flags are reset as well, so the model agrees with the views.
                    // This happens whenever the container has at least one child.
                    t.categories.forEach {
                        it.isSelected = false
                    }
                }
            }

            // The container is rebuilt from the item's categories on every bind, because a
            // recycled holder still carries the previous item's option views and listeners.
            contentContain.removeAllViews()
            // isOtherCategory decides for each category whether it gets the radio-plus-text layout
            // or a plain radio button.
            t.categories.forEach { preCategory ->
                if (preCategory.isOtherCategory(preCategory.name)) {

                    val otherView = LayoutInflater.from(contentContain.context)
                        .inflate(
                            R.layout.shu_item_shop_questionnaire_single_type2,
                            contentContain,
                            false
                        )
                    // The checked state is restored from the model before the click listener is
                    // attached.
                    otherView.findViewById<RadioButton>(R.id.otherRb).apply {
                        isChecked = preCategory.isSelected
                    }
                    otherView.findViewById<EditText>(R.id.otherEt).apply {
                        setText(preCategory.label)
                    }

                    // RxBinding's textChanges emits the current text on subscribe and again on
                    // every edit. The typed label is therefore stored in the category as the user
                    // types, and it survives rebinding.
                    otherView.findViewById<EditText>(R.id.otherEt).textChanges().subscribe {
                        preCategory.label = otherView.findViewById<EditText>(R.id.otherEt).text.toString()
                    }

                    // A click listener is used rather than a check-change listener, so setting
                    // checked states during binding does not count as a selection.
                    otherView.findViewById<RadioButton>(R.id.otherRb).setOnClickListener {
                        // it is the clicked view, which is the radio button itself, so looking up
                        // its own id returns that same view.
                        val otherBt = it.findViewById<RadioButton>(R.id.otherRb)
                        itemClick(clearAllSel, otherBt, preCategory, position)
                    }

                    contentContain.addView(otherView)

                } else {

                    val item = LayoutInflater.from(contentContain.context).inflate(
                        R.layout.shu_item_shop_questionnaire_single_type1,
                        contentContain,
                        false
                    ) as RadioButton

                    item.apply {
                        text = preCategory.name
                        isChecked = preCategory.isSelected

                        setOnClickListener {
                            itemClick(clearAllSel, this, preCategory, position)
                        }
                    }
                    contentContain.addView(item)
                }
            }

            // Hints appear only after submit has set isChanged. A missing selection takes
            // precedence over a blank "other" text. Otherwise the hint is hidden and the white
            // background is restored, because holders are reused.
            if (t.isChanged && t.isNoneSelected()) {
                holder.getView<ShapeTextView>(R.id.otherTv).apply {
                    visible()
                    text = "*请选择选项"
                }
                holder.getView<LinearLayout>(R.id.contentLayout)
                    .background = activity.contextDrawable(R.drawable.shu_agreement_dot)
            }
            else if (t.isChanged && t.hasBlankOtherSelected()) {
                holder.getView<ShapeTextView>(R.id.otherTv).apply {
                    visible()
                    text = "*请填写内容"
                }
                holder.getView<LinearLayout>(R.id.contentLayout)
                    .background = activity.contextDrawable(R.drawable.shu_agreement_dot)
            }
            else {
                holder.getView<View>(R.id.otherTv).gone()
                holder.getView<LinearLayout>(R.id.contentLayout)
                    .background = ColorDrawable(Color.WHITE)
            }
        }


        /**
         * Shared by plain and "other" options. It clears the whole question, checks the tapped
         * button and its category, and then rebinds the row so the hint and background match the
         * new state.
         */
        private fun itemClick(
            clearAllSel: () -> Unit,
            radioBt: RadioButton,
            preCategory: ShopValidator.ShopCategory,
            position: Int
        ) {
            clearAllSel()
            radioBt.apply {
                isChecked = true
            }
            preCategory.isSelected = true
            // Rebinding runs bind again, which recreates the option views from the model. position
            // is the value captured when the row was bound.
            activity.findViewById<RecyclerView>(R.id.mRv).adapter!!.notifyItemChanged(position)
        }
    }

    /**
     * Binds questions that allow several choices. Each checkbox toggles only its own category.
     */
    private class MultiSelectDelegate(val activity: ShopQuestionnaireActivity) :
        ItemViewDelegate<ShopQuestionareItem> {
        override val layoutId: Int
            get() = R.layout.shu_item_shop_questionnaire_mul

        override fun isThisType(item: ShopQuestionareItem, position: Int) = !item.isVisible

        override fun bind(holder: ViewHolder, t: ShopQuestionareItem, position: Int) {
            holder.setText(R.id.title, t.keyword)
            val contentContain = holder.getView<LinearLayout>(R.id.contentContain)
            contentContain.removeAllViews()
            // The same rebuild as in the single-choice delegate, with checkboxes in place of radio
            // buttons.
            t.categories.forEach { preCategory ->
                if (preCategory.isOtherCategory(preCategory.name)) {
                    val otherView = LayoutInflater.from(contentContain.context)
                        .inflate(
                            R.layout.shu_item_shop_questionnaire_mul_type2,
                            contentContain,
                            false
                        )
                    otherView.findViewById<CheckBox>(R.id.otherCb).apply {
                        isChecked = preCategory.isSelected
                    }
                    otherView.findViewById<EditText>(R.id.otherEt).apply {
                        setText(preCategory.label)
                    }
                    otherView.findViewById<EditText>(R.id.otherEt).textChanges().subscribe {
                        preCategory.label = otherView.findViewById<EditText>(R.id.otherEt).text.toString()
                    }
                    // Attached after isChecked is restored, so binding does not fire it. After
                    // that, each toggle writes the flag and requests a rebind.
                    otherView.findViewById<CheckBox>(R.id.otherCb).setOnCheckedChangeListener { buttonView, isChecked ->
                        updateChecked(preCategory, isChecked, position)
                    }
                    contentContain.addView(otherView)
                } else {
                    val mutilSelView = LayoutInflater.from(contentContain.context)
                        .inflate(R.layout.shu_item_shop_questionnaire_mul_type1, contentContain, false) as CheckBox
                    mutilSelView.apply {
                        text = preCategory.name
                        isChecked = preCategory.isSelected
                        setOnCheckedChangeListener { buttonView, isChecked ->
                            updateChecked(preCategory, isChecked, position)
                        }
                    }
                    contentContain.addView(mutilSelView)
                }
            }

            // Same precedence as the single-choice delegate: a missing selection first, then a
            // selected but blank "other" field.
            if (t.isChanged && t.isNoneSelected()) {
                holder.getView<ShapeTextView>(R.id.otherTv).apply {
                    visible()
                    text = "*请选择选项"
                }
                holder.getView<LinearLayout>(R.id.contentLayout)
                    .background = activity.contextDrawable(R.drawable.shu_agreement_dot)
            }
            else if (t.isChanged && t.hasBlankOtherSelected()) {
                holder.getView<ShapeTextView>(R.id.otherTv).apply {
                    visible()
                    text = "*请填写内容"
                }
                holder.getView<LinearLayout>(R.id.contentLayout)
                    .background = activity.contextDrawable(R.drawable.shu_agreement_dot)
            }
            else {
                holder.getView<View>(R.id.otherTv).gone()
                holder.getView<LinearLayout>(R.id.contentLayout)
                    .background = ColorDrawable(Color.WHITE)
            }


        }

        /**
         * Writes the checkbox state to the category and rebinds the row so the validation hints
         * update. Unlike itemClick, it leaves the other categories unchanged.
         */
        private fun updateChecked(
            preCategory: ShopValidator.ShopCategory,
            isChecked: Boolean,
            position: Int
        ) {
            preCategory.isSelected = isChecked
            activity.findViewById<RecyclerView>(R.id.mRv).adapter!!.notifyItemChanged(position)
        }
    }

    /**
     * Only defers to BaseActivity and adds no retry behaviour of its own.
     */
    override fun onStateViewRetryListener() {
        super.onStateViewRetryListener()
    }

    /**
     * isRegisterEventBus returns true, but events received here are only passed on to
     * BaseActivity.
     */
    override fun <T> onEvent(event: Event<T>) {
        super.onEvent(event)
    }

}
