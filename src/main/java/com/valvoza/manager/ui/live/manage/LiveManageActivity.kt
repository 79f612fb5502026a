/*
 * Hosts a live-broadcast management screen: four list fragments filtered by live state sit in a
 * tabbed ViewPager, with a keyword spinner, a search entry and a create button above them.
 * initData builds the whole UI once. The companion's liveState holds the spinner filter; selecting
 * an item sets it and refreshes every fragment. updateView clears that filter, returns to the
 * first tab and refreshes again, and it runs after a successful create. onDestroy resets liveState
 * to NO_LIVE_STATE.
 */
package com.valvoza.manager.ui.live.manage

import android.widget.ImageButton
import android.widget.LinearLayout
import androidx.lifecycle.lifecycleScope
import androidx.viewpager.widget.ViewPager
import com.flyco.tablayout.SlidingTabLayout
import com.hjq.toast.ToastUtils
import com.valvoza.app.ui.common.api.service.analytics.AnalyticsTracker
import com.valvoza.base.log.Logger
import com.valvoza.base.theme.ThemeColors
import ui.dp
import app.ext2.StatusBarUtils
import app.ext2.fitStatusBarPadding
import com.valvoza.base.tools.app.getArgument
import ui.getColor
import app.ext2.setOnClick
import com.valvoza.base.tools.ext.bind
import app.core.view.highlight
import com.valvoza.base.ui.base.BaseActivity
import com.valvoza.base.ui.widget.TitleBar
import com.valvoza.base.ui.widget.shape.ShapeLinearLayout
import com.valvoza.manager.ui.live.LiveResources
import com.valvoza.manager.ui.live.api.LiveDetailMode
import com.valvoza.manager.ui.live.api.LiveUIAPi
import com.valvoza.manager.ui.live.controller.AuthenticationController
import app.tracking.sensors.SensorScreenTracker
import com.valvoza.merchant.core.shop.ShopInfoManager
import com.valvoza.merchant.core.ui.search.SearchSpinner
import com.valvoza.merchant.core.ui.search.SearchSpinnerController
import com.valvoza.merchant.core.ui.sensors.SensorsHelper
import com.valvoza.merchant.ui.shop.ShopUIApi
import kotlinx.coroutines.launch
import org.jetbrains.anko.support.v4.withArguments
import org.json.JSONObject

class LiveManageActivity : BaseActivity(), SensorScreenTracker {

  /**
   * Spinner labels; their order must match the position-to-state mapping in the item-selected
   * handler.
   */
  private val keywordTypes: List<String> by lazy {
    listOf(
      getString(LiveResources.ResString.keywordAll),
      getString(LiveResources.ResString.keywordState0),
      getString(LiveResources.ResString.keywordState1),
      getString(LiveResources.ResString.keywordState2)
    )
  }

  /**
   * Created lazily on first access, which happens only when the create button is tapped with an
   * empty shop id.
   */
  val mPresenter: AuthenticationController by lazy {
    createPresenter(AuthenticationController::class.java)
  }

  /**
   * Stays null until initData assigns it, so the non-null assertions below rely on initData having
   * run.
   */
  private var fragmentMap: Map<String, LiveListFragment>? = null
  var isNeedJumpMainPage: Boolean = false

  companion object {
    private const val NO_LIVE_STATE = -1
    /**
     * Lives in the companion, so one value is shared by every instance; NO_LIVE_STATE means no
     * filter.
     */
    var liveState: Int = NO_LIVE_STATE
  }

  override fun getLayoutId(): Int = LiveResources.ResLayout.activityLiveManage

  override fun initData() {
    StatusBarUtils.setupTransparent(this)
    val lyTitle = findViewById<LinearLayout>(LiveResources.ResId.topLayout)
    fitStatusBarPadding(this, lyTitle)
    // Defaults to false when the launching intent has no "jumpMainPage" argument.
    isNeedJumpMainPage = getArgument<Boolean>(this, "jumpMainPage") ?: false
    findViewById<TitleBar>(LiveResources.ResId.titleBar).setOnTitleBarListener(object : TitleBar.OnTitleBarListener {
      override fun onBackClick() {
        onBackPressed()
      }
    })
    findViewById<ImageButton>(LiveResources.ResId.createLiveButton).setOnClick {
      // An expired shop gets a toast and no create flow.
      if (ShopInfoManager.isExpired()) {
        ToastUtils.show("店铺已到期，请及时购买正式版本")
        return@setOnClick
      }
      val shopId = ShopInfoManager.shopId
      // With an empty cached shop id, a qualification request must succeed before creating;
      // otherwise creation opens directly with create type 0.
      if (shopId == "") {
        lifecycleScope.launch {
          val response = mPresenter.getAliveQualification(ShopInfoManager.getCurrentShopId())
          response.first?.let {
            // Only a response that carries maxCount can lead to creation or the limit toast.
            if (it.maxCount == null) {
              return@let
            }
            if (it.currentCount ?: 0 < it.maxCount!!.toInt()) {
              LiveUIAPi.jumpCreateLive("", it.createType, 0) { mode ->
                if (mode.enabled) {
                  Logger.info("")
                  updateView(mode)
                }
              }
            } else {
              ToastUtils.show("试用版仅支持创建${it.maxCount}")
            }
          }
          // The error half of the pair is handled on its own, so a toast shows whenever it is
          // non-null.
          response.second?.let {
            ToastUtils.show("${it.message}")
          }
        }
      } else {
        LiveUIAPi.jumpCreateLive("", 0, 0) { mode ->
          if (mode.enabled) {
            Logger.info("")
            updateView(mode)
          }
        }
      }
    }
    findViewById<ShapeLinearLayout>(LiveResources.ResId.searchBar).setOnClick {
      openSearch()
      AnalyticsTracker.trackEvent("", "")
      SensorsHelper.track(2, 0)
    }
    // mapOf keeps insertion order, so values and keys come out in the same sequence. Fragment
    // pages and tab titles therefore line up one to one.
    fragmentMap = mapOf(
      getString(LiveResources.ResString.tabAll) to LiveListFragment().withArguments(
        "liveState" to NO_LIVE_STATE
      ),
      getString(LiveResources.ResString.tabState0) to LiveListFragment().withArguments(
        "liveState" to 0
      ),
      getString(LiveResources.ResString.tabState1) to LiveListFragment().withArguments(
        "liveState" to 1
      ),
      getString(LiveResources.ResString.tabState2) to LiveListFragment().withArguments(
        "liveState" to 2
      )
    )
    val viewPager = findViewById<ViewPager>(LiveResources.ResId.liveViewPager)
    viewPager.bind(supportFragmentManager, *fragmentMap?.values!!.toTypedArray())
    findViewById<SlidingTabLayout>(LiveResources.ResId.liveTabLayout).setViewPager(
      findViewById(LiveResources.ResId.liveViewPager),
      fragmentMap?.keys!!.toTypedArray()
    )
    findViewById<ViewPager>(LiveResources.ResId.liveViewPager).addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
      override fun onPageSelected(position: Int) {
        // Re-styles the tabs for the newly selected position with both text sizes set to 14.
        findViewById<SlidingTabLayout>(LiveResources.ResId.liveTabLayout).highlight(position, 14f, 14f)
      }
    })
    // select another page first so onPageSelected also fires for the first tab
    findViewById<ViewPager>(LiveResources.ResId.liveViewPager).setCurrentItem(1)
    findViewById<ViewPager>(LiveResources.ResId.liveViewPager).setCurrentItem(0)
    val sp = findViewById<SearchSpinner>(LiveResources.ResId.searchSpinner)
    sp.run {
      setKeywordViewBgColor(ThemeColors.getColor(LiveResources.ResColor.keywordBg))
      setKeywordViewTextColor(ThemeColors.getColor(LiveResources.ResColor.keywordText))
      SearchSpinnerController(this@LiveManageActivity, keywordTypes, true, true).apply {
        setOffset(sp.dp(-16f), sp.dp(-16f))
        setTextColor(getColor(LiveResources.ResColor.spinnerText))
        // Tracking runs on every callback, even when isHide is true and the filter stays
        // unchanged.
        setOnItemSelected { item, pos, isHide ->
          SensorsHelper.track(2, 1)
          AnalyticsTracker.trackEvent("", "")
          if (isHide) return@setOnItemSelected
          // spinner position -> live state filter of the list fragments
          liveState = when (pos) {
            0 -> NO_LIVE_STATE
            1 -> 0
            2 -> 1
            3 -> 2
            else -> NO_LIVE_STATE
          }
          // Each fragment is refreshed, not just the visible one, so all tabs reload under the new
          // filter.
          fragmentMap?.values?.forEach { fragment ->
            fragment.refresh(true)
          }
        }
        // Attaches the controller to the spinner so updateView can later reset its selection
        // through it.
        this@run.controller = this
      }
    }
    SensorsHelper.setPageType(2)
    AnalyticsTracker.trackPageView("")
  }

  private fun openSearch() {
    LiveUIAPi.jumpLiveSearch()
  }

  override fun onBackPressed() {
    super.onBackPressed()
    // When the screen was opened with jumpMainPage, it opens the main page after finishing and
    // turns off the transition animation.
    if (isNeedJumpMainPage) {
      finish()
      ShopUIApi.openMainPage()
      overridePendingTransition(0, 0)
    } else {
      finish()
    }
  }

  override fun onDestroy() {
    super.onDestroy()
    // Clears the shared filter so the next instance starts unfiltered.
    liveState = NO_LIVE_STATE
  }

  override fun sensorScreenViewTrackProperties(): Array<Pair<String, Any?>> {
    return arrayOf(
      "page_submodule" to "",
      "page_name" to ""
    )
  }

  /**
   * The mode argument is not read; callers pass it only when it is enabled.
   */
  fun updateView(mode: LiveDetailMode? = null) {
    // The spinner is reset only when a filter is active, which avoids an extra select call.
    if (liveState != NO_LIVE_STATE) {
      liveState = NO_LIVE_STATE
      findViewById<SearchSpinner>(LiveResources.ResId.searchSpinner).controller?.select(0)
    }
    // Scrolls to the first tab with animation before all fragments reload.
    findViewById<ViewPager>(LiveResources.ResId.liveViewPager).setCurrentItem(0, true)
    fragmentMap?.forEach { (_, fragment) ->
      fragment.refresh(true)
    }
  }

}
