/*
 * Shows one user's profile and activity counts. The user id goes to the presenter before the first
 * load. Each successful result from detailsLiveData redraws every field, and each error switches
 * the state view to its error state. Both also end the pull-to-refresh. Pull-to-refresh and the
 * state view's retry both reload through the presenter. Link clicks read the last loaded details.
 * An event bus event lowers the shown purchase count locally, without reloading.
 */
package com.valvoza.merchant.ui.user.manage.detail

import app.ext2.Event
import app.ext2.StatusBarUtils
import app.ext2.loadImage
import app.ext2.onViewClick
import app.ext2.orDefault
import app.ext2.showIf
import app.ext2.string
import com.valvoza.base.ui.base.BaseActivity
import com.valvoza.base.ui.widget.shape.ShapeTextView
import app.comment.CommentNavigator
import app.feedback2.FeedbackNavigator
import com.valvoza.merchant.ui.user.manage.R
import app.user.model.UserDetails
import com.valvoza.merchant.ui.user.manage.purchase.UserPurchaseRecordListActivity
import com.valvoza.merchant.ui.user.manage.utils.requireUserId
import kotlinx.android.synthetic.main.usm_activity_user_details.*
import org.jetbrains.anko.startActivity

/**
 * 用户详情
 */
class UserDetailsActivity : BaseActivity() {

    private val presenter by lazy {
        getPresenter(UserDetailsPresenter::class.java) }

    /**
     * Null until detailsLiveData holds a value with data, so the three links do nothing before the
     * first successful load.
     */
    private val currentUser
        get() = presenter.detailsLiveData.value?.data

    private var blacklistController: BlacklistController? = null

    override fun getLayoutId(): Int = R.layout.usm_activity_user_details

    override fun initData() {
        StatusBarUtils.setTransparent(this)
        StatusBarUtils.setPaddingTop(this, topLayout)
        // If no user id is available, initData stops here. No listeners are set and nothing is
        // loaded.
        val userId = requireUserId() ?: return
        // This must come before loadUserDetails so the presenter knows which user to fetch.
        presenter.setUserId(userId)
        initView(userId)
        presenter.loadUserDetails()
    }

    private fun initView(userId: String) {
        //刷新
        refreshLayout.setOnRefreshListener { presenter.loadUserDetails() }
        // 购课记录
        onViewClick(purchaseRecordLink) {
            currentUser?.userId?.let {
                startActivity<UserPurchaseRecordListActivity>(
                    "user_id" to it
                )
            }
        }
        //评论记录
        onViewClick(commentsLink) {
            // Comments are searched by nickname rather than by user id, so a user with a null
            // nickname opens nothing.
            currentUser?.nickname?.let { CommentNavigator.searchUserComment(it) }
        }
        //反馈记录
        onViewClick(feedbackLink) {
            currentUser?.userId?.let { FeedbackNavigator.searchUserFeedback(it) }
        }
        // Each emission moves the screen to content and stops the refresh spinner before the
        // fields are filled in.
        presenter.detailsLiveData.observe(this) {
            stateViewContent()
            refreshLayout.finishRefresh()
            refreshUserDetails(it.data)
        }
        presenter.errorMessageLiveData.observe(this) {
            stateViewError(it.code, it.message)
            refreshLayout.finishRefresh()
        }
        // This is the only place the controller is created, so refreshUserDetails updates the
        // blacklist button only after initView has run.
        blacklistController = BlacklistController(this, blacklistButton, userId)
    }

    private fun refreshUserDetails(details: UserDetails) {
        avatar.loadImage(
            details.avatarUrl,
            R.mipmap.appui_def_avatar_round,
            isCircle = true
        )
        // Any null field shows "--". Labelled fields pass that value into their string resource
        // template through format.
        nickname.text = details.nickname.orDefault(emptyText)
        region.text = details.region.orDefault(emptyText)
        name.text = string(R.string.usm_user_details_name).format(details.name.orDefault(emptyText))
        age.text = string(R.string.usm_user_details_age).format(details.age.orDefault(emptyText))
        phone.text = string(R.string.usm_user_details_phone).format(details.phone.orDefault(emptyText))
        birthday.text = string(R.string.usm_user_details_birthday).format(details.birthday.orDefault(emptyText))
        mail.text = string(R.string.usm_user_details_mail).format(details.mail.orDefault(emptyText))
        industry.text =
            string(R.string.usm_user_details_industry).format(details.industry.orDefault(emptyText))
        position.text =
            string(R.string.usm_user_details_position).format(details.position.orDefault(emptyText))
        address.text = string(R.string.usm_user_details_address).format(details.address.orDefault(emptyText))

        // The group tags are rebuilt on every refresh.
        refreshUserGroups(details.groups)

        purchaseRecordCount.text = details.purchaseRecordCount.toString()
        commentsCount.text = details.commentCount.toString()
        feedbackCount.text = details.feedbackCount.toString()

        blacklistController?.setInBlacklist(details.isInBlacklist)
    }

    /**
     * Clearing the container before inflating stops repeated refreshes from stacking duplicate
     * tags. An empty list shows the placeholder and leaves the container empty.
     */
    private fun refreshUserGroups(groups: List<String>) {
        userGroupsEmpty.showIf(groups.isEmpty())
        userGroups.removeAllViews()
        groups.forEach { group ->
            val itemView = layoutInflater.inflate(R.layout.usm_item_user_details_group_tag, userGroups, false)
            val groupTag = itemView.findViewById<ShapeTextView>(R.id.groupTag)
            groupTag.text = group
            userGroups.addView(itemView)
        }
    }

    /**
     * A retry reloads only when the screen was opened with a user id.
     */
    override fun onStateViewRetryListener() {
        if (requireUserId() != null) {
            presenter.loadUserDetails()
        }
    }

    override fun <T : Any?> onEvent(event: Event<T>) {
        super.onEvent(event)
        // Only this one code is handled here. Every other event is left to the base class.
        when (event?.code) {
            // 购课记录数减一
            891503958 -> reducePurchaseRecordCount()
        }
    }

    private fun reducePurchaseRecordCount() {
        // Works on the displayed text alone: "3" becomes "2". If the text does not parse as an
        // integer, the count is left unchanged.
        purchaseRecordCount.text?.toString()?.toIntOrNull()?.let { newValue ->
            purchaseRecordCount.text = (newValue - 1).toString()
        }
    }

    override fun isRegisterEventBus(): Boolean = true

    companion object {

        /**
         * Placeholder shown wherever a detail value is missing.
         */
        private const val emptyText = "--"
    }
}
