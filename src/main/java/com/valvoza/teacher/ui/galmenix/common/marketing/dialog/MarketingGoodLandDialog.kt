/*
 * Shows a right-side drawer popup of marketing goods over whichever activity is on top. The
 * companion show builds the drawer with XPopup. onCreate hands the inflated main layout and the
 * goods map to a MarketingGoodViewHelper. That helper's selection callback closes the drawer and
 * then passes the chosen item to call. On dismiss, any fragments the helper reports through
 * getFragments are removed from the activity's fragment manager before the base dismissal runs.
 */
package com.valvoza.teacher.ui.galmenix.common.marketing.dialog

import app.galmenix.plugin.context.LiveContext

import android.annotation.SuppressLint
import app.common.activity.ActivityHolder
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.DrawerPopupView
import com.lxj.xpopup.enums.PopupPosition
import com.valvoza.teacher.ui.galmenix.R
import com.valvoza.teacher.ui.galmenix.common.marketing.MarketingGoodViewHelper
import app.galmenix.marketing.model.MarketingItem
import app.galmenix.marketing.dialog.MarketingDialogHelper
import kotlin.reflect.KClass

/**
 * The lint check is suppressed because this view takes its own constructor parameters instead of
 * the standard View constructors.
 */
@SuppressLint("ViewConstructor")
class MarketingGoodLandDialog(
    private val appId: String,
    private val aliveId: String,
    private val roomId: String,
    private val marketGoodMap: MutableMap<KClass<out MarketingItem>, MutableList<MarketingItem>>,
    private val normalMarketingViewHelper: MarketingDialogHelper,
    private val liveContext: LiveContext,
    private val call: (MarketingItem) -> Unit
) : DrawerPopupView(ActivityHolder.topActivity()) {

    /**
     * Stays null until onCreate runs, so every use goes through a safe call.
     */
    private var goodViewHelper: MarketingGoodViewHelper? = null

    companion object {
        fun show(
            appId: String,
            aliveId: String,
            roomId: String,
            marketGoodMap: MutableMap<KClass<out MarketingItem>, MutableList<MarketingItem>>,
            mMarketingViewHelper: MarketingDialogHelper,
            liveContext: LiveContext,
            call: (MarketingItem) -> Unit
        ) {
            // With no activity on top, nothing is shown and call is never invoked.
            ActivityHolder.topActivity()?.let {
                XPopup.Builder(it)
                    .popupPosition(PopupPosition.Right)
                    .asCustom(
                        MarketingGoodLandDialog(
                            appId,
                            aliveId,
                            roomId,
                            marketGoodMap,
                            mMarketingViewHelper,
                            liveContext,
                            call
                        )
                    ).show()
            }
        }
    }

    override fun onCreate() {
        super.onCreate()
        // The helper is built here rather than in the constructor, because findViewById needs the
        // layout from getImplLayoutId, which exists only after super.onCreate.
        goodViewHelper = MarketingGoodViewHelper(
            appId,
            findViewById(R.id.galmenix_good_main_layout),
            context
        ) { type, item ->
            dismissWith {
                // call runs only once the drawer has finished closing, and the type argument is
                // not used.
                call(item)
            }
        }
        goodViewHelper?.create(
            appId,
            aliveId,
            roomId,
            marketGoodMap,
            normalMarketingViewHelper,
            liveContext
        )
    }

    override fun applySize(isShowNavBar: Boolean) {
        // The drawer keeps the size given by its layout.
    }

    override fun getImplLayoutId(): Int {
        return R.layout.galmenix_dialog_lesson_land
    }

    override fun onDismiss() {
        // If onCreate never made the helper, fragment removal is skipped.
        goodViewHelper?.getFragments()?.let {
            removeFragments(findViewById(R.id.galmenix_dialog_good_vp), it)
        }
        super.onDismiss()
    }
}

/** Takes the pager's fragments out of the hosting activity's fragment manager. */
private fun removeFragments(pager: View, fragments: List<Fragment>) {
    // If the pager's context is not a FragmentActivity, nothing is removed.
    val fm = (pager.context as? FragmentActivity)?.supportFragmentManager ?: return
    // commitAllowingStateLoss lets the removal go through even after the activity has saved its
    // state, where commit would throw.
    fm.beginTransaction().apply { fragments.forEach { remove(it) } }.commitAllowingStateLoss()
}
