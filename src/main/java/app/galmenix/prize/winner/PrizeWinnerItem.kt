/*
 * Binds one prize winner to a list row, showing the avatar, the nickname and a prize line
 * formatted from a string resource.
 */
package app.galmenix.prize.winner

import android.widget.ImageView
import android.widget.TextView
import app.ext2.loadImage
import app.prize.model.PrizeWinner
import ui.getString
import app.ui.holder.BaseViewHolder2
import app.ui.holder.binding.BaseBindingAdapter
import com.valvoza.teacher.ui.dornetra.R

class PrizeWinnerItem : BaseBindingAdapter<PrizeWinner>(R.layout.plive_item_prize_winner) {

    override fun BaseViewHolder2.onBindData(data: PrizeWinner, position: Int) {
        // The same round default avatar is passed for both fallback image arguments, and the
        // avatar is loaded with avatar handling turned on.
        containerView.findViewById<ImageView>(R.id.winnerAvatar).loadImage(
            data.wxAvatar,
            R.mipmap.appui_def_avatar_round,
            R.mipmap.appui_def_avatar_round,
            isAvatar = true
        )
        containerView.findViewById<TextView>(R.id.winnerName).text = data.wxNickname
        // The views are looked up again on every bind, because the holder caches none of them.
        containerView.findViewById<TextView>(R.id.winnerPrize).text =
            String.format(getString(R.string.plive_prize_winner_prize), data.prizeName)
    }
}
