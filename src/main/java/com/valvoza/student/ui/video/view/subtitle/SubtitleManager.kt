/*
 * Keeps a subtitle text view in step with an ExoPlayer's text cues and lets the user pick a
 * subtitle entry and a font size from popups. Both choices persist through PersistentValue
 * delegates keyed by user id, and the subtitle choice also by resource, so setupSubtitles can
 * restore visibility, size and text track when a video loads. In both subtitle dialogs, position 0
 * means off and any other position is handed to selectVideoTrack as a text track group index.
 * attach registers the cue listener and detach removes it and clears the text. Landscape opens a
 * side dialog, portrait a bottom sheet.
 */
package com.valvoza.student.ui.video.view.subtitle

import android.app.Activity
import android.content.res.Configuration
import android.util.TypedValue
import android.view.View
import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.text.CueGroup
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.enums.PopupPosition
import com.valvoza.app.sdk.core.service.consumer.goods.model.VideoSubtitleResponse
import com.valvoza.base.tools.ext.PersistentValue
import com.valvoza.base.tools.ext.runDelayed
import com.valvoza.base.ui.widget.shape.ShapeTextView
import com.valvoza.merchant.sdk.core.service.net.BUserIdProvider
import com.valvoza.student.ui.video.controller.VideoPlayerController
import com.valvoza.student.ui.video.presenter.VideoPresenter

class SubtitleManager(
    private val context: Activity,
    resId: String,
    private val presenter: VideoPresenter,
    private val videoPlayerController: VideoPlayerController,
    private val subtitleTv: ShapeTextView,
    private val subtitleSwitchCallback: (Boolean) -> Unit,
) {

    /**
     * Null when the player uses another kind of track selector, in which case every track change
     * returns early.
     */
    private val trackSelector: DefaultTrackSelector? =
        videoPlayerController.exoPlayer.trackSelector as? DefaultTrackSelector

    /**
     * Material id of the chosen subtitle; "0" records an explicit off and a blank value means
     * nothing was chosen yet.
     */
    private var selectedMaterialId by PersistentValue(
        key = "${BUserIdProvider.getUserId()}-$resId-${"selectedMaterialId"}",
        default = "",
        type = String::class.java
    )

    /**
     * Font size index shared by all resources of one user; the default 1 maps to 18dp in
     * applyFontSize.
     */
    private var selectedSizePosition by PersistentValue(
        key = "${BUserIdProvider.getUserId()}-${"selectedSizePosition"}",
        default = 1,
        type = Int::class.javaObjectType
    )

    /**
     * Landscape font size dialog, built once on first use with the size index stored at that
     * moment.
     */
    private val selectSizeFullDialog by lazy {
        SubtitleSelectSideDialog(
            context,
            fontSizeMode = true,
            SubtitleOptions.options,
            selectedIndex = selectedSizePosition,
            onItemSelected = { _, position -> applyFontSize(position) }
        )
    }


    private val subtitleListFullDialog by lazy { }

    /** While subtitles are on, the player's cues show in the subtitle view. */
    private val cueListener = object : Player.Listener {
        // Joins the text of all cues with newlines; a cue without text adds an empty line, and an
        // empty group clears the view.
        override fun onCues(cueGroup: CueGroup) {
            subtitleTv.text = cueGroup.cues.joinToString("\n") { it.text ?: "" }
        }
    }

    fun attach(activity: Activity) = videoPlayerController.exoPlayer.addListener(cueListener)

    fun detach(activity: Activity) {
        videoPlayerController.exoPlayer.removeListener(cueListener)
        subtitleTv.text = ""
    }

    /**
     * Every visibility change also reports the new state through subtitleSwitchCallback.
     */
    private fun hideSubtitle() {
        subtitleTv.visibility = View.GONE
        subtitleSwitchCallback.invoke(false)
    }

    private fun showSubtitle() {
        subtitleTv.visibility = View.VISIBLE
        subtitleSwitchCallback.invoke(true)
    }


    /**
     * Portrait bottom sheet; its back action opens a second SubtitleSelectDialog in font size mode
     * from the right, whose picks go through applyFontSize.
     */
    private fun createSubtitleSelectDialog(subtitlesData: List<VideoSubtitleResponse.Subtitle>): SubtitleSelectDialog {
        val isFullScreen = videoPlayerController.isFullScreen()
        val selectedPosition = getSelectedSubtitlePosition(subtitlesData)
        val items = subtitlesData.map {
            SubtitleItem(
                title = it.title ?: "",
                captionsUrl = it.captions_url ?: "",
                materialId = it.material_id ?: ""
            )
        }
        return SubtitleSelectDialog(
            context = context,
            items = items, isCompactLayout = isFullScreen,
            selectedPosition = selectedPosition,
            onBackCallback = {
                // 创建并显示字体大小选择弹窗
                XPopup.Builder(context)
                    .hasShadowBg(false)
                    .popupPosition(PopupPosition.Right)
                    .dismissOnBackPressed(true).dismissOnTouchOutside(true)
                    .asCustom(
                        SubtitleSelectDialog(
                            context = context,
                            items = SubtitleOptions.options,
                            isCompactLayout = videoPlayerController.isFullScreen(),
                            isFontSizeMode = true,
                            selectedPosition = selectedSizePosition,
                            onBackCallback = null,
                            onItemSelected = { _, position ->
                                applyFontSize(position)
                            }
                        )
                    )
                    .show()
            },
            onItemSelected = { item, position ->
                selectedMaterialId = if (position == 0) {
                    "0"
                } else {
                    // Position 0 is saved as "0" instead of an id, which
                    // getSelectedSubtitlePosition reads back as off.
                    item.materialId
                }
                if (position == 0) {
                    hideSubtitle()
                } else {
                    showSubtitle()
                    // The list position itself is used as the text track group index.
                    selectVideoTrack(position)
                }
            }
        )
    }

    /**
     * With an empty list or a stored "0" the result is 0; a blank stored id gives 1; an id not in
     * the list gives 2. Example: three subtitles and a stored id equal to the second entry's give
     * indexOfFirst 1, so the result is 2.
     */
    private fun getSelectedSubtitlePosition(subtitlesData: List<VideoSubtitleResponse.Subtitle>): Int {
        // 找到初始选中的选项
        return if (subtitlesData.isEmpty() || selectedMaterialId == "0") {
            0
        } else if (selectedMaterialId.isBlank() && subtitlesData.isNotEmpty()) {
            1
        } else {
            val selectIndex = subtitlesData.indexOfFirst {
                it.material_id == selectedMaterialId
            }
            if (selectIndex == -1) {
                2
            } else {
                selectIndex + 1
            }
        }
    }

    private fun selectVideoTrack(index: Int) {
        // Changes nothing while the player has no mapped track info, such as before the media is
        // prepared.
        val mappedTrackInfo = trackSelector?.currentMappedTrackInfo ?: return
        // Uses the first renderer of text type; without one the selection stays as is.
        val rendererIndex = (0 until mappedTrackInfo.rendererCount).firstOrNull {
            mappedTrackInfo.getRendererType(it) == C.TRACK_TYPE_TEXT
        } ?: return
        val videoTrackGroups = mappedTrackInfo.getTrackGroups(rendererIndex)
        // An index at or past the number of text groups leaves the selection unchanged.
        if (videoTrackGroups.length > 0 && index < videoTrackGroups.length) {
            // Selects track 0 inside the group at the given index.
            val override = DefaultTrackSelector.SelectionOverride(index, 0) // 第一个字幕轨道
            trackSelector?.let {
                // Builds on the current parameters so other selection settings are kept.
                it.setParameters(
                    it.buildUponParameters()
                        .setSelectionOverride(rendererIndex, videoTrackGroups, override)
                )
            }
        }
    }

    private fun applyFontSize(position: Int) {
        selectedSizePosition = position
        // Example: position 2 stores 2 and sets 14dp; any other unknown position is stored as
        // given but renders at 18dp.
        val textSizeDp = when (position) {
            0 -> 24f  // 大
            1 -> 18f  // 中
            2 -> 14f  // 小
            else -> 18f  // 默认中号
        }
        setSubtitleTextSize(textSizeDp)
    }

    private fun setSubtitleTextSize(sizeDp: Float) {
        // DIP units keep the size independent of the system font scale.
        subtitleTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, sizeDp)
    }

    /**
     * Shows or hides the view from the computed position, reapplies the saved font size, then
     * after 1000 ms via runDelayed selects that same position as the text track.
     */
    fun setupSubtitles(subtitles: List<VideoSubtitleResponse.Subtitle>) {
        val position = getSelectedSubtitlePosition(subtitles)
        if (position != 0) {
            showSubtitle()
        } else {
            hideSubtitle()
        }
        applyFontSize(selectedSizePosition)
        runDelayed(context, delayMillis = 1000L) {
            selectVideoTrack(position)
        }
    }


    fun showSubtitleSelector(subtitles: List<VideoSubtitleResponse.Subtitle>) {
        // Orientation is read from the activity's current configuration on each call, not from
        // videoPlayerController.isFullScreen.
        if (context.resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            XPopup.Builder(context).hasShadowBg(true).popupPosition(PopupPosition.Right).dismissOnBackPressed(true)
                .dismissOnTouchOutside(true).asCustom(
                    createSubtitleListFullDialog(subtitles)
                ).show()

        } else {
            XPopup.Builder(context).hasShadowBg(true).dismissOnBackPressed(true).dismissOnTouchOutside(true).asCustom(
                createSubtitleSelectDialog(subtitles)
            ).show()
        }
    }

    /**
     * Landscape version of the selector; its onDismiss opens the lazily built font size dialog,
     * and selection handling matches the portrait sheet.
     */
    fun createSubtitleListFullDialog(subtitlesData: List<VideoSubtitleResponse.Subtitle>): SubtitleSelectSideDialog {
        val selectedPosition = getSelectedSubtitlePosition(subtitlesData)
        val items = subtitlesData.map {
            SubtitleItem(
                title = it.title ?: "",
                captionsUrl = it.captions_url ?: "",
                materialId = it.material_id ?: ""
            )
        }
        return SubtitleSelectSideDialog(
            context = context,
            items = items,
            selectedIndex = selectedPosition,
            onDismiss = {
                XPopup.Builder(context).hasShadowBg(true).popupPosition(PopupPosition.Right).dismissOnBackPressed(true).dismissOnTouchOutside(true).asCustom(
                    selectSizeFullDialog
                ).show()
            },

            onItemSelected = { item, position ->
                selectedMaterialId = if (position == 0) {
                    "0"
                } else {
                    item.materialId
                }
                if (position == 0) {
                    hideSubtitle()
                } else {
                    showSubtitle()
                    selectVideoTrack(position)
                }
            }
        )
    }
}
