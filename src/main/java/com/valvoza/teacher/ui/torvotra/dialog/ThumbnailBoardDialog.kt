/*
 * Shows the current file's pages as a horizontal thumbnail strip plus a check box for students'
 * own paging, reading the pages, current page and switch state through suppliers the caller sets.
 * onCreate reads them once, so the setters must run before the popup is first shown; otherwise the
 * strip is empty and the box unchecked.
 */
package com.valvoza.teacher.ui.torvotra.dialog

import android.content.Context
import android.widget.CheckBox
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.torvotra.switchmap.auth.BoardPageItem
import com.lxj.xpopup.core.BottomPopupView
import com.tencent.teduboard.TEduBoardController
import com.valvoza.teacher.ui.torvotra.R
import com.valvoza.teacher.ui.torvotra.binder.ThumbnailBoardBinder
import me.drakeet.multitype.MultiTypeAdapter

/** The current file's pages as thumbnails; a tap goes to that page; the check box sets students' own paging. */
class ThumbnailBoardDialog(context: Context) : BottomPopupView(context) {

    /**
     * Unset suppliers mean an empty strip, no scrolling and an unchecked box.
     */
    private var getBoardDataList: (() -> List<BoardPageItem>)? = null
    private var getCurrPosition: (() -> Int)? = null
    private var switchBoardOption: ((String, Int) -> Unit)? = null
    private var openAutoPageTurn: ((Boolean) -> Unit)? = null
    private var getIsOpenAutoPageTurn: (() -> Boolean)? = null
    private val adapter = MultiTypeAdapter()

    fun setGetBoardDataList(block: () -> List<BoardPageItem>) { getBoardDataList = block }
    fun setGetCurrPotion(block: () -> Int) { getCurrPosition = block }
    fun setSwitchBoardOption(block: (String, Int) -> Unit) { switchBoardOption = block }
    fun setOpenAutoPageTurn(block: (Boolean) -> Unit) { openAutoPageTurn = block }
    fun setGetIsOpenAutoPageTurn(block: () -> Boolean) { getIsOpenAutoPageTurn = block }

    override fun getImplLayoutId() = R.layout.torvotra_dialog_thumbnail_board

    override fun onCreate() {
        super.onCreate()
        val binder = ThumbnailBoardBinder()
        // Gives the index of the last page, which is -1 while the list is empty.
        binder.lastPosition = { adapter.items.size - 1 }
        binder.switchBoard = { item, position ->
            adapter.items.forEach { (it as BoardPageItem).selected = it === item }
            adapter.notifyDataSetChanged()
            switchBoardOption?.invoke(item.id, position)
        }
        adapter.register(BoardPageItem::class.java, binder)
        val list = findViewById<RecyclerView>(R.id.rv_thumbnail)
        list.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        list.adapter = adapter
        refresh()
        val check = findViewById<CheckBox>(R.id.cb_auto_page_turn)
        check.isChecked = getIsOpenAutoPageTurn?.invoke() ?: false
        // The click runs after the toggle, so it reports the box's new state.
        check.setOnClickListener { openAutoPageTurn?.invoke(check.isChecked) }
    }

    fun updateAutoPageTurn(open: Boolean) {
        // The safe call makes this a no-op when the box is not found.
        findViewById<CheckBox>(R.id.cb_auto_page_turn)?.isChecked = open
    }

    /**
     * Re-reads pages and position from the suppliers; the info passed in is not read.
     */
    fun updateFileInfo(info: TEduBoardController.TEduBoardFileInfo) = refresh()

    private fun refresh() {
        adapter.items = getBoardDataList?.invoke() ?: emptyList<BoardPageItem>()
        adapter.notifyDataSetChanged()
        // Scrolls to the current page after every refresh.
        getCurrPosition?.invoke()?.let { findViewById<RecyclerView>(R.id.rv_thumbnail).scrollToPosition(it) }
    }
}
