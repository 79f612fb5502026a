/*
 * Binds one winner row, filling in the avatar image, the nickname and a formatted prize line.
 */
package prize.winner

import android.widget.ImageView
import android.widget.TextView
import app.ext2.loadImage
import app.prize.model.PrizeWinner
import app.ui.holder.BaseViewHolder2
import app.ui.holder.binding.BaseBindingAdapter
import com.valvoza.teacher.ui.galmenix.R
import ui.getString

class PrizeWinnerBinder : BaseBindingAdapter<PrizeWinner>(R.layout.galmenix_item_prize_winner) {
  /**
   * The views are found again on every bind rather than cached.
   */
  override fun BaseViewHolder2.onBindData(data: PrizeWinner, position: Int) {
    // The round default avatar is passed as both the second and the third argument.
    containerView.findViewById<ImageView>(R.id.winnerAvatar).loadImage(
        data.wxAvatar,
        R.mipmap.appui_def_avatar_round,
        R.mipmap.appui_def_avatar_round,
        true,
    )
    containerView.findViewById<TextView>(R.id.winnerName).text = data.wxNickname
    // prizeName is put into the galmenix_prize_winner_prize string resource.
    containerView.findViewById<TextView>(R.id.winnerPrize).text =
        String.format(getString(R.string.galmenix_prize_winner_prize), data.prizeName)
  }
}
