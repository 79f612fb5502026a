/*
 * Binds NoticeSettingItem rows, each with a title and an on/off switch. A full bind sets the title
 * and the switch state and installs a listener that reports toggles through mListen. A bind with
 * payloads only resyncs the switch. setOnItemCheckedListener must be called before any switch is
 * toggled, because mListen is lateinit and reading it unset throws.
 */
package notice.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.valvoza.base.ui.widget.SwitchButton
import com.valvoza.merchant.ui.user.center.R

import notice.model.NoticeSettingItem

import me.drakeet.multitype.ItemViewBinder

class NoticeSettingAdapter : ItemViewBinder<NoticeSettingItem, NoticeSettingAdapter.NoticeSettingHolder>() {

    override fun onBindViewHolder(holder: NoticeSettingHolder, item: NoticeSettingItem) {
        holder.titleView.text = item.text
        // Only a checkedState of 1 shows as on, so both the -1 default and 0 show as off.
        holder.switchButton.setCheckedNoEvent(item.checkedState == 1)

        // Reports 1 for on and 0 for off. This lambda never writes the new value back into
        // item.checkedState.
        holder.switchButton.setOnCheckedChangeListener { buttonView, isChecked ->
            mListen(item, if (isChecked) 1 else 0, getPosition(holder))

            SensorsDataAutoTrackHelper.trackViewOnClick(buttonView)
        }
    }

    override fun onBindViewHolder(holder: NoticeSettingHolder, item: NoticeSettingItem, payloads: List<Any>) {
        // Empty payloads mean a full rebind. Any payload resyncs only the switch and keeps the
        // existing title and listener.
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, item)
        } else {
            holder.switchButton.setCheckedNoEvent(item.checkedState == 1)
        }
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup) =
        NoticeSettingHolder(inflater.inflate(R.layout.uci_notice_setting_item, parent, false))

    inner class NoticeSettingHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        val titleView: TextView = itemView.findViewById(R.id.uci_setting_item_name)
        val switchButton: SwitchButton = itemView.findViewById(R.id.uci_setting_switch_btn)

    }

    fun setOnItemCheckedListener(listener: (item: NoticeSettingItem, type: Int, position: Int) -> Unit) {
        this.mListen = listener
    }

    private lateinit var mListen: (item: NoticeSettingItem, type: Int, position: Int) -> Unit

}
