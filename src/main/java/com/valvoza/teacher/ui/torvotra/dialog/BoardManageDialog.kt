/*
 * Shows a bottom popup with a horizontal list of board pages, an add button, and callbacks the
 * host sets to add, switch and delete boards. Every list fill goes through handleData, which
 * copies what getBoardDataList returns into the adapter's items and swaps the add icon. The first
 * fill and scroll happen in onCreate, so getBoardDataList and getCurrPotion are read at that
 * point. updateBoardData later reloads from the board's file info, and moveToPosition scrolls a
 * page into view.
 */
package com.valvoza.teacher.ui.torvotra.dialog

import android.content.Context
import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import com.lxj.xpopup.animator.TranslateAnimator
import com.lxj.xpopup.core.BottomPopupView
import com.lxj.xpopup.enums.PopupAnimation
import com.tencent.teduboard.TEduBoardController
import app.ext2.onClick
import ui.dp2px
import com.valvoza.teacher.ui.torvotra.R
import com.valvoza.teacher.ui.torvotra.binder.BoardBinder
import app.torvotra.switchmap.auth.BoardPageItem
import me.drakeet.multitype.MultiTypeAdapter

class BoardManageDialog(context: Context) : BottomPopupView(context) {

    var addBoardOption: (() -> Unit)? = null
    var switchBoardOption: ((String) -> Unit)? = null
    var deleteBoardOption: ((String, (() -> Unit)) -> Unit)? = null

    /**
     * Lazy, so bottomLayout is looked up on first use in doShowAnimation, after the layout is
     * inflated.
     */
    private val slideUpAnim by lazy {
        TranslateAnimator(findViewById(R.id.bottomLayout), PopupAnimation.TranslateFromBottom)
    }

    var adapter: MultiTypeAdapter? = null
    var layoutManager: LinearLayoutManager? = null

    var getBoardDataList: (() -> ArrayList<BoardPageItem>)? = null
    var dataList: ArrayList<BoardPageItem>? = null

    override fun getImplLayoutId(): Int {
        return R.layout.torvotra_dialog_board
    }

    override fun onCreate() {
        super.onCreate()

        initRecycleView()
    }

    override fun doShowAnimation() {
        super.doShowAnimation()

        slideUpAnim.initAnimator()
        // The slide starts 200 ms after the base show animation begins.
        postDelayed({ slideUpAnim.animateShow() }, 200)
    }



    private fun initRecycleView() {
        layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        findViewById<RecyclerView>(R.id.rv_board).layoutManager = layoutManager
        (findViewById<RecyclerView>(R.id.rv_board).itemAnimator as SimpleItemAnimator)
            .supportsChangeAnimations = false

        adapter = MultiTypeAdapter()
        val boardBinder = BoardBinder()
        // The binder's deleteBoard handler clears every selected flag, marks the item at position
        // selected, reports its id through switchBoardOption, redraws all rows and scrolls to it.
        boardBinder.deleteBoard = { item, position->
            boardBinder.adapter().items.filter {
                it is BoardPageItem && it.selected
            }.forEach {
                (it as BoardPageItem).selected = false
            }
            ((boardBinder.adapter().items[position]) as BoardPageItem).selected = true
            switchBoardOption?.invoke(item.id)
            boardBinder.adapter().notifyDataSetChanged()
            moveToPosition(position)

        }
        // The binder's switchBoard handler passes the id to deleteBoardOption with a completion
        // lambda; the list reloads only when the host calls that lambda.
        boardBinder.switchBoard = { item,_->
            deleteBoardOption?.invoke(item.id){
                boardBinder.adapter().items = handleData()
                boardBinder.adapter().notifyDataSetChanged()
            }
        }
        // Lets the binder read the current item count.
        boardBinder.getLastPostion = {
            getLastPostion()
        }
        adapter?.register(BoardPageItem::class.java, boardBinder)
        findViewById<RecyclerView>(R.id.rv_board).adapter = adapter
        adapter?.items = handleData()
        adapter?.notifyDataSetChanged()
        // The first scroll happens only if the host set getCurrPotion before onCreate.
        if (getCurrPotion != null) {
            val currPosition = getCurrPotion!!.invoke()
            moveToPosition(currPosition)
        }
        // After addBoardOption returns, the list reloads and scrolls to the last index: going from
        // 3 to 4 items scrolls to index 3.
        findViewById<ImageView>(R.id.iv_add).onClick {
            addBoardOption?.invoke()
            adapter?.let {
                it.items = handleData()
                it.notifyDataSetChanged()
                moveToPosition(it.items.size - 1)
            }
        }

    }

    var getCurrPotion:(()->Int)? = null

    /**
     * With a null info the second test is always true, so the list always reloads.
     */
    fun updateBoardData(info: TEduBoardController.TEduBoardFileInfo?) {
        // Skip the refresh when page count and selected page are unchanged
        if (adapter?.items?.size != info?.pageCount || info?.pageIndex != getSelectPostion()) {
            adapter?.items = handleData()
            adapter?.notifyDataSetChanged()

            if (getCurrPotion != null) {
                val currPosition = getCurrPotion!!.invoke()
                moveToPosition(currPosition)
            }

        }


    }

    fun moveToPosition(position: Int?) {
        if (position != null) {
            // Puts the page 40dp from the list's start edge.
            layoutManager?.scrollToPositionWithOffset(position, dp2px(40f))
        }
    }

    private fun handleData(): ArrayList<Any> {
        val tempList = ArrayList<Any>()
        // A null provider leaves dataList null and returns an empty list.
        dataList = getBoardDataList?.invoke()
        dataList?.forEach {
            tempList.add(it)
        }
        // Only exactly 10 pages shows the not-add icon; any other count, such as 9 or 11, shows
        // the add icon.
        if (dataList?.size == 10) {
            findViewById<ImageView>(R.id.iv_add).setImageResource(R.mipmap.torvotra_not_add_borad_icon)
        }else{
            findViewById<ImageView>(R.id.iv_add).setImageResource(R.mipmap.torvotra_add_borad_icon)
        }
        return tempList
    }

    /**
     * Gives 0 before the adapter exists; with 5 items it returns 5, one past the last index.
     */
    fun getLastPostion():Int{
        return adapter?.let {
            it.items.size
        }?:0

    }
    fun getSelectPostion():Int{
        // The last selected index wins; with none selected it returns 0, same as when the first
        // item is selected, and it casts every item to BoardPageItem.
        var currPosition:Int = 0
        adapter?.items?.forEachIndexed { index, it ->
            if ((it as BoardPageItem).selected){
                currPosition = index
            }
        }
        return currPosition
    }
}
