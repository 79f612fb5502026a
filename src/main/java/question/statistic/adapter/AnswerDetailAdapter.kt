/*
 * Binds each answered member into a list row showing avatar, name, stage badge, time spent, a
 * right or wrong dot and the answer itself. For judgment questions the answer is drawn as a true
 * or false icon, and for every other type it is drawn as text. The question type is read through a
 * lambda on each bind.
 */
package question.statistic.adapter

import android.widget.ImageView
import android.widget.TextView
import app.account.store.AccountManager
import app.ext2.hide
import app.ext2.loadImage
import app.ext2.show
import app.ext2.showIf
import app.ui.holder.BaseViewHolder2
import app.ui.holder.binding.BaseBindingAdapter
import com.qmuiteam.qmui.widget.QMUIRadiusImageView2
import com.valvoza.teacher.ui.torvotra.R
import com.valvoza.teacher.ui.torvotra.presenter.LivePresenter
import com.valvoza.teacher.ui.torvotra.widgets.statistics.model.StatisticItem

class AnswerDetailAdapter(
    val questionType: () -> StatisticItem.Question
) : BaseBindingAdapter<StatisticItem.Answered>() {

    override val layoutId: Int = R.layout.torvotra_item_member_answer_detail

    override fun BaseViewHolder2.onBindData(item: StatisticItem.Answered, pos: Int) {

        val userId = item.userId
        // When the answer belongs to the local user or the teacher, the row shows the logged-in
        // account's avatar instead of the one carried by the answer.
        val headImg =
            if (LivePresenter.getInstance().matchesUserId(userId) || LivePresenter.getInstance().matchesTeacherId(userId)) {
                AccountManager.getAccountInfo().avatar
            } else {
                item.avatar
            }
        itemView.findViewById<QMUIRadiusImageView2>(R.id.headIv).loadImage(
            headImg,
            R.mipmap.appui_def_avatar_round
        )
        itemView.findViewById<TextView>(R.id.name).text = item.nickname
        itemView.findViewById<TextView>(R.id.stage).showIf(item.isStage)
        itemView.findViewById<TextView>(R.id.time).text = item.spendTime
        itemView.findViewById<TextView>(R.id.answerStateLayoutPointTv)
            .setBackgroundResource(
                if (item.answerIsRight) R.drawable.bigclass_answer_point_green else R.drawable.bigclass_answer_point_red
            )

        // Both views are shown or hidden on every bind because a recycled row may still hold the
        // other state from an earlier item.
        if (questionType() == StatisticItem.Question.Judgment) {
            itemView.findViewById<ImageView>(R.id.answerStateLayoutIv).show()
            itemView.findViewById<TextView>(R.id.answerStateLayoutTv).hide()
            // An answer text of "1" shows the true icon and any other text shows the false one.
            itemView.findViewById<ImageView>(R.id.answerStateLayoutIv).setImageResource(
                if ("1" == item.getAnswerText()) R.mipmap.bigclass_ic_judgment_small_true else R.mipmap.bigclass_ic_judgment_small_false
            )
        } else {
            itemView.findViewById<ImageView>(R.id.answerStateLayoutIv).hide()
            itemView.findViewById<TextView>(R.id.answerStateLayoutTv).show()
            itemView.findViewById<TextView>(R.id.answerStateLayoutTv).text = item.getAnswerText()
        }
    }
}
