/*
 * Lets the user edit their nickname and save it through the presenter. initData fills the field
 * with the current nickname, puts the cursor at its end, opens the keyboard after 500 ms and then
 * wires the listeners. A text-change subscription keeps isChangeEnable and the save button colour
 * in step with whether the field is empty, and the save click checks that flag before calling
 * quickChangeName. quickChangeName shows a loading indicator and sends the name along with the
 * current display avatar. On success it posts the new name and a FinishEvent to MergeEventHub and
 * closes; on failure it shows an error toast and stays open.
 */
package com.valvoza.merchant.ui.user.center

import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import com.hjq.toast.ToastUtils
import com.jakewharton.rxbinding3.widget.textChanges
import app.ext2.fitStatusBarHeight
import app.ext2.getCompatColor
import com.valvoza.base.tools.ext.hideSoftInput
import com.valvoza.base.tools.ext.immersiveStatusBar
import app.ext2.onClick
import app.ext2.runDelayed
import com.valvoza.base.tools.ext.show
import app.ext2.show
import com.valvoza.base.tools.ext.showSoftInput
import app.ext2.visibleIf
import com.valvoza.base.ui.base.BaseActivity
import com.valvoza.base.ui.base.BaseViewModel
import com.valvoza.merchant.core.account.CharacterManager
import com.valvoza.merchant.core.account.consumer.ConsumerAccountManager
import com.valvoza.merchant.core.ui.loading.hideLoading
import com.valvoza.merchant.core.ui.loading.showLoading
import com.valvoza.merchant.sdk.core.service.net.ValvozaException
import com.valvoza.merchant.ui.user.center.presenter.AccountMergePresenter
import app.ext2.applyTextStyle
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ChangeNickNameActivity : BaseActivity() {

    private val presenter: AccountMergePresenter by lazy { getPresenter(AccountMergePresenter::class.java) }
    /**
     * Written only by the text-change subscription and read by the save click. Typing "a" sets it
     * true and clearing the field sets it false.
     */
    var isChangeEnable = false
    override fun getLayoutId() = R.layout.user_change_nick_name_activity
    override fun initData() {
        super.initData()
        immersiveStatusBar()
        fitStatusBarHeight(findViewById<LinearLayout>(R.id.changeNameContainer))
        val oldName = CharacterManager.currentNickName()
        if (oldName != null) {
            findViewById<EditText>(R.id.editName).apply {
                this.setText(CharacterManager.currentNickName())
                // Puts the cursor after the last character, so for "Ann" the selection index is 3.
                this.setSelection(oldName.length)
            }
        }
        runDelayed(500L) {
            findViewById<EditText>(R.id.editName).showSoftInput()
        }

        initListener()
    }

    private fun initListener() {
        findViewById<TextView>(R.id.titleName).applyTextStyle()
        findViewById<TextView>(R.id.titleName).text="编辑昵称"
        findViewById<TextView>(R.id.tvSave).also { tv ->
            tv.applyTextStyle()
            tv.show()
            tv.onClick {
                if (isChangeEnable) {
                    // The text is sent untrimmed, so any non-empty content passes the flag check.
                    quickChangeName(findViewById<EditText>(R.id.editName).text.toString())
                }
            }
        }
        // Saving is only enabled while the name field is not empty
        findViewById<EditText>(R.id.editName).textChanges().subscribe {
                 // textChanges emits the current text when subscribed, so this block also runs
                 // once for the prefilled name. The clear icon is visible only while there is
                 // text.
                 val clean = findViewById<ImageView>(R.id.cleanIcon)
                 clean.visibleIf(it.toString().isNotEmpty())
                if (it.toString().isEmpty()){
                    isChangeEnable = false
                    findViewById<TextView>(R.id.tvSave).setTextColor(this@ChangeNickNameActivity.getCompatColor(
                        R.color.user_save_false_color
                    ))
                }else{
                    isChangeEnable = true
                    findViewById<TextView>(R.id.tvSave).setTextColor(this@ChangeNickNameActivity.getCompatColor(
                        R.color.user_save_true_color
                    ))
                }
        }
        findViewById<ImageView>(R.id.backIcon).onClick {
            hideSoftInput()
            onBackPressed()
        }

         findViewById<ImageView>(R.id.cleanIcon).onClick {
            // Setting empty text fires the subscription above, which hides the clear icon and
            // turns saving off.
            findViewById<EditText>(R.id.editName).setText("")
        }
    }


    fun quickChangeName(changeName: String) {
        hideSoftInput()
        showLoading()
        // lifecycleScope cancels the request if the activity is destroyed before it completes.
        lifecycleScope.launch {
            // runCatching sends any exception thrown by mergeAccount to the onFailure branch
            // instead of letting it escape the coroutine.
            runCatching { presenter.mergeAccount(changeName, ConsumerAccountManager.getDisplayAvatar()) }.onSuccess {
                withContext(Dispatchers.Main) {
                    // The nickname is posted before the FinishEvent, and finish runs only after
                    // both.
                    MergeEventHub.nickName.postValue(changeName)
                    hideLoading()
                    MergeEventHub.userInfoEvent.postValue(FinishEvent())
                    ToastUtils.show("修改昵称成功")
                    finish()
                }
            }.onFailure {
                withContext(Dispatchers.Main) {
                    // Prefer the server's error message, then the failure content, then the raw message
                    val err = (it as? BaseViewModel.Failure)?.exception
                    // A ValvozaException may arrive either wrapped in a Failure or thrown directly.
                    val error = err as? ValvozaException ?: (it as? ValvozaException)
                    // A Failure that wraps a ValvozaException with a null errorMsg falls back to
                    // the Failure's content. A plain exception with no message produces an empty
                    // toast.
                    val message = error?.errorMsg ?: (it as? BaseViewModel.Failure)?.content ?: it.message ?: ""
                    ToastUtils.show(message)
                    // Only the loading indicator is hidden, so the screen stays open with the
                    // entered name for another try.
                    hideLoading()
                }
            }
        }
    }
}
