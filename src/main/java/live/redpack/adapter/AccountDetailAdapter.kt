/*
 * Binds a list of red-packet claim records to RecyclerView rows. onCreateViewHolder inflates one
 * row layout, and onBindViewHolder fills it from the Record at that position. Each row shows the
 * claimer's avatar (loaded with Glide), the nickname, a shortened claim time, the amount converted
 * from hundredths into yuan (1234 shows as formatMoney(12.34) followed by 元) and a best-luck
 * badge. When a LiveContext is supplied, a divider line appears only on rows whose userId equals
 * its courseId.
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
import kotlinx.android.synthetic.main.plive_redpack_rev_account_detail_item.view.*
import live.menu.LiveContext

/**
 * Desc: 抽屉红包明细列表适配器
 */
class AccountDetailAdapter(
    val items:List<Record> = ArrayList(),
    val context: Context,
    val currentAccount:LiveContext? = null

) : RecyclerView.Adapter<AccountDetailAdapter.AccountDetailViewHolder>() {
    override fun getItemCount(): Int {
        return items.size
    }

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: AccountDetailViewHolder, position: Int) {
        val record = items[position]
        // Inside with(itemView), context resolves to the item view's own context rather than the
        // adapter's field, and Glide loads through that.
        with(holder.itemView){
            record?.let {
                //设置头像
                Glide.with(context).asBitmap()
                    .load(record.wxAvatar)
                    .placeholder(R.mipmap.appui_def_avatar_round)
                    .into(this.pliveRedpackRevAccDetailItemHeadImg)

                //设置昵称
                this.pliveRedpackRevAccDetailItemAccNameTv.text = record.wxNickname

                //设置时间
                record.createdAt?.let {createdAt ->
                    val dateTime = createdAt.substring(5, 16).replace('-','.')
                    // The shown text is createdAt.substring(5, 16) with dashes turned into dots.
                    // For a yyyy-MM-dd HH:mm:ss value this keeps MM-dd HH:mm and shows MM.dd
                    // HH:mm. A createdAt shorter than 16 characters throws, and a null one hides
                    // the time view.
                    this.pliveRedpackRevAccDetailItemRevTimeTv.show()
                    this.pliveRedpackRevAccDetailItemRevTimeTv.text = dateTime
                }?: this.pliveRedpackRevAccDetailItemRevTimeTv.hide()

                //设置金额
                record.money?.let { money ->
                    this.pliveRedpackRevAccDetailItemRevAmount.text = "${StringFormatter.formatMoney((money * 0.01))}元"
                }

                /**
                 * Comparing with true makes a null isOptimumLuck hide the badge, the same as
                 * false.
                 */
                if (record.isOptimumLuck == true){
                    this.pliveRedpackRevAccDetailItemBestLukcyGroup.show()
                }else{
                    this.pliveRedpackRevAccDetailItemBestLukcyGroup.hide()
                }

                //当前用户行标记
                currentAccount?.let {
                    this.pliveRedpackRevAccDetailItemSelfDividingLine.run {
                        // The record's userId is matched against the LiveContext's courseId. When
                        // currentAccount is null, this block is skipped and the divider's
                        // visibility is left untouched.
                        if (record.userId == currentAccount.courseId){
                            this.show()
                        }else{
                            this.hide()
                        }
                    }
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AccountDetailViewHolder {
        // attachToRoot is false because the RecyclerView adds the row to parent itself.
        val view = LayoutInflater.from(context).inflate(R.layout.plive_redpack_rev_account_detail_item, parent, false)
        return AccountDetailViewHolder(view)
    }

    inner class AccountDetailViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
