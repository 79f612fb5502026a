/*
 * Paints three background ImageViews of the live room from a room style fetched through
 * LivePresenter, and makes the board and its support layout transparent. The host must call
 * observe first: it registers this observer and stores the owner, the lifecycle scope and the
 * views. The other public methods read those lateinit fields and throw if called earlier. init
 * fetches the style inside the owner's lifecycleScope and then runs apply, which sets each view
 * from its StyleInfo. restore does the same with a fresh RoomStyleInfo, and the observer detaches
 * itself when the owner is destroyed.
 */
package com.valvoza.teacher.ui.torvotra.manager

import android.view.View
import android.widget.ImageView
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModelProviders
import androidx.lifecycle.lifecycleScope
import com.valvoza.base.ui.base.BaseActivity
import com.valvoza.teacher.ui.torvotra.board.LiveBoard
import app.bigclass.room2.RoomInfo
import app.bigclass.room2.RoomStyleInfo
import app.bigclass.room2.StyleInfo
import com.valvoza.teacher.ui.torvotra.presenter.LivePresenter
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import ui.getColor
import app.ext2.loadImage

class LivingStyleController : DefaultLifecycleObserver {

    private lateinit var mLifecycleOwner: LifecycleOwner

    private lateinit var mScope: CoroutineScope

    private lateinit var mWholeBgIv: ImageView
    private lateinit var mTitleBarBgIv: ImageView
    private lateinit var mVideoRegionBgIv: ImageView
    private lateinit var mLiveBoard: LiveBoard
    private var mBoardSupportLayout: View? = null

    /**
     * Resolved on first use, so it must come after observe. The cast needs the owner to be a
     * BaseActivity, otherwise it throws ClassCastException.
     */
    private val mPresenter: LivePresenter by lazy {
        ViewModelProviders.of(mLifecycleOwner as BaseActivity).get(LivePresenter::class.java)
    }

    private val mRoomInfo: RoomInfo
        get() = LivePresenter.roomInfo

    /**
     * Holds a default-constructed style until the fetch in init finishes, and again after restore.
     */
    private var roomStyle = RoomStyleInfo()

    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
    }

    override fun onStart(owner: LifecycleOwner) {
        super.onStart(owner)

    }

    override fun onPause(owner: LifecycleOwner) {
        super.onPause(owner)
    }

    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)
    }

    override fun onStop(owner: LifecycleOwner) {
        super.onStop(owner)
    }

    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
        // Unregisters from the destroyed owner's lifecycle.
        owner.lifecycle.removeObserver(this)
    }

    fun init() {
        // lifecycleScope runs on the main thread, so apply may touch the views. The launch is
        // cancelled when the owner is destroyed, and if skin() throws, apply is not reached.
        mScope.launch {
            roomStyle = mPresenter.skin()
            apply()
        }
    }

    private fun apply() {
        apply(mWholeBgIv, roomStyle.wholeBg)
        apply(mTitleBarBgIv, roomStyle.titleBg)
        apply(mVideoRegionBgIv, roomStyle.videoBg)
    }

    /**
     * Shows the style's image when it has a URL, otherwise its color,
     * falling back to the default color when that color is 0.
     */
    private fun apply(view: ImageView, style: StyleInfo) {
        if (!style.url.isBlank()) {

            // FIT_XY stretches the loaded image to fill the view, ignoring its aspect ratio.
            view.scaleType = ImageView.ScaleType.FIT_XY
            view.loadImage(style.url)
        } else {
            if (style.alpha != 0) {
                // Clears any previously loaded image so it cannot cover the background color.
                view.setImageBitmap(null)
                view.setBackgroundColor(style.alpha)
            } else {
                view.setImageBitmap(null)
                view.setBackgroundColor(style.defaultValue)
            }
        }
    }

    /**
     * Must run before init, restore or setBoardSupportLayout, because those read the lateinit
     * fields set here.
     */
    fun observe(lifecycleOwner: LifecycleOwner,
                liveBoard: LiveBoard,
                wholeBgIv: ImageView,
                titleBarBgIv: ImageView,
                videoRegionBgIv: ImageView
    ) {
        lifecycleOwner.lifecycle.addObserver(this)
        this.mLifecycleOwner = lifecycleOwner
        mScope = lifecycleOwner.lifecycleScope
        this.mLiveBoard = liveBoard
        this.mWholeBgIv = wholeBgIv
        this.mTitleBarBgIv = titleBarBgIv
        this.mVideoRegionBgIv = videoRegionBgIv
    }


    fun restore() {
        // Drops the fetched style and repaints with the RoomStyleInfo defaults.
        roomStyle = RoomStyleInfo()
        apply()
    }

    /**
     * Each call replaces the stored layout, and with the default null only the board is made
     * transparent.
     */
    fun setBoardSupportLayout(view: View? = null) {
        mBoardSupportLayout = view

        mLiveBoard.setBackground(
            getColor(com.valvoza.teacher.ui.torvotra.R.color.transparent))

        this.mBoardSupportLayout?.setBackgroundColor(
            getColor(com.valvoza.teacher.ui.torvotra.R.color.transparent)
        )
    }
}
