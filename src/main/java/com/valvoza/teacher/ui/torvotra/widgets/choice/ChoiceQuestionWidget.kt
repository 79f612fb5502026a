/*
 * Runs a timed multiple-choice or true/false question on a board widget, from showing the options
 * through to showing the graded result. A small state machine drives it. The state moves from
 * Created to AnsweringState, then to SubmittingState, then to AnswerState. Each state carries
 * flags that control option clicks, the submit button and the answer area. Option taps change the
 * Option list and notify a MultiTypeAdapter. Its data observer then redraws the submit button.
 * Submitting sends the selection to the judge on an IO coroutine, and the widget returns to the
 * previous state if grading fails.
 */
package com.valvoza.teacher.ui.torvotra.widgets.choice

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.ColorInt
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import ui.getColor
import ui.getString
import com.valvoza.base.ui.adapter.LayoutContainerViewHolder
import app.ui.holder.binding.BaseBindingAdapter
import com.valvoza.base.ui.widget.shape.ShapeLinearLayout
import com.valvoza.base.ui.widget.shape.ShapeTextView
import app.ext2.onClick
import app.ext2.setBold
import com.valvoza.base.tools.ext.setGridLayout
import com.valvoza.base.tools.ext.addDividerDecoration
import app.ext2.setVisible
import app.ext2.toastText
import app.ext2.viewColor
import app.ext2.viewString
import com.valvoza.teacher.ui.torvotra.R
import com.valvoza.teacher.ui.torvotra.presenter.LivePresenter
import com.valvoza.teacher.ui.torvotra.widgets.BCWidgetOrder
import board.widget.BaseBoardWidget
import com.valvoza.teacher.ui.torvotra.widgets.statistics.model.StatisticItem
import app.bigclass.timer.CountdownTextTimer as TimerController
import choice.answer.ChoiceAnswerHandler as ChoiceAnswerJudge
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import me.drakeet.multitype.MultiTypeAdapter
import java.util.concurrent.atomic.AtomicBoolean

/**
 * The lifecycleOwner supplies the coroutine scope used for grading. The view getters below look
 * the view up again on each access.
 */
class ChoiceQuestionWidget(private val lifecycleOwner: LifecycleOwner) : BaseBoardWidget() {
    private val title get() = findCachedView(R.id.title) as TextView
    private val timerTv get() = findCachedView(R.id.timerTv) as TextView
    private val choicesGrid get() = findCachedView(R.id.choicesGrid) as RecyclerView
    private val submitButton get() = findCachedView(R.id.submitButton) as ShapeTextView
    private val answerArea get() = findCachedView(R.id.answerArea)!!
    private val answerState get() = findCachedView(R.id.answerState) as TextView
    private val correctAnswers get() = findCachedView(R.id.correctAnswers) as TextView

    /**
     * The controller is created lazily on first use and bound to timerTv, so the first access must
     * come after the layout exists.
     */
    private val timerController: TimerController by lazy {
        TimerController(timerTv)
    }

    /**
     * This callback runs one second after the countdown finishes and is not tied to the widget's
     * state.
     */
    private var timeEnd: (() -> Unit)? = null
    private var judge: ChoiceAnswerJudge? = null
    private var isSingleChoice: Boolean = false
    private var type: StatisticItem.Question = StatisticItem.Question.Select

    private var onSubmit: ((StatisticItem.Answered) -> Unit)? = null

    override val layoutId: Int
        get() = R.layout.torvotra_widget_choice_question

    override val order = BCWidgetOrder.CHOICE_QUESTION

    /**
     * The state moves from Created only here, so a setup call made before the view exists just
     * stores values, and this AnsweringState then builds the options from them.
     */
    override fun onViewCreated() {
        initView()

        state = AnsweringState(optionValues)
    }

    /**
     * This stops the countdown so that timeEnd does not fire while the widget is hidden.
     */
    override fun onHidden() {
        timerController.cancel()
    }

    private fun isSelectQuestionType(): Boolean {
        return StatisticItem.Question.Select == type
    }

    private fun initView() {
        title.setBold()
        submitButton.setBold()

        // The adapter shares the options list itself, so changing an Option and notifying is
        // enough to redraw it.
        val adapter = MultiTypeAdapter(options)
        val listener: (position: Int) -> Unit = {
            onOptionClicked(it)
        }
        // Select questions and judgment questions share the same item type but use different layouts
        adapter.register(Option::class.java)
                .to(
                        OptionBinderForSelectQuestion(listener),
                        OptionBinderForJudgmentQuestion(listener)
                )
                .withClassLinker { _, _ ->
                    if (isSelectQuestionType()) OptionBinderForSelectQuestion::class.java
                    else OptionBinderForJudgmentQuestion::class.java
                }
        // The observer redraws the submit button after every full or ranged change, so every
        // selection change also updates the button's color.
        adapter.registerAdapterDataObserver(OptionsObserver())
        optionAdapter = adapter

        choicesGrid.apply {
            // The options are laid out in a three-column grid with 16f spacing.
            setGridLayout(3)
            addDividerDecoration(3, 16f, false)
            this.adapter = adapter
        }

        submitButton.onClick {
            onSubmitClicked()
        }

        timerController.listener = object : TimerController.Callback2 {
            override fun onFinish() {
                // The delayed post is skipped if rootView is null.
                rootView?.postDelayed({
                    timeEnd?.invoke()
                }, 1000)
            }

            override fun onTick(leftTime: Long) {

            }

        }
    }

    private var optionAdapter: MultiTypeAdapter? = null
    private var optionValues: List<String> = listOf()
    private val options = arrayListOf<Option>()

    /**
     * This refreshes the whole list, which also triggers the observer and so redraws the submit
     * button.
     */
    private fun enableAllOptions(enable: Boolean) {
        for (option in options) {
            option.enabled = enable
        }
        optionAdapter?.notifyDataSetChanged()
    }

    /**
     * Any state other than Unselected counts as chosen, including Correct and Wrong.
     */
    private fun getSelectedOptions() = options
            .filter { it.state != OptionState.Unselected }
            .map { it.value }

    /**
     * Taps do nothing in states with optionsEnabled false. Correct and Wrong options return early
     * without a refresh. Example: with single choice on, tapping B while A is Selected makes B
     * Selected and clears A.
     */
    private fun onOptionClicked(position: Int) {
        if (!state.optionsEnabled) return
        options.getOrNull(position)?.let { option ->
            if (option.state == OptionState.Unselected) {
                option.state = OptionState.Selected
                if (isSingleChoice) unselectOthers(position)
            } else if (option.state == OptionState.Selected) {
                option.state = OptionState.Unselected
            } else {
                return
            }
            optionAdapter?.notifyItemChanged(position)
        }
    }

    /**
     * With the default checkEmpty, an empty selection submits nothing. Passing false skips that
     * check. Entering the shared submitting instance a second time is ignored by the state setter.
     */
    private fun onSubmitClicked(checkEmpty: Boolean = true) {
        if (!(checkEmpty && getSelectedOptions().isEmpty())) {
            state = submitting
        }
    }

    private fun unselectOthers(position: Int) {
        options.forEachIndexed { index, option ->
            if (index != position && option.state == OptionState.Selected) {
                option.state = OptionState.Unselected
                optionAdapter?.notifyItemChanged(index)
            }
        }
    }

    /**
     * The observer watches only full and ranged changes, and notifyItemChanged reports a range of
     * one.
     */
    inner class OptionsObserver : RecyclerView.AdapterDataObserver() {

        override fun onChanged() {
            updateSubmitButton()
        }

        override fun onItemRangeChanged(positionStart: Int, itemCount: Int) {
            updateSubmitButton()
        }
    }

    /**
     * The button is gray with the submitting text while grading runs, gray when nothing is
     * selected and blue otherwise.
     */
    private fun updateSubmitButton() {
        if (state is SubmittingState) {
            submitButton.setSolidColor(getColor(R.color.torvotra_gray3))
            submitButton.setText(getString(R.string.torvotra_submit_submitting))
        } else if (getSelectedOptions().isEmpty()) {
            submitButton.setSolidColor(getColor(R.color.torvotra_gray3))
            submitButton.setText(getString(R.string.torvotra_submit_answer))
        } else {
            submitButton.setSolidColor(getColor(R.color.torvotra_blue))
            submitButton.setText(getString(R.string.torvotra_submit_answer))
        }
    }

    /**
     * Setting up while the widget is live always installs a new AnsweringState instance, which is
     * never equal to the old one, so the options are rebuilt and any selection is cleared. This
     * method also restarts the countdown each time it is called.
     */
    fun setup(
            optionValues: List<String>,
            judge: ChoiceAnswerJudge?,
            time: Long,
            timeEnd: (() -> Unit)? = null,
            onSubmit: ((StatisticItem.Answered) -> Unit)? = null,
            questionType: StatisticItem.Question = StatisticItem.Question.Select,
            isSingleChoice: Boolean = false
    ): ChoiceQuestionWidget {
        this.optionValues = optionValues
        this.judge = judge
        this.type = questionType
        this.isSingleChoice = isSingleChoice
        this.onSubmit = onSubmit
        this.timeEnd = timeEnd
        timerController.setDuration(time).start()
        if (state != Created) {
            state = AnsweringState(optionValues)
        }
        return this
    }

    /**
     * Reset does nothing before the view exists or while grading is in progress. Otherwise it
     * rebuilds the options from the last optionValues.
     */
    fun reset() {
        val current = state
        if (current !is Created && current !is SubmittingState) {
            state = AnsweringState(optionValues)
        }
    }

    /**
     * This shows an answer that was graded elsewhere. Before the view exists it only marks the
     * options and does not enter AnswerState.
     */
    fun setAnswered(
            isCorrect: Boolean,
            selectedOptions: List<String>,
            answers: List<String>
    ) {
        setSelected(selectedOptions)
        if (state != Created) {
            state = AnswerState(AnswerResult(isCorrect, answers))
        }
    }

    /**
     * An option is marked when its value appears in the given collection, and every other option
     * is cleared.
     */
    private fun setSelected(selected: Collection<String>) {
        for (option in options) {
            option.state = if (selected.contains(option.value)) OptionState.Selected
            else OptionState.Unselected
        }
        optionAdapter?.notifyDataSetChanged()
    }

    /**
     * Each value becomes a new Unselected, enabled Option, and duplicate values stay as separate
     * options.
     */
    private fun resetAllOptions(options: List<String>) {
        this.options.clear()
        for (item in options) {
            this.options.add(Option(item))
        }
        optionAdapter?.notifyDataSetChanged()
    }

    // Switching state refreshes the views, then runs the exit hook of the old state and the enter hook of the new one
    private var state: State = Created
        /**
         * States are compared by identity, so assigning the current state again runs no hooks.
         */
        private set(value) {
            if (value == field) return
            val from = field
            field = value
            onChanged(value, from)
        }

    /**
     * The field is already updated when enableAllOptions triggers the observer, so
     * updateSubmitButton sees the new state.
     */
    private fun onChanged(to: State, from: State) {
        enableAllOptions(to.optionsEnabled)
        submitButton.setVisible(to.submitVisible)
        submitButton.isEnabled = to.submitVisible && to.submitEnabled
        answerArea.setVisible(to.answerVisible)
        from.onExit(to)
        to.onEnter(from)
    }

    private fun submit(
            selectedOptions: List<String>,
            fallbackState: State
    ) {
        // Grading runs on IO, and the UI and state changes switch back to Main.
        lifecycleOwner.lifecycleScope.launch(Dispatchers.IO) {
            runCatching {
                // A missing judge or a null grading result both throw here, so they take the
                // failure path.
                val judge = this@ChoiceQuestionWidget.judge ?: error("result is null")
                val result = judge.submitAnswer(selectedOptions, type) ?: error("result is null")
                withContext(Dispatchers.Main) {
                    val answered = StatisticItem.Answered(
                            LivePresenter.getInstance().userId,
                            selectedOptions.toMutableList()
                    )
                    // The callback runs before the widget enters AnswerState.
                    onSubmit?.invoke(answered)

                    state = AnswerState(result = result)
                }
            }.onFailure {
                // On failure the widget goes back to the state it came from. An AnsweringState
                // already has its handled flag set, so the selections survive for a retry.
                withContext(Dispatchers.Main) {
                    toastText("提交失败，请重试")
                    state = fallbackState
                }
            }
        }
    }

    /**
     * A single shared instance lets the setter's identity check ignore repeated submits.
     */
    private val submitting: SubmittingState by lazy {
        SubmittingState()
    }

    inner class SubmittingState : State(
            optionsEnabled = false,
            submitVisible = true,
            submitEnabled = false,
            answerVisible = false
    ) {
        /**
         * The button is redrawn explicitly first, because entering this state does not always
         * notify the adapter.
         */
        override fun onEnter(from: State) {
            updateSubmitButton()
            // The state being left is passed as the fallback for a failed submit.
            submit(getSelectedOptions(), from)
        }
    }

    inner class AnsweringState(private val optionValues: List<String>) : State(
            optionsEnabled = true,
            submitVisible = true,
            submitEnabled = true,
            answerVisible = false
    ) {
        // The options are rebuilt only the first time this state is entered
        private val handled = AtomicBoolean(false)

        /**
         * Returning here after a failed submit keeps the current selections instead of rebuilding
         * the options.
         */
        override fun onEnter(from: State) {
            if (!handled.getAndSet(true)) {
                resetAllOptions(optionValues)
            }
        }
    }

    inner class AnswerState(private val result: AnswerResult) : State(
            optionsEnabled = false,
            submitVisible = false,
            submitEnabled = false,
            answerVisible = true
    ) {
        /**
         * The countdown stops as soon as a result is shown.
         */
        override fun onEnter(from: State) {
            timerController.cancel()
            // If the answer is correct, every option in the answers is marked Correct and any
            // other marked option is cleared. Example: with A selected and answers [A, C], both A
            // and C become Correct.
            if (result.isCorrect) {
                options.forEachIndexed { index, option ->
                    if (result.answers.contains(option.value)) {
                        option.state = OptionState.Correct
                        optionAdapter?.notifyItemChanged(index)
                    } else if (option.state != OptionState.Unselected) {
                        option.state = OptionState.Unselected
                        optionAdapter?.notifyItemChanged(index)
                    }
                }
                answerState.setTextColor(answerState.viewColor(R.color.torvotra_answer_correct))
                answerState.text = answerState.viewString(R.string.torvotra_answer_correct)

            } else {
                // If the answer is wrong, only the selected options turn Wrong and any other
                // marked option is cleared. Example: with B selected and answers [C], B becomes
                // Wrong and C stays plain.
                options.forEachIndexed { index, option ->
                    if (option.state == OptionState.Selected) {
                        option.state = OptionState.Wrong
                        optionAdapter?.notifyItemChanged(index)
                    } else if (option.state != OptionState.Unselected) {
                        option.state = OptionState.Unselected
                        optionAdapter?.notifyItemChanged(index)
                    }
                }
                answerState.setTextColor(answerState.viewColor(R.color.torvotra_answer_wrong))
                answerState.text = answerState.viewString(R.string.torvotra_answer_wrong)

            }

            // The answers are joined with no separator, so [A, C] is shown as "AC".
            correctAnswers.text = result.answers.joinToString("")

        }
    }

    /**
     * Created is the initial state, with all flags false. setup, reset and setAnswered check for
     * it.
     */
    object Created : State()

    /**
     * The four flags are applied by onChanged on every switch. The hooks run in order, with the
     * old state's exit first and then the new state's enter.
     */
    abstract class State(
            val optionsEnabled: Boolean = false,
            val submitVisible: Boolean = false,
            val submitEnabled: Boolean = false,
            val answerVisible: Boolean = false
    ) {
        open fun onEnter(from: State) {}
        open fun onExit(to: State) {}
    }

    /**
     * The state and enabled fields are changed in place and read by the binders at bind time.
     */
    class Option(
            val value: String,
            var state: OptionState = OptionState.Unselected,
            var enabled: Boolean = true
    )

    /**
     * Each case holds a color value already resolved through getColor when it is created, and the
     * binders paint it directly as the fill.
     */
    sealed class OptionState(@ColorInt val colorRes: Int) {

        object Unselected : OptionState(getColor(R.color.torvotra_answer_unselected))

        object Selected : OptionState(getColor(R.color.torvotra_answer_selected))

        object Correct : OptionState(getColor(R.color.torvotra_answer_correct))

        object Wrong : OptionState(getColor(R.color.torvotra_answer_wrong))

    }

    /**
     * The answers are option values, which AnswerState compares against Option.value.
     */
    class AnswerResult(
            val isCorrect: Boolean,
            val answers: List<String>
    )

    /**
     * The label is made bold once when the item view is inflated, not on every bind.
     */
    class OptionBinderForSelectQuestion(
            private val itemClickedListener: (position: Int) -> Unit
    ) : BaseBindingAdapter<Option>() {

        override val layoutId: Int = R.layout.torvotra_widget_choice_question_item

        override fun onCreateItemView(inflater: LayoutInflater, parent: ViewGroup): View {
            return super.onCreateItemView(inflater, parent).apply {
                findViewById<TextView>(R.id.optionLabel).setBold()
            }
        }

        override fun LayoutContainerViewHolder.onBindData(
                data: Option,
                position: Int
        ) {
            val option = itemView.findViewById<ShapeLinearLayout>(R.id.option)
            option.setSolidColor(data.state.colorRes)
            option.isEnabled = data.enabled
            // The click passes the position captured at bind time, which the widget then looks up
            // in options.
            option.onClick {
                itemClickedListener.invoke(position)
            }
            itemView.findViewById<TextView>(R.id.optionLabel).text = data.value
        }
    }

    class OptionBinderForJudgmentQuestion(
            private val itemClickedListener: (position: Int) -> Unit
    ) : BaseBindingAdapter<Option>() {

        override val layoutId: Int = R.layout.torvotra_widget_choice_question_judgment_item

        override fun LayoutContainerViewHolder.onBindData(
                data: Option,
                position: Int
        ) {
            // This binds the same fill, enabled flag and click handling as the select binder, but
            // shows an icon instead of text.
            val option = itemView.findViewById<ShapeLinearLayout>(R.id.option)
            option.setSolidColor(data.state.colorRes)
            option.isEnabled = data.enabled
            option.onClick {
                itemClickedListener.invoke(position)
            }
            // "0" stands for the "false" answer of a judgment question
            itemView.findViewById<ImageView>(R.id.optionLabel).setImageResource(
                    if (data.value.equals("0", ignoreCase = true)) R.mipmap.torvotra_ic_judgment_false
                    else R.mipmap.torvotra_ic_judgment_true
            )
        }
    }
}
