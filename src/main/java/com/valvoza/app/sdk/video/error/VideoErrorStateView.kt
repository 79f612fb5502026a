/*
 * Hosts an inflated error overlay and owns its own controller, showing or hiding the overlay as
 * the controller's errorLiveData changes. bind connects everything, scoped to the activity as
 * LifecycleOwner. It observes the optional fullscreen and hidden LiveData, attaches the controller
 * to the activity lifecycle and the player, then observes the error state. Clicks go straight to
 * the controller: back to handleBack, the feedback button to retry, and the positive button to
 * handlePositiveClick.
 */
package com.valvoza.app.sdk.video.error

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.activity.ComponentActivity
import androidx.lifecycle.LiveData
import com.google.android.exoplayer2.PlaybackException
import com.google.android.exoplayer2.Player
import com.valvoza.app.sdk.media.error.ErrorState
import com.valvoza.base.theme.ThemeColors
import app.ext2.gone
import com.valvoza.base.tools.ext.makeStyleIcon
import app.ext2.onClick
import com.valvoza.base.tools.ext.topMargin
import app.ext2.visible
import app.ext2.visibleIf
import ui.dp2px
import com.valvoza.shop.sdk.media.R

class VideoErrorStateView @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    val controller
        get() = stateController

    /**
     * Hosts set their actions through controller. The buttons' visibility is worked out only when
     * a state arrives, so setting an action later does not change an overlay that is already
     * shown.
     */
    private val stateController = VideoErrorStateController()

    private val errorLayout: ViewGroup
    private val errorMessageView: TextView
    private val errorCodeView: TextView
    private val backView: View
    private val feedbackButton: TextView

    private val positiveButton: TextView

    init {
        LayoutInflater.from(context).inflate(R.layout.xe_media_view_video_error, this)
        errorLayout = findViewById(R.id.state_error_layout)
        errorMessageView = findViewById(R.id.state_error_message)
        errorCodeView = findViewById(R.id.state_error_code)
        backView = findViewById(R.id.state_error_back)
        feedbackButton = findViewById(R.id.state_error_button_feedback)
        positiveButton = findViewById(R.id.state_error_button_positive)

        backView.onClick {
            controller.handleBack()
        }

        feedbackButton.onClick {
            controller.retry()
        }

        positiveButton.onClick {
            controller.handlePositiveClick()
        }
        errorMessageView.makeStyleIcon()
        feedbackButton.makeStyleIcon()
    }

    fun bind(
            activity: ComponentActivity,
            player: Player,
            fullscreenData: LiveData<Boolean>? = null,
            hiddenData: LiveData<Boolean>? = null
    ) {
        fullscreenData?.observe(activity) {
            onFullscreenChanged(it)
        }
        hiddenData?.observe(activity) {
            onDataVisibilityChanged(it)
        }
        stateController.attach(activity)
        stateController.attachPlayer(player)
        // Observed last, after the player is attached. LiveData hands an active observer the
        // current value, so an error posted before bind is still shown.
        stateController.errorLiveData.observe(activity) {
            onErrorStateChanged(it)
        }
    }

    private fun onFullscreenChanged(fullscreen: Boolean) {
        // The back view gets an 18dp top margin in fullscreen and 2dp otherwise, converted to
        // pixels by dp2px.
        backView.topMargin(dp2px(if (fullscreen) 18 else 2))
    }

    private fun onDataVisibilityChanged(dataInvisible: Boolean) {
        // A true value hides this whole view, overlay included, whatever the error state is.
        this.visibleIf(!dataInvisible)
    }

    private fun onErrorStateChanged(errorState: ErrorState) {
        if (errorState.isNormal()) {
            errorLayout.gone()
        } else {
            errorLayout.visible()
            showErrorState(errorState)
        }
    }

    private fun showErrorState(state: ErrorState) {
        errorMessageView.text = state.message()
        errorCodeView.text = ThemeColors.getString(R.string.xe_media_error_code).format(state.code())

        // This button's click calls retry, so it appears only when a retryAction exists and the
        // state allows feedback.
        feedbackButton.visibleIf(stateController.hasRetryAction && state.canFeedback())

        // Follows the same order as handlePositiveClick, so the label matches what a click will
        // do. A state that needs feedback while no feedbackAction is set hides the button, because
        // a click would do nothing.
        if (state.needsFeedback()) {
            if (controller.feedbackAction != null) {
                positiveButton.visible()
                positiveButton.text = ThemeColors.getString(R.string.xe_media_error_feedback)
            } else {
                positiveButton.gone()
            }
        } else if (state.canRetry()) {
            positiveButton.visible()
            // A click here either calls errorCallback with the state or re-prepares and plays the
            // player when no callback is set.
            positiveButton.text = ThemeColors.getString(R.string.xe_media_error_retry)
        } else {
            positiveButton.gone()
        }
    }

    /**
     * Posts directly without checking isErrorEnabled, so errors reported here show even while
     * player errors are suppressed.
     */
    fun reportError(error: PlaybackException) {
        stateController.postError(error)
    }
}
