/*
 * Shows a column's rich-text detail in a scroll view, loading the body through CourseDetailWebApi
 * into the host activity's video float layout. Content comes from the fragment arguments in
 * initData or from outside calls to setContentDetail, and a call made before the view exists is
 * replayed at the end of initData. An activity-scoped ColumnDetailPresenter lets other parts of
 * the screen scroll this page back to the top.
 */
package com.valvoza.student.ui.ixdelia

import android.view.View
import androidx.lifecycle.ViewModelProviders
import com.valvoza.app.sdk.core.service.consumer.goods.model.GoodsDetailResponse
import app.ext2.ViewUtils
import app.ext2.argument
import app.ext2.setFakeBold
import app.study.overlay.VideoFloatHost
import com.valvoza.base.ui.base.BaseLazyFragment
import com.valvoza.student.ui.ixdelia.presenter.ColumnDetailPresenter
import com.valvoza.student.ui.web.api.CourseDetailWebApi
import kotlinx.android.synthetic.main.mc_fragment_course_present.*

class IxdeLiaPresentFragment : BaseLazyFragment() {

    override fun getLayoutId() = R.layout.mc_fragment_course_present

    // Scoped to the activity, so every fragment of that activity gets this same instance; first
    // access needs the fragment attached.
    val presenter: ColumnDetailPresenter by lazy {
        ViewModelProviders.of(requireActivity()).get(ColumnDetailPresenter::class.java)
    }

    var webContent: String?=null

    var shopInfo: GoodsDetailResponse.Data.ShopInfo? = null

    // The column's answer can come before this page's views exist: it is shown once they do.
    private var pendingDetail: (() -> Unit)? = null

    override fun initData() {
        webContent=argument(KEY_CONTENT_DETAIL)
        shopInfo=argument(KEY_SHOP_INFO)

        // Argument content is shown with an empty title and the info line hidden; missing shop
        // fields become empty text or zero.
        webContent?.let {
            setContentDetail(it,"","",false,
                shopInfo?.shopName ?: ""
                ,shopInfo?.shopLogo ?: ""
                ,shopInfo?.shopDesc ?: ""
                ,shopInfo?.shopFreeCourseNum ?: 0,
                shopInfo?.appId ?: ""
            ) }

        tv_title.apply { setFakeBold(this) }
        tv_detail.apply { setFakeBold(this) }
        presenter.setScrollTopListener {
            scrollTop()
        }
        // This runs after the argument content, so a detail set earlier from outside replaces it
        // on screen.
        pendingDetail?.invoke()
    }
    override fun onDestroyView() {
        super.onDestroyView()
    }


    companion object {
        const val KEY_CONTENT_DETAIL="contentdetail"
        const val KEY_SHOP_INFO="shopinfo"

    }

    private fun getDetailLayout(): VideoFloatHost {
        // Throws ClassCastException if the host activity does not implement VideoFloatHost.
        return requireActivity() as VideoFloatHost
    }
    private  fun scrollTop() {
        scrollview.fling(0)
        scrollview.smoothScrollTo(0,0)
    }
    fun setContentDetail(detail: String?, title: String?, info: String, isShowinfo: Boolean, shopName: String, shopLogo: String
                         , shopDesc: String, shopFreeCourseNum: Int, appId: String
                         ) {
        if (view == null) {
            pendingDetail = { setContentDetail(detail, title, info, isShowinfo, shopName, shopLogo, shopDesc, shopFreeCourseNum, appId) }
            return
        }
        tv_title.run {
            text=title
        }
        if(isShowinfo){
            tv_info.run {
                ViewUtils.show(this)
                text=info
            }
        }
        else{
            tv_info.run {
                // INVISIBLE rather than GONE keeps the line's space, so the views below do not
                // shift.
                visibility=View.INVISIBLE
            }
        }

        CourseDetailWebApi.loadContent(getDetailLayout().getVideoFloatLayout(),contentLayout,detail)
    }


}
