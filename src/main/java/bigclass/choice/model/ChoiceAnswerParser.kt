/*
 * Contract for turning a user's selected options for a StatisticItem.Question into an
 * AnswerResult. Implementations may suspend, may throw JSONException and may return null.
 */
package bigclass.choice.model

import com.valvoza.student.ui.bigclass.widgets.choice.ChoiceQuestionWidget.AnswerResult
import com.valvoza.student.ui.bigclass.widgets.statistics.model.StatisticItem
import org.json.JSONException

public interface ChoiceAnswerParser {

    /**
     * 解析答案
     * @param selectedOptions 用户选中的选项
     * @param question 题目信息
     * @return 答案结果
     */
    @Throws(JSONException::class)
    suspend fun parseAnswer(selectedOptions: List<String>, question: StatisticItem.Question): AnswerResult?
}
