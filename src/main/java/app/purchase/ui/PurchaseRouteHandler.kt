package app.purchase.ui

import androidx.core.os.bundleOf
import com.valvoza.merchant.ui.purchase.AlreadyBoughtServiceActivity
import com.valvoza.merchant.ui.purchase.CouponsActivity
import com.valvoza.merchant.ui.purchase.CouponsManageActivity
import com.valvoza.merchant.ui.purchase.GooseDotActivity
import com.valvoza.merchant.ui.purchase.OffLinePayActivity
import com.valvoza.merchant.ui.purchase.PchSelectActivity
import com.valvoza.merchant.ui.purchase.PrepayActivity
import com.valvoza.merchant.ui.purchase.PurchaseServiceActivity
import com.valvoza.merchant.ui.purchase.PurchaseWebActivity
import component.bridge.jump
import component.bridge.jumpWithExtras
import component.bridge.jumpWithPairs
import component.bridge.sendSuccess
import i.f.b.a.a.c
import i.f.b.a.a.l_2

class PurchaseRouteHandler : l_2 {
	override fun getName() = "purchase-ui"

	override fun a(cc: c): Boolean {
		when (cc.w()) {
			"jumpServicePage" -> {
				cc.jumpWithPairs(
					PurchaseServiceActivity::class,
					"title" to cc.D("title"),
					"componentId" to cc.D("componentId")
				)
				cc.sendSuccess()
			}
			"jumpServiceDetailPage" -> {
				cc.jump(PchSelectActivity::class)
				cc.sendSuccess()
			}
			"jumpCouponList" -> cc.jumpWithExtras(
				CouponsActivity::class,
				bundleOf(
					"packages" to cc.D("packages"),
					"coupons" to cc.D("coupons")
				)
			)
			"jumpCouponsManage" -> {
				cc.jump(CouponsManageActivity::class)
				cc.sendSuccess()
			}
			"jumpWechatPay" -> cc.jumpWithPairs(
				PrepayActivity::class,
				"orderId" to cc.D("orderId")
			)
			"jumpOfflinePay" -> cc.jumpWithPairs(
				OffLinePayActivity::class,
				"payMoney" to cc.D("payMoney"),
				"orderId" to cc.D("orderId"),
				"callId" to cc.y()
			)
			"jumpWebMarket" -> {
				cc.jumpWithPairs(
					PurchaseWebActivity::class,
					"url" to cc.D("url"),
					"pageType" to cc.D("pageType"),
					"componentId" to cc.D("componentId")
				)
				cc.sendSuccess()
			}
			"jumpGooseDot" -> {
				cc.jump(GooseDotActivity::class)
				cc.sendSuccess()
			}
			"jumpAlreadyBoughtService" -> {
				cc.jump(AlreadyBoughtServiceActivity::class)
				cc.sendSuccess()
			}
			"market_page_clear" -> {
				PurchaseDataStore.clearAll()
				cc.sendSuccess()
			}
		}
		return true
	}

}
