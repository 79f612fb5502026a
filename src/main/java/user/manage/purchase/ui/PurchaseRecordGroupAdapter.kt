/*
 * Renders group header items as rows in a MultiType list. The binder inflates the group layout
 * into a holder, and the holder looks up the title view once when it is created. Each later bind
 * then only sets that view's text.
 */
package user.manage.purchase.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.user.model.UserPurchaseRecordGroup
import com.valvoza.merchant.ui.user.manage.R
import me.drakeet.multitype.ItemViewBinder

class PurchaseRecordGroupAdapter :
    ItemViewBinder<UserPurchaseRecordGroup, PurchaseRecordGroupAdapter.GroupViewHolder>() {

    override fun onCreateViewHolder(        inflater: LayoutInflater,
        parent: ViewGroup
    ): GroupViewHolder {
        // attachToRoot is false because the RecyclerView attaches the row to the parent itself.
        val view =
            inflater.inflate(R.layout.usm_item_user_purchase_record_group, parent, false)
        return GroupViewHolder(view)
    }

    override fun onBindViewHolder(holder: GroupViewHolder, item: UserPurchaseRecordGroup) {
        holder.titleView.text = item.title
    }

    inner class GroupViewHolder(itemView: View) :
        androidx.recyclerview.widget.RecyclerView.ViewHolder(itemView) {
        val titleView: TextView

        init {
            titleView = itemView.findViewById(R.id.title)
        }
    }
}
