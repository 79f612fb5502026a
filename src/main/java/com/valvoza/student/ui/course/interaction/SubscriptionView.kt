/*
 * A view with one subscribe button that tracks whether a single resource is subscribed for a given
 * user and app. bind stores the identifiers and calls initStatus, which asks SuperMemberApi for
 * the current state in a lifecycle-bound coroutine and applies the answer on the main thread, or
 * resets the view when the arguments are unusable. A button click runs subscribe, which sends the
 * request the same way and updates the view. bind must run before any click, because the lateinit
 * fields stay unset until then.
 */
package com.valvoza.student.ui.course.interaction

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton
import com.valvoza.app.sdk.core.service.consumer.supermember.SuperMemberApi
import com.valvoza.base.tools.coroutine.lifecycleScopeOf
import app.util.exception.throwIllegalState as throwError
import com.valvoza.base.tools.ext.reset
import app.ext2.setOnClick
import com.valvoza.base.tools.ext.setSubscribed
import app.ext2.showToast
import com.valvoza.student.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class SubscriptionView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), SubscriptionContract {

    private lateinit var userId: String
    private lateinit var appId: String
    private var parentId: String? = null
    private lateinit var resourceId: String
    /**
     * -1 means no type has been set; isValid rejects it.
     */
    private var resourceType: Int = -1

    init {
        inflate(context, R.layout.view_subscription, this)

        val subButton = findViewById<QMUIRoundButton>(R.id.subButton)
        subButton.setOnClick {
            subscribe()
        }
    }

    /**
     * Incomplete arguments or a synchronous failure put the view back to its reset state instead
     * of showing a stale status.
     */
    private fun initStatus() {
        runCatching {
            if(!isValid()) {
                this.reset()
                return@runCatching
            }

            lifecycleScopeOf(context).launch {
                val isSub = SuperMemberApi.subscribeCheck(userId, appId, resourceId, parentId, resourceType)

                withContext(Dispatchers.Main) {
                    this@SubscriptionView.setSubscribed(isSub)
                }
            }
        }.onFailure {
            this.reset()
        }
    }

    /**
     * A click before bind reads unset lateinit fields inside isValid; that throws, and runCatching
     * turns it into a printed stack trace.
     */
    private fun subscribe() {
        runCatching {
            if(!isValid()) {
                throwError("")
            }

            lifecycleScopeOf(context).launch {
                val subscribe = SuperMemberApi.subscribe(userId, appId, resourceId, parentId, resourceType)


                withContext(Dispatchers.Main) {
                    if(subscribe) showToast("已添加至课程列表")
                    this@SubscriptionView.setSubscribed(!subscribe)
                }
            }
        }.onFailure {
            it.printStackTrace()
        }
    }

    override fun isValid(): Boolean {
        // parentId may be null and is not part of this check.
        return userId.isNotBlank() && appId.isNotBlank() && resourceId.isNotBlank() && resourceType != -1
    }

    override fun bind(
        userId: String,
        appId: String,
        resourceId: String,
        parentId: String?,
        resourceType: Int
    ) {
        this.userId = userId
        this.appId = appId
        this.resourceId = resourceId
        this.resourceType = resourceType
        this.parentId = parentId

        // The status is queried right after the fields are stored, so each rebind refreshes the
        // view.
        initStatus()
    }
}
