/*
 * A bottom popup that shows directory items in a refreshable, pageable list and lets the user pick
 * an item, switch the play source or close. onCreate builds one item binder and a
 * MultiTypeAdapter, then hands the adapter and the refresh layout to a RefreshManager seeded with
 * the constructor list. appendItems, addBottomItems, refreshItems and resetItems all send new data
 * through that same RefreshManager. Pull-to-refresh and load-more only invoke the caller's
 * callbacks, which are expected to answer through those methods. Methods touching itemBinder or
 * refreshManager need onCreate to have run first, because both are lateinit.
 */
package com.valvoza.merchant.core.ui.media

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.valvoza.app.sdk.playsource.model.DirectoryListItem
import com.valvoza.app.sdk.ui.fonts.XEFont
import com.valvoza.app.sdk.ui.fonts.setFont
import app.ext2.gone
import com.valvoza.base.tools.ext.initLayoutManager
import app.text.strings.isNotNullOrEmpty
import app.ext2.onClick
import app.ext2.visible
import com.valvoza.base.ui.color.ImageColorPicker
import com.valvoza.base.ui.impl.IStateChangeView
import com.valvoza.base.ui.widget.RefreshManager
import com.valvoza.base.ui.xpopup.BottomPopupViewCompat
import com.valvoza.merchant.core.ui.R
import com.valvoza.merchant.core.ui.image.RoundImageView
import me.drakeet.multitype.MultiTypeAdapter

class DirectoryDialog(
    context: Context,
    private val directoryItems: MutableList<DirectoryListItem>,
    private val dismissCallback: (() -> Unit)? = null,
    private val onLoadMore: (() -> Unit)? = null,
    private val onRefresh: (() -> Unit)? = null,
    val onItemClick: ((index: Int) -> Unit)? = null,
    private val playingId: String,
    private var playMode: Int?,
    private val onPlaySourceClick: (() -> Unit)? = null,
) :
    BottomPopupViewCompat(context), IStateChangeView {
    /**
     * Null until onCreate; appendItems and addBottomItems return early while it is null.
     */
    private var adapter: MultiTypeAdapter? = null
    private lateinit var itemBinder: DirectoryItemBinder
    private lateinit var refreshManager: RefreshManager

    override fun onCreate() {
        super.onCreate()
        itemBinder = DirectoryItemBinder()
        // A tap reports the binder's index for the item and then closes the dialog.
        itemBinder.clickListener = {
            onItemClick?.invoke(it)
            dismiss()
        }
        // The binder compares each item against currentResId to mark the playing one;
        // setCurPlaying replaces it later.
        itemBinder.currentResId = playingId
        adapter = MultiTypeAdapter().apply {
            register(DirectoryListItem::class.java, itemBinder)
        }
        findViewById<RecyclerView>(R.id.lessonList).run {
            initLayoutManager()
            setAdapter(this@DirectoryDialog.adapter)
        }
        refreshManager = RefreshManager().apply {
            setRefreshLayout(findViewById<SmartRefreshLayout>(R.id.refreshLayout))
            bindAdapter(this@DirectoryDialog.adapter)
            setStartPage(1)
            setStateView(this@DirectoryDialog)
            setOnRefreshListener { onRefresh?.invoke() }
            setOnLoadMoreListener { onLoadMore?.invoke() }
        }
        // refreshItems is the only caller that passes true for the second flag; the initial fill,
        // appendItems and addBottomItems all pass false.
        refreshManager.setData(directoryItems, false, false)
        findViewById<TextView>(R.id.title)
            .setFont(XEFont.SourceHanSansCN)
        findViewById<TextView>(R.id.playSourceMode).setFont(XEFont.SourceHanSansCN)
        updatePlayModeText(playMode)
        findViewById<TextView>(R.id.playSourceMode).onClick {
            onPlaySourceClick?.invoke()
        }
        findViewById<ImageView>(R.id.playIcon).onClick {
            onPlaySourceClick?.invoke()
        }
        findViewById<ImageView>(R.id.close).onClick {
            dismiss()
        }
        // With an empty list the header setup and the scroll to the playing item are both skipped,
        // so the header keeps its layout default.
        if (directoryItems.isEmpty()) return
        // Header data is read from the first item only.
        val subCourseId = directoryItems[0].subCourseId
        val subCourseName = directoryItems[0].subCourseTitle
        val imgUrl = directoryItems[0].subCourseImg
        val totalCount = directoryItems[0].totalCount
        // Show the sub-course header only when the items belong to a sub-course
        if (subCourseId.isNotNullOrEmpty() && subCourseId != directoryItems[0].courseId) {
            findViewById<RelativeLayout>(R.id.childCourseLayout).visible()
            findViewById<TextView>(R.id.childCourseName).text = subCourseName
            Glide.with(context).load(imgUrl).placeholder(R.mipmap.course_cover_placeholder)
                .into(findViewById<RoundImageView>(R.id.childCourseCover))
            ImageColorPicker.pickColor(context, imgUrl) { color ->
                findViewById<RoundImageView>(R.id.childCourseShadow).setImageDrawable(
                    ColorDrawable(color)
                )
            }
            // totalCount goes straight into the label text, so a null count shows as the text
            // null.
            findViewById<TextView>(R.id.lessonCount).text = "共$totalCount 小节"
        } else {
            findViewById<RelativeLayout>(R.id.childCourseLayout).gone()
            // The indicator background is hidden along with the header.
            findViewById<View>(R.id.indicator_bg).gone()
        }
        scrollToPlayingItem()
    }

    override fun getImplLayoutId(): Int = R.layout.dialog_directory

    fun appendItems(items: MutableList<DirectoryListItem>, isLastPage: Boolean) {
        try {
            if (adapter == null) return
            // New items go ahead of the ones already shown
            val list = mutableListOf<Any>().apply {
                addAll(items)
                // For example, with c and d shown and items a and b, the list becomes a, b, c, d.
                addAll(adapter!!.items.filterNotNull())
            }
            refreshManager.setData(list, false, false)
            // Load-more is disabled once the last page arrives.
            findViewById<SmartRefreshLayout>(R.id.refreshLayout).setEnableLoadMore(!isLastPage)
        } catch (e: Exception) {
            // Any exception is printed and swallowed, so the caller gets no signal that the update
            // failed.
            e.printStackTrace()
        }
    }

    /** Adds a later page below the items shown; [isLastPage] stops loading more. */
    fun addBottomItems(items: List<DirectoryListItem>, isLastPage: Boolean) {
        val adapter = adapter ?: return
        refreshManager.setData(adapter.items.filterNotNull() + items, false, false)
        findViewById<SmartRefreshLayout>(R.id.refreshLayout).setEnableLoadMore(!isLastPage)
    }

    fun refreshItems(items: MutableList<DirectoryListItem>, isDelayQuery: Boolean) {
        refreshManager.setData(items, true, isDelayQuery)
    }

    @SuppressLint("NotifyDataSetChanged")
    fun clearItems() {
        // This clears the caller's own list object, which resetItems and scrollToPlayingItem also
        // read.
        directoryItems.clear()
        adapter?.notifyDataSetChanged()
    }

    fun resetItems() {
        // Restores the constructor list, which does not include pages added later by appendItems
        // or addBottomItems.
        refreshManager.resetData(directoryItems, false)
    }

    fun setPlayMode(playMode: Int) {
        this.playMode = playMode
        updatePlayModeText(playMode)
    }

    private fun scrollToPlayingItem() {
        // The loop does not stop at the first match, so with duplicate ids it ends on the last
        // one. It uses the constructor playingId, not a value from setCurPlaying.
        directoryItems.forEachIndexed { index, item ->
            if (item.resId == playingId) {
                findViewById<RecyclerView>(R.id.lessonList).scrollToPosition(index)
            }
        }
    }

    /**
     * A null mode hides three views and leaves them hidden, because setPlayMode only sets the
     * text. Any unknown number gives blank text while the views stay visible.
     */
    private fun updatePlayModeText(playMode: Int?) {
        val content = findViewById<TextView>(R.id.playSourceMode)
        content.text =
            when (playMode) {
                0 -> "按课程目录学习"
                1 -> "仅播放课程音频"
                2 -> "仅播放课程视频"
                null -> {
                    // No play mode: hide the mode switch
                    findViewById<TextView>(R.id.playSourceMode).gone()
                    findViewById<ImageView>(R.id.playIcon).gone()
                    findViewById<RelativeLayout>(R.id.playSourceModeLay).gone()
                    ""
                }
                else -> ""
            }
    }

    override fun onDismiss() {
        super.onDismiss()
        dismissCallback?.invoke()
    }

    fun setCurPlaying(id: String) {
        itemBinder.currentResId = id
        // The whole list is redrawn because only the binder's state changed, not the items.
        adapter?.notifyDataSetChanged()
    }

    fun setListLoadable(boolean: Boolean) {
        // Only pull-to-refresh is toggled here; load-more is set by appendItems and
        // addBottomItems.
        findViewById<SmartRefreshLayout>(R.id.refreshLayout).setEnableRefresh(boolean)
    }
}
