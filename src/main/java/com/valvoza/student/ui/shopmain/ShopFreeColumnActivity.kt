package com.valvoza.student.ui.shopmain

import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import app.ext2.Event
import app.ext2.EventPoster
import app.ext2.toastText
import com.valvoza.base.ui.base.BaseActivity
import com.valvoza.shop.sdk.core.service.shoplist.ShopListApi
import kotlinx.coroutines.launch

/**
 * A free course the student has not claimed yet (extras shop_id, resource_id, resource_type):
 * claiming subscribes the student, then the shop's free list reloads (event 273) and the page closes.
 */
open class ShopFreeColumnActivity : BaseActivity() {

    override fun getLayoutId(): Int = R.layout.shopmain_activity_free_claim

    override fun initData() {
        val shopId = intent.getStringExtra("shop_id").orEmpty()
        val resourceId = intent.getStringExtra("resource_id").orEmpty()
        val resourceType = intent.getIntExtra("resource_type", 0)
        findViewById<TextView>(R.id.shopmain_free_claim).setOnClickListener {
            lifecycleScope.launch {
                runCatching { ShopListApi.subFreeLesson(shopId, resourceId, resourceType) }
                    .onSuccess {
                        EventPoster.post(this@ShopFreeColumnActivity, Event.of(273))
                        finish()
                    }
                    .onFailure { toastText(it.message) }
            }
        }
    }
}
