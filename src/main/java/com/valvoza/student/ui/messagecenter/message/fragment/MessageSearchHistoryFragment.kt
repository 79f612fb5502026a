/*
 * Shows the stored message-search history as tags and turns a tapped tag into a new search
 * keyword. History comes from MessageSearchHistoryDataManager, and showHistory draws it and
 * rebuilds keywordMap, which links each shortened tag label back to its full keyword. Setup runs
 * on the first lazy load: views are wired, the history is drawn, and a history-change signal from
 * the shared result view model triggers a redraw. A tapped tag posts the full keyword to the
 * activity-scoped MessageSearchViewModel, where other observers in the same activity can pick it
 * up.
 */
package com.valvoza.student.ui.messagecenter.message.fragment

import android.view.MotionEvent
import android.widget.ImageView
import android.widget.Toast
import androidx.constraintlayout.widget.Group
import androidx.lifecycle.ViewModelProvider
import app.ext2.gone
import app.ext2.onClick
import app.ext2.visible
import com.valvoza.base.ui.base.BaseLazyFragment
import com.valvoza.base.ui.widget.FlowLayout
import com.valvoza.merchant.core.account.shop.UserShopManager
import com.valvoza.merchant.core.sensor.SensorTracker
import com.valvoza.student.ui.messagecenter.R
import com.valvoza.student.ui.messagecenter.message.MessageSearchResultViewModel
import com.valvoza.student.ui.messagecenter.message.MessageSearchViewModel
import com.valvoza.student.ui.messagecenter.message.dao.MessageSearchHistoryDataManager
import com.valvoza.student.ui.messagecenter.message.utils.MessageTextUtils
import com.valvoza.student.ui.search.widgt.ClosableFlowLayout

class MessageSearchHistoryFragment : BaseLazyFragment(), FlowLayout.OnTagClickListener {

    /**
     * Scoped to the activity, so this fragment shares one instance with sibling fragments; first
     * access must happen while the fragment is attached, or requireActivity throws.
     */
    private val msgSearchLiveData : MessageSearchResultViewModel by lazy {
        ViewModelProvider(requireActivity()).get(MessageSearchResultViewModel :: class.java)
    }

    private val baseSearchLiveData : MessageSearchViewModel by lazy {
        ViewModelProvider(requireActivity()).get(MessageSearchViewModel :: class.java)
    }


    /**
     * Maps each displayed tag label to the full history keyword; if two keywords shorten to the
     * same label, the one later in the history list wins.
     */
    private val keywordMap = HashMap<String, String>()

    override fun getLayoutId(): Int = R.layout.fragment_message_search_history

    override fun onLazyLoad() {
        super.onLazyLoad()
        initView()
        observeHistoryChanges()
        trackPageView()
    }

    private fun getMsgSearchViewModel(): MessageSearchResultViewModel {
        return msgSearchLiveData
    }

    private fun getBaseSearchViewModel(): MessageSearchViewModel {
        return baseSearchLiveData
    }

    private fun initView() {
        // The tags get no close buttons, so entries can only be removed all at once through the
        // clear icon.
        requireView().findViewById<ClosableFlowLayout>(R.id.msgSearchHisFlowLayout).setIsClosable(false)
        val ivClear = requireView().findViewById<ImageView>(R.id.msgSearchHisClearIc)
        ivClear.onClick {
            clearHistory()
        }
        showHistory(loadHistory())
    }

    /**
     * 检测触摸事件是否与清除图标不重合
     * */
    fun isTouchOutsideClearIcon(event: MotionEvent): Boolean {
        // Edges count as outside. With the icon at (100, 200), 40 wide and 30 high, r is 230 and b
        // is 140, so a touch at (120, 210) gives false and one at (100, 210) gives true.
        val location = IntArray(2)
        requireView().findViewById<ImageView>(R.id.msgSearchHisClearIc).getLocationInWindow(location)
        val px = event.x
        val py = event.y
        val l = location[0]
        val t = location[1]
        val r = t + requireView().findViewById<ImageView>(R.id.msgSearchHisClearIc).height
        val b = l + requireView().findViewById<ImageView>(R.id.msgSearchHisClearIc).width
        return !(px > l && px < b && py > t && py < r)
    }

    private fun observeHistoryChanges() {
        // The fragment itself is the lifecycle owner, so redraws stop once it is destroyed.
        getMsgSearchViewModel().historyChanged().observe(this) {
            showHistory(loadHistory())
        }
    }

    private fun loadHistory(): List<String> = MessageSearchHistoryDataManager.loadHistory()

    private fun clearHistory() {
        // Storage is cleared before the reload, so the redraw gets an empty list and hides the
        // group.
        MessageSearchHistoryDataManager.clear()
        showHistory(loadHistory())
    }

    override fun onTagClick(value: String) {
        // Labels missing from the map are ignored; postValue hands the keyword over
        // asynchronously, so observers may see it after this call returns.
        if(keywordMap.containsKey(value)) {
            val keyword = keywordMap[value]
            getBaseSearchViewModel().keywordLiveData().postValue(keyword)
        }
    }

    fun onShowToast(value: String?) {
        // A null message shows an empty toast.
        Toast.makeText(requireActivity(), value ?: "", Toast.LENGTH_SHORT).show()
    }


    private fun showHistory(history : List<String>) {
        if (history.isEmpty()) {
            // An empty history only hides the group; the previous tags and map entries stay as
            // they were.
            requireView().findViewById<Group>(R.id.msgHisGroup).gone()
        } else {
            requireView().findViewById<Group>(R.id.msgHisGroup).visible()
            val showTags = ArrayList<String>()
            keywordMap.clear()
            history.forEach {
                // The label is whatever limitLength returns for a limit of 40, while the untouched
                // keyword is kept as the map value so a tap searches the full text.
                val key = MessageTextUtils.limitLength(it, 40)
                showTags.add(key)
                keywordMap[key] = it
            }
            requireView().findViewById<ClosableFlowLayout>(R.id.msgSearchHisFlowLayout).setTags(showTags, this)
        }
    }

    /**
     * 记录神策事件，搜索历史页面
     * */
    private fun trackPageView() {
        // Only onLazyLoad calls this, so the page view is sent once per lazy load, together with
        // the current app id and C user id from UserShopManager.
        SensorTracker.trackPage(
            this,
            "page_id" to "C#app#raldanix#search_page",
            "page_name" to "搜索页",
            "page_path" to "C端#APP#学习中心#搜索页",
            "app_id" to UserShopManager.currentAppIdOrEmpty,
            "c_user_id" to UserShopManager.currentCUserIdOrEmpty
        )
    }

}
