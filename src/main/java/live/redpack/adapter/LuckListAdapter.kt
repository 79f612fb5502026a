/*
 * Fills the rows of the red-packet luck ranking from Record items. onCreateViewHolder inflates the
 * row layout, and onBindViewHolder sets the avatar, nickname, claim time, amount and best-luck
 * badge for the record at that position. It binds the same fields as the account detail adapter
 * but has no current-user divider.
 */
package live.redpack.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.ext2.hide
import app.ext2.show
import app.format.StringFormatter
import app.prize.model.RedPacketRecordsResponse.Record
import com.bumptech.glide.Glide
import com.valvoza.teacher.ui.dornetra.R
import kotlinx.android.synthetic.main.plive_redpack_dialog_redpack_luck_list_item.view.*

/**
 * Desc: 红包手气榜adapter
 */
class LuckListAdapter(
    val items: List<Record> = ArrayList(),
    val context: Context? = null

) : RecyclerView.Adapter<LuckListAdapter.LuckListViewHolder>() {
    override fun getItemCount(): Int {
        return items.size
    }

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: LuckListViewHolder, position: Int) {
        val record = items[position]
        with(holder.itemView) {
            record?.let {
                /**
                 * Inside with(itemView), context means the item view's context, so the nullable
                 * adapter field is not the one passed to Glide.
                 */
                Glide.with(context).asBitmap()
                    .load(record.wxAvatar)
                    .placeholder(R.mipmap.appui_def_avatar_round)
                    .into(this.pliveRedpackDialogLuckListAccountHeadImg)

                this.pliveRedpackDialogLuckListAccountNameTv.text = record.wxNickname
                /**
                 * substring(5, 16) keeps the MM-dd HH:mm part of a yyyy-MM-dd HH:mm:ss value, and
                 * the dashes become dots. A string shorter than 16 characters throws, and a null
                 * createdAt hides the time view.
                 */
                record.createdAt?.let { createdAt->
                    val dateTime = createdAt.substring(5,16).replace('-','.')
                    this.pliveRedpackDialogLuckListAccountRevTime.show()
                    this.pliveRedpackDialogLuckListAccountRevTime.text = dateTime
                }?: this.pliveRedpackDialogLuckListAccountRevTime.hide()

                /**
                 * money is in hundredths: 1234 becomes 12.34 before formatMoney, and 元 is
                 * appended. A null money leaves the text unset.
                 */
                record.money?.let { money ->
                    this.pliveRedpackDialogLuckListAccountRevMoney.text = "${StringFormatter.formatMoney((money * 0.01))}元"
                }
                //标记手气最佳
                if (record.isOptimumLuck == true){
                    this.pliveRedpackDialogLuckListAccountBestLuckGroup.show()
                }else{
                    this.pliveRedpackDialogLuckListAccountBestLuckGroup.hide()
                }

            }
        }

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LuckListViewHolder {
        // This uses the adapter's context parameter, which defaults to null, so a Context must be
        // given when constructing the adapter.
        val view = LayoutInflater.from(context).inflate(
            R.layout.plive_redpack_dialog_redpack_luck_list_item,
            parent, false
        )
        return LuckListViewHolder(view)
    }



    inner class LuckListViewHolder(itemView: View)
        : RecyclerView.ViewHolder(itemView)
}
