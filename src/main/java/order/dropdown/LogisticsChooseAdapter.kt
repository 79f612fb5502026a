/*
 * Binds LogisticsItem rows in a MultiType list. Each row shows the item's title, and a tap on its
 * content area passes the tapped view and that title to the registered select listener. The
 * listener is a single shared field, so setting it affects every bound row.
 */
package order.dropdown

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.order.data.LogisticsItem
import com.valvoza.merchant.ui.order.R
import me.drakeet.multitype.ItemViewBinder

class LogisticsChooseAdapter : ItemViewBinder<LogisticsItem, LogisticsChooseAdapter.LogisticsViewHolder>() {

    var listener: OnLogisticsSelectListener? = null

    override fun onBindViewHolder(holder: LogisticsViewHolder, item: LogisticsItem) {
        holder.title.text = item.title
        // The click handler reads listener at tap time, so a listener set after binding still
        // fires; with none set, the tap is ignored.
        holder.content.setOnClickListener { view ->
            listener?.also {
                it.onLogisticsSelected(view, item.title)
            }
        }
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): LogisticsViewHolder {
        return LogisticsViewHolder(inflater.inflate(R.layout.ord_choose_logistics_item, parent, false))
    }

    fun setOnSelectListener(listener: OnLogisticsSelectListener) {
        this.listener = listener
    }

    /**
     * Returns the same layout that onCreateViewHolder inflates.
     */
    fun getLayoutId(): Int {
        return R.layout.ord_choose_logistics_item
    }

    inner class LogisticsViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        val title: TextView = itemView.findViewById(R.id.iv_title)

        val content: RelativeLayout = itemView.findViewById(R.id.rl_content)

    }

    interface OnLogisticsSelectListener {
        fun onLogisticsSelected(view: View, item: String)
    }
}
