/*
 * Runs a live-class multiple-choice or true/false question card: it builds option tiles from a
 * list of values, lets the student pick one or several, submits the picks to a ChoiceAnswerParser
 * off the main thread and then colours each tile by the result. A small state machine (Created,
 * answering, submitting, answered) drives it, and setState runs every transition through
 * onChanged, which applies the state's visibility and enable flags before the exit and enter
 * hooks. The options list is shared with the MultiTypeAdapter, so every change to it must be
 * followed by a notify call. setup supplies the data and starts the countdown; onPrepare builds
 * the views and enters answering; reset and setAnswered move the card afterwards.
 */
package com.valvoza.student.ui.bigclass.widgets.choice

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import ui.getColor
import app.ext2.getString2
import com.valvoza.base.ui.adapter.LayoutContainerViewHolder
import app.ui.holder.binding.BaseBindingAdapter
import com.valvoza.base.ui.widget.shape.ShapeLinearLayout
import com.valvoza.base.ui.widget.shape.ShapeTextView
import com.valvoza.base.tools.ext.addGridSpacing
import app.ext2.onClick
import app.ext2.setBold
import com.valvoza.base.tools.ext.setGridLayoutManager
import app.ext2.setVisible
import app.ext2.toastText
import app.ext2.viewColor
import app.ext2.viewString
import com.valvoza.student.ui.bigclass.R
import com.valvoza.student.ui.bigclass.presenter.LivePresenter
import com.valvoza.student.ui.bigclass.widgets.BCWidgetOrder
import app.live.message2.BigClassBaseWidget
import com.valvoza.student.ui.bigclass.widgets.statistics.model.StatisticItem
import app.bigclass.timer.CountdownTextTimer
import bigclass.choice.model.ChoiceAnswerParser
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import me.drakeet.multitype.MultiTypeAdapter

class ChoiceQuestionWidget(private val lifecycleOwner: LifecycleOwner) : BigClassBaseWidget() {
    override fun getLayoutId(): Int {
        return R.layout.bigclass_widget_choice_question
    }

    override val order: BCWidgetOrder = BCWidgetOrder.CHOICE_QUESTION

    /**
     * The first access needs rootView to be non-null, because the timer is built around the
     * timerTv view; setup touches it, so setup can only run once the root view exists.
     */
    private val timerController by lazy {
        CountdownTextTimer(rootView!!.findViewById<TextView>(R.id.timerTv))
    }

    override fun onPrepare() {
        initView()
        // This is the only way out of Created, so setup, reset and setAnswered leave the state
        // alone until this has run.
        setState(AnsweringState(optionValues))
    }

    override fun onRelease() {
        timerController.cancel()
    }

    private var state: State = Created
    private var optionAdapter: MultiTypeAdapter? = null

    /**
     * 单选题 true | 单选多选题 false
     */
    private var isSingleChoice = false

    /**
     * 选项值列表
     */
    private var optionValues: List<String> = emptyList()

    /**
     * 答案提交结果
     */
    private var onSubmit: ((StatisticItem.Answered) -> Unit)? = null
    /**
     * Read at every bind to choose the tile binder, and passed to the parser with the picks.
     */
    private var questionType = StatisticItem.Question.Select

    /**
     * This same list backs the adapter; mutate it only together with a notify call so the grid
     * stays in step.
     */
    private val options = mutableListOf<Option>()
    private var timeEnd: (() -> Unit)? = null
    /**
     * One shared instance, so a second submit while submitting equals the current state and
     * setState ignores it.
     */
    private val submitting by lazy { SubmittingState() }

    private var judge: ChoiceAnswerParser? = null

    private fun isSelectQuestionType(): Boolean {
        return questionType == StatisticItem.Question.Select
    }

    private fun initView() {
        rootView!!.findViewById<TextView>(R.id.title).setBold()
        rootView!!.findViewById<ShapeTextView>(R.id.submitButton).setBold()

        optionAdapter = MultiTypeAdapter(options).apply {
            // Both binders are registered for Option and the linker picks one at each bind from
            // questionType, so after a type change a full rebind switches every tile's layout.
            register(Option::class.java).to(
                OptionBinderForSelectQuestion(this@ChoiceQuestionWidget::onOptionClicked),
                OptionBinderForJudgmentQuestion(this@ChoiceQuestionWidget::onOptionClicked)
            ).withClassLinker { _, _ ->
                if (isSelectQuestionType()) {
                    OptionBinderForSelectQuestion::class.java
                } else {
                    OptionBinderForJudgmentQuestion::class.java
                }
            }
            // notifyItemChanged arrives here as a range change and notifyDataSetChanged as
            // onChanged, so every selection change recolours the submit button.
            registerAdapterDataObserver(OptionsObserver())
        }
        val choicesGrid = rootView!!.findViewById<RecyclerView>(R.id.choicesGrid)
        // Options are laid out in a grid three columns wide.
        setGridLayoutManager(choicesGrid, 3)
        addGridSpacing(choicesGrid, 3, 16f, false)
        choicesGrid.adapter = optionAdapter

        rootView!!.findViewById<ShapeTextView>(R.id.submitButton)
            .onClick {
                onSubmitClicked()
            }


        timerController.listener = object : CountdownTextTimer.Callback2 {
            override fun onFinish() {
                // timeEnd runs one second after the countdown hits zero; if rootView is null
                // nothing is posted and timeEnd never runs.
                rootView?.postDelayed({
                    timeEnd?.invoke()
                }, 1_000)
            }

            override fun onTick(ms: Long) {}
        }
    }

    private fun onChanged(next: State, prev: State) {
        // The state field already holds next here, so the observer callbacks this triggers see the
        // new state.
        enableAllOptions(next.optionsEnabled)
        rootView!!.findViewById<ShapeTextView>(R.id.submitButton).apply {
            setVisible(next.submitVisible)
            isEnabled = next.submitVisible && next.submitEnabled
        }
        rootView!!.findViewById<ConstraintLayout>(R.id.answerArea)
            .setVisible(next.answerVisible)

        // The flags are applied first, then the old state's exit hook, then the new state's enter
        // hook, so enter hooks can overwrite what the flags set.
        prev.onExit(next)
        next.onEnter(prev)
    }

    private fun onOptionClicked(position: Int) {
        if (!state.optionsEnabled) {
            return
        }
        // A stale position from a recycled tile falls outside the list and is ignored.
        val option = options.getOrNull(position) ?: return

        when (option.optionState) {
            OptionState.SelectedOptionState -> {
                option.optionState = OptionState.UnselectedOptionState
            }
            OptionState.UnselectedOptionState -> {
                option.optionState = OptionState.SelectedOptionState
                if (isSingleChoice) {
                    unselectOthers(position)
                }
            }
            else -> return
        }

        optionAdapter?.notifyItemChanged(position)
    }

    private fun onSubmitClicked(checkEmpty: Boolean = true) {
        // With nothing picked the click does nothing, which matches the grey button that
        // updateSubmitButton shows.
        if (checkEmpty && getSelectedOptions().isEmpty()) {
            return
        }
        setState(submitting)
    }

    private fun enableAllOptions(enabled: Boolean) {
        options.forEach {
            it.enabled = enabled
        }
        optionAdapter?.notifyDataSetChanged()
    }

    private fun getSelectedOptions(): List<String> {
        // Any state other than unselected counts, so tiles marked correct or wrong after a result
        // are also returned.
        return options.filter {
            it.optionState != OptionState.UnselectedOptionState
        }.map {
            it.value
        }
    }

    private fun resetAllOptions(optionValues: List<String>) {
        // Rebuilding creates fresh Option objects, so every tile starts unselected and enabled.
        options.clear()
        optionValues.forEach {
            options.add(Option(it))
        }
        optionAdapter?.notifyDataSetChanged()
    }

    private fun setSelected(collection: Collection<String>) {
        options.forEach {
            // Matching is by value, so a value listed twice marks every tile that has it.
            it.optionState = if (it.value in collection) {
                OptionState.SelectedOptionState
            } else {
                OptionState.UnselectedOptionState
            }
        }
        optionAdapter?.notifyDataSetChanged()
    }

    private fun setState(value: State) {
        // States other than Created and the shared submitting instance don't override equals, so
        // only the same instance is treated as no change; each new AnsweringState or AnswerState
        // always causes a transition.
        if (value == state) {
            return
        }
        val old = state
        state = value
        onChanged(value, old)
    }

    private fun submit(selectedOptions: List<String>, fallbackState: State) {
        // The parse runs on the IO dispatcher, and the callbacks and state changes run on Main.
        lifecycleOwner.lifecycleScope.launch(Dispatchers.IO) {
            runCatching {
                // A null judge or a null result throws, so either case goes through the failure
                // path below.
                val result = judge?.parseAnswer(selectedOptions, questionType)
                    ?: error("result is null")
                // Anything thrown inside this block, including by onSubmit, is caught by
                // runCatching and leads to the fallback.
                withContext(Dispatchers.Main) {
                    onSubmit?.invoke(
                        StatisticItem.Answered(
                            LivePresenter.LiveSessionHolder.get().userId,
                            selectedOptions
                        )
                    )
                    setState(AnswerState(result))
                }
            }.onFailure {
                withContext(Dispatchers.Main) {
                    toastText("提交失败，请重试")
                    // The fallback is the state that was left for submitting. If that is the
                    // original answering instance, its dispatched flag is already set, so the
                    // picks stay in place for another try.
                    setState(fallbackState)
                }
            }
        }
    }

    /**
     * 单选中个
     */
    private fun unselectOthers(position: Int) {
        // Notifies each deselected tile one by one; the caller notifies the tile that was clicked.
        options.forEachIndexed { index: Int, option: Option ->
            if (index != position && option.optionState == OptionState.SelectedOptionState) {
                option.optionState = OptionState.UnselectedOptionState
                optionAdapter?.notifyItemChanged(index)
            }
        }
    }

    /**
     * 已选择答案才可以点提交
     */
    inner class OptionsObserver : RecyclerView.AdapterDataObserver() {
        override fun onChanged() {
            updateSubmitButton()
        }

        override fun onItemRangeChanged(positionStart: Int, itemCount: Int) {
            updateSubmitButton()
        }
    }

    private fun updateSubmitButton() {
        rootView!!.findViewById<ShapeTextView>(R.id.submitButton).apply {
            // Submitting always shows grey with the submitting text; otherwise the button is blue
            // only when at least one tile is picked. Whether it is enabled is set separately in
            // onChanged.
            if (state is SubmittingState) {
                setSolidColor(getColor(R.color.bigclass_gray3))
                text = getString2(R.string.bigclass_submit_submitting)
            } else {
                if (getSelectedOptions().isEmpty()) {
                    setSolidColor(getColor(R.color.bigclass_gray3))
                } else {
                    setSolidColor(getColor(R.color.bigclass_blue))
                }
                text = getString2(R.string.bigclass_submit_answer)
            }
        }
    }

    fun reset() {
        // Ignored before onPrepare and while a request is in flight; otherwise a new answering
        // instance rebuilds the tiles from optionValues.
        if (state is Created || state is SubmittingState) {
            return
        }
        setState(AnsweringState(optionValues))
    }

    fun setAnswered(isCorrect: Boolean, selectedOptions: List<String>, answers: List<String>) {
        // Selections are applied even in Created, but no state change happens until onPrepare has
        // run.
        setSelected(selectedOptions)
        if (state != Created) {
            setState(AnswerState(AnswerResult(isCorrect, answers)))
        }
    }

    fun setup(
        optionValues: List<String>,
        judge: ChoiceAnswerParser?,
        time: Long,
        timeEnd: (() -> Unit)? = null,
        onSubmit: ((StatisticItem.Answered) -> Unit)? = null,
        questionType: StatisticItem.Question = StatisticItem.Question.Select,
        isSingleChoice: Boolean = false
    ): ChoiceQuestionWidget {
        this.optionValues = optionValues
        this.judge = judge
        this.isSingleChoice = isSingleChoice
        this.questionType = questionType
        this.onSubmit = onSubmit
        this.timeEnd = timeEnd
        // Each call restarts the countdown with the new duration.
        timerController.setDuration(time).start()
        if (state != Created) {
            // Once prepared, a new answering instance makes a fresh card for the new values.
            setState(AnsweringState(optionValues))
        }
        return this
    }

    /**
     * state
     */
    abstract class State(
        val optionsEnabled: Boolean = false,
        val submitVisible: Boolean = false,
        val submitEnabled: Boolean = false,
        val answerVisible: Boolean = false
    ) {
        /**
         * Called by onChanged after all flags are applied: onExit on the old state first, then
         * onEnter on the new one.
         */
        open fun onEnter(from: State) {}
        open fun onExit(to: State) {}
    }

    /**
     * Every flag is false: no tiles, submit or answer area are active.
     */
    object Created : State()

    inner class AnsweringState(val options: List<String>) :
        State(true, true, true, false) {
        /**
         * Only the first entry of a given instance rebuilds the tiles, so coming back to it from
         * submitting keeps the picks.
         */
        private val dispatched = AtomicBoolean(false)
        override fun onEnter(from: State) {
            if (!dispatched.getAndSet(true)) {
                resetAllOptions(options)
            }
        }
    }

    inner class SubmittingState : State(false, true, false, false) {
        override fun onEnter(from: State) {
            // Runs first so the button shows the submitting look before the request starts; from
            // is passed as the state to return to on failure.
            updateSubmitButton()
            submit(getSelectedOptions(), from)
        }
    }

    class AnswerResult(val isCorrect: Boolean, val answers: List<String>)

    inner class AnswerState(private val result: AnswerResult) : State(
        optionsEnabled = false,
        submitVisible = false,
        submitEnabled = false,
        answerVisible = true
    ) {
        /**
         * Stopping the timer here means a late countdown can no longer fire timeEnd after the
         * result is shown.
         */
        override fun onEnter(from: State) {
            timerController.cancel()
            // Example for a correct result with answers [A, C]: A and C become correct, any other
            // tile that was not unselected is cleared, and untouched tiles are skipped without a
            // notify.
            if (result.isCorrect) {
                options.forEachIndexed { index: Int, option: Option ->
                    when {
                        option.value in result.answers -> {
                            option.optionState = OptionState.CorrectOptionState
                        }
                        option.optionState != OptionState.UnselectedOptionState -> {
                            option.optionState = OptionState.UnselectedOptionState
                        }
                        else -> return@forEachIndexed
                    }
                    optionAdapter?.notifyItemChanged(index)
                }
                rootView!!.findViewById<TextView>(R.id.answerState).apply {
                    setTextColor(this.viewColor(R.color.bigclass_answer_correct))
                    text = this.viewString(R.string.bigclass_answer_correct)
                }
            } else {
                // For a wrong result, picked tiles turn wrong and other marked tiles are cleared;
                // the right answers are not marked on tiles and appear only in the text below.
                options.forEachIndexed { index: Int, option: Option ->
                    when {
                        option.optionState == OptionState.SelectedOptionState -> {
                            option.optionState = OptionState.WrongOptionState
                        }
                        option.optionState != OptionState.UnselectedOptionState -> {
                            option.optionState = OptionState.UnselectedOptionState
                        }
                        else -> return@forEachIndexed
                    }
                    optionAdapter?.notifyItemChanged(index)
                }
                rootView!!.findViewById<TextView>(R.id.answerState).apply {
                    setTextColor(this.viewColor(R.color.bigclass_answer_wrong))
                    text = this.viewString(R.string.bigclass_answer_wrong)
                }
            }
            rootView!!.findViewById<TextView>(R.id.correctAnswers).apply {
                // The answers are joined with no separator, so [A, C] shows as "AC".
                text = buildString { result.answers.forEach { append(it) } }
            }
        }
    }

    /**
     * option state
     */
    sealed class OptionState(val colorRes: Int) {
        /**
         * Each colour is looked up through getColor once, when its object is first used, and
         * stored for setSolidColor.
         */
        object UnselectedOptionState : OptionState(getColor(R.color.bigclass_answer_unselected))
        object SelectedOptionState : OptionState(getColor(R.color.bigclass_answer_selected))
        object WrongOptionState : OptionState(getColor(R.color.bigclass_answer_wrong))
        object CorrectOptionState : OptionState(getColor(R.color.bigclass_answer_correct))
    }

    /**
     * option
     */
    class Option(
        val value: String,
        var optionState: OptionState = OptionState.UnselectedOptionState,
        var enabled: Boolean = true
    )

    /**
     * option adapter
     */
    class OptionBinderForSelectQuestion(private val itemClickedListener: ((Int) -> Unit)) :
        BaseBindingAdapter<Option>() {
        override val layoutId: Int = R.layout.bigclass_widget_choice_question_item
        override fun onCreateItemView(inflater: LayoutInflater, parent: ViewGroup): View {
            val view = super.onCreateItemView(inflater, parent)
            view.findViewById<TextView>(R.id.optionLabel).setBold()
            return view
        }

        override fun LayoutContainerViewHolder.onBindData(data: Option, position: Int) {
            itemView.findViewById<ShapeLinearLayout>(R.id.option).apply {
                // Tiles are recoloured and enabled on every bind, so changes to an Option show
                // after a notify for its position.
                setSolidColor(data.optionState.colorRes)
                isEnabled = data.enabled
                onClick {
                    // The click reports the position from the last bind, which the widget checks
                    // with getOrNull.
                    itemClickedListener.invoke(position)
                }
            }
            itemView.findViewById<TextView>(R.id.optionLabel).text = data.value
        }
    }

    class OptionBinderForJudgmentQuestion(private val itemClickedListener: ((Int) -> Unit)) :
        BaseBindingAdapter<Option>() {

        override val layoutId: Int = R.layout.bigclass_widget_choice_question_judgment_item

        override fun LayoutContainerViewHolder.onBindData(data: Option, position: Int) {

            itemView.findViewById<ShapeLinearLayout>(R.id.option).apply {
                setSolidColor(data.optionState.colorRes)
                isEnabled = data.enabled
                onClick {
                    itemClickedListener.invoke(position)
                }
            }

            itemView.findViewById<ImageView>(R.id.optionLabel)
                .setImageResource(
                    if (data.value.equals("0", true)) {
                        R.mipmap.bigclass_ic_judgment_false
                    } else {
                        R.mipmap.bigclass_ic_judgment_true
                    }
                )
        }
    }
}
