package choice.answer

import com.valvoza.teacher.ui.torvotra.widgets.choice.ChoiceQuestionWidget
import com.valvoza.teacher.ui.torvotra.widgets.statistics.model.StatisticItem
import org.json.JSONException

/**
 * 选择题答案处理器。
 */
interface ChoiceAnswerHandler {
    /**
     * 提交答案。
     *
     * @param answery      当前用户选中的选项 ID 列表
     * @param questionData 选择题数据
     * @return 答案响应，可能为 `null`
     */
    @Throws(JSONException::class)
    suspend fun submitAnswer(
        answery: List<String>,
        questionData: StatisticItem.Question,
    ): ChoiceQuestionWidget.AnswerResult?
}
