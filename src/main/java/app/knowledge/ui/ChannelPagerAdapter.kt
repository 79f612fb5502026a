/*
 * Serves one KnowListFragment page per channel and hands each fragment that channel's id and name
 * as arguments. Every paging hook reads the channels list, so counts, titles, keys and positions
 * follow its order, and items match by equals. Change channels only through replaceChannels, which
 * notifies the pager. refreshFragments makes each fragment found for a channel reload its list.
 */
package app.knowledge.ui

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import app.knowledge.ui.registry.StatePagerAdapter
import com.valvoza.merchant.ui.knowledge.KnowListFragment
import com.valvoza.merchant.ui.knowledge.model.ChannelEntity
import org.jetbrains.anko.support.v4.withArguments

class ChannelPagerAdapter(fm: FragmentManager, mDatas: List<ChannelEntity>) : StatePagerAdapter<ChannelEntity>(fm) {

    var channels: List<ChannelEntity> = mDatas

    override fun getCount(): Int = channels.size

    override fun getPageTitle(position: Int): CharSequence? = channels[position].name

    override fun createFragment(position: Int): Fragment = KnowListFragment().withArguments("id" to channels[position].id, "name" to channels[position].name)

    override fun isSameItem(oldData: ChannelEntity, newData: ChannelEntity): Boolean = oldData == newData

    override fun getPositionOf(data: ChannelEntity): Int = channels.indexOf(data)

    override fun getItemKey(position: Int): ChannelEntity? = channels[position]

    fun refreshFragments() {
        // indexOf finds the first equal entry, so duplicate channels would refresh the same
        // position twice.
        channels.forEach {
            (getFragmentOrPrimary(channels.indexOf(it)) as KnowListFragment?)?.fetchList(true)
        }
    }

    fun replaceChannels(newChannels: List<ChannelEntity>) {
        channels = channels.toMutableList().apply {
            clear()
            addAll(newChannels)
        }
        notifyDataSetChanged()
    }
}
