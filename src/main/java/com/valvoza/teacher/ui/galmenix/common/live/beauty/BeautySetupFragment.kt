/*
 * Binds the beauty-filter controls of a dialog panel to a LiveComponent: an on/off switch, a reset
 * button, three style radio buttons and three percentage sliders. Each bind helper sets a view
 * listener that sends user changes to the component's setters. It also observes the component's
 * LiveData so the views show the values the component publishes. bindSeekBar and bindRadioGroup
 * record their views in seekBars and radioButtons, and setEnabled later greys out or restores the
 * views recorded there. The switch observer calls setEnabled, so the panel's enabled look follows
 * beautyState.
 */
package com.valvoza.teacher.ui.galmenix.common.live.beauty

import android.graphics.ColorMatrix
import android.graphics.ColorMatrixColorFilter
import android.graphics.Paint
import android.view.View
import android.widget.CompoundButton
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.SeekBar
import android.widget.TextView
import androidx.appcompat.widget.AppCompatRadioButton
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import app.ext2.onClick
import app.ext2.setVisible
import app.galmenix.scene.liveComponent
import com.valvoza.base.ui.widget.SwitchButton
import com.valvoza.teacher.ui.galmenix.R
import com.valvoza.teacher.ui.galmenix.common.components.live.LiveComponent
import com.valvoza.teacher.ui.galmenix.common.dialog.GalmeNixDialogFragment
import org.jetbrains.anko.sdk25.coroutines.onSeekBarChangeListener

class BeautySetupFragment : GalmeNixDialogFragment() {

    /**
     * Filled only by bindRadioGroup, and setEnabled reaches only the buttons already added here.
     */
    private val radioButtons = mutableListOf<RadioButton>()

    /**
     * Filled only by bindSeekBar, for the same reason as radioButtons.
     */
    private val seekBars = mutableListOf<SeekBarEntry>()

    override fun getLayoutId() = R.layout.galmenix_beauty_setup_panel

    override fun initData() {
        super.initData()
        liveContext.liveComponent?.let {
            initBeautySetupPanel(it)
        } ?: run {
            // No bind helper has run on this path, so radioButtons and seekBars are empty and only
            // the reset button and the style label get disabled.
            setEnabled(false)
        }
    }

    private fun initBeautySetupPanel(component: LiveComponent) {
        // In portrait the title bar is shown, and in landscape only its placeholder is shown.
        requireView()
            .findViewById<ConstraintLayout>(R.id.title_bar)
            .setVisible(!isLandscape)
        requireView()
            .findViewById<View>(R.id.title_bar_placeholder)
            .setVisible(isLandscape)
        requireView()
            .findViewById<TextView>(R.id.title_bar_title)
            .apply { text = getString(R.string.galmenix_beauty_title) }
        requireView()
            .findViewById<ImageView>(R.id.title_bar_back)
            .onClick { popBack() }

        // The observer passes every beautyState value to setEnabled. At that moment setEnabled
        // only affects the sliders and radio buttons already recorded in the lists.
        requireView()
            .findViewById<SwitchButton>(R.id.beauty_switch)
            .bindSwitch(
                data = component.beautyState,
                onDataChanged = { setEnabled(it) },
                onCheckedChanged = { component.switchBeauty(it) }
            )

        requireView()
            .findViewById<TextView>(R.id.beauty_reset)
            .onClick { component.resetBeauty() }

        // The values 0, 1 and 2 are compared with beautyStyle and passed to setBeautyStyle; for
        // example, checking the nature button sends 1.
        mapOf(
            requireView().findViewById<AppCompatRadioButton>(R.id.beauty_style_smooth) to 0,
            requireView().findViewById<AppCompatRadioButton>(R.id.beauty_style_nature) to 1,
            requireView().findViewById<AppCompatRadioButton>(R.id.beauty_style_pitu) to 2
        ).bindRadioGroup(
            data = component.beautyStyle,
            onCheckChanged = { component.setBeautyStyle(it) }
        )

        requireView()
            .findViewById<SeekBar>(R.id.beauty_whiteness_seek)
            .bindSeekBar(
                valueView = requireView().findViewById<TextView>(R.id.beauty_whiteness_value),
                labelView = requireView().findViewById<TextView>(R.id.beauty_whiteness_label),
                data = component.beautyWhiteness,
                onValueChanged = { component.setBeautyWhiteness(it) }
            )

        requireView()
            .findViewById<SeekBar>(R.id.beauty_sharpness_seek)
            .bindSeekBar(
                valueView = requireView().findViewById<TextView>(R.id.beauty_sharpness_value),
                labelView = requireView().findViewById<TextView>(R.id.beauty_sharpness_label),
                data = component.beautySharpness,
                onValueChanged = { component.setBeautySharpness(it) }
            )

        requireView()
            .findViewById<SeekBar>(R.id.beauty_ruddy_seek)
            .bindSeekBar(
                valueView = requireView().findViewById<TextView>(R.id.beauty_ruddy_value),
                labelView = requireView().findViewById<TextView>(R.id.beauty_ruddy_label),
                data = component.beautyRuddy,
                onValueChanged = { component.setBeautyRuddy(it) }
            )
    }

    /**
     * Keeps at most one of the given radio buttons checked and reports the value of the checked one.
     */
    inner class RadioGroupController<T>(
        private val entries: Map<out RadioButton, T>,
        owner: LifecycleOwner? = this@BeautySetupFragment,
        data: LiveData<T>? = null,
        var onCheckChanged: ((T) -> Unit)? = null
    ) {
        /**
         * Stays null until a button is first selected, and becomes null again when an observed
         * value matches no button.
         */
        private var selectedEntry: Map.Entry<RadioButton, T>? = null

        init {
            // Only checks are handled, so unchecking the previous button inside selectEntry does
            // not call back into it.
            entries.entries.forEach { entry ->
                entry.key.setOnCheckedChangeListener { _, isChecked ->
                    if (isChecked) selectEntry(entry)
                }
            }
            // If an observed value matches no entry, find returns null, which unchecks the current
            // button and clears the selection without a callback.
            owner?.let { owner -> data?.observe(owner, Observer { selectByValue(it) }) }
        }

        private fun selectByValue(value: T) {
            selectEntry(entries.entries.find { (_, v) -> v == value })
        }

        private fun selectEntry(entry: Map.Entry<RadioButton, T>?) {
            // Selecting the button that is already selected does nothing. Selections made from
            // observed data still reach onCheckChanged, so the setter is called with the value the
            // component just published.
            if (entry?.key != selectedEntry?.key) {
                selectedEntry?.key?.isChecked = false
                entry?.key?.isChecked = true
                setSelected(entry)
            }
        }

        private fun setSelected(entry: Map.Entry<RadioButton, T>?) {
            selectedEntry = entry
            // A null entry clears the selection without notifying anyone.
            if (entry == null) return
            onCheckChanged?.invoke(entry.value)
        }
    }

    private fun setEnabled(enabled: Boolean) {
        setStateEnabled(
            enabled,
            view?.findViewById<TextView>(R.id.beauty_reset),
            view?.findViewById<TextView>(R.id.beauty_style_label),
            *radioButtons.toTypedArray()
        )
        setStateEnabled(enabled, *seekBars.toTypedArray())
    }

    private fun setViewEnabled(view: View, enabled: Boolean) {
        view.isEnabled = enabled
        // Disabled views are dimmed to 60% opacity as well as being desaturated.
        view.alpha = if (enabled) 1.0F else 0.6F
        setStateEnabledColor(view, enabled)
    }

    private fun setStateEnabled(enabled: Boolean, vararg views: View?) {
        views.filterNotNull().forEach {
            setViewEnabled(it, enabled)
        }
    }

    private fun setStateEnabled(enabled: Boolean, vararg entries: SeekBarEntry) {
        entries.forEach {
            setStateEnabled(enabled, it.seekBar, it.valueView, it.labelView)
        }
    }

    /**
     * A saturation of 0 draws the view in greyscale on its hardware layer, and a saturation of 1
     * leaves the colours unchanged.
     */
    private fun setStateEnabledColor(view: View, state: Boolean) {
        val paint = Paint().also {
            it.colorFilter = ColorMatrixColorFilter(
                ColorMatrix().also { cm ->
                    cm.setSaturation(if (state) 1.0F else 0.0F)
                }
            )
        }
        // Each call makes a new Paint and replaces the layer paint set by the previous call.
        view.setLayerType(View.LAYER_TYPE_HARDWARE, paint)
    }

    private fun CompoundButton.bindSwitch(
        owner: LifecycleOwner? = this@BeautySetupFragment,
        data: LiveData<Boolean>? = null,
        onDataChanged: ((Boolean) -> Unit)? = null,
        onCheckedChanged: (Boolean) -> Unit
    ) {
        // The same listener also runs when the observer changes isChecked, so switchBeauty gets
        // the observed value whenever it differs from the current state.
        this.setOnCheckedChangeListener { _, isChecked ->
            onCheckedChanged(isChecked)
        }
        if (owner != null && data != null) {
            data.observe(owner, Observer {
                // A null value is shown as unchecked.
                this.isChecked = it ?: false
                onDataChanged?.invoke(this.isChecked)
            })
        }
    }

    private fun SeekBar.bindSeekBar(
        valueView: TextView?,
        labelView: TextView?,
        owner: LifecycleOwner? = this@BeautySetupFragment,
        data: LiveData<Int>? = null,
        maxProgress: Int = 100,
        onValueChanged: (Int) -> Unit
    ) {
        // With the default maximum of 100, progress reads directly as a percentage.
        this.max = maxProgress
        onSeekBarChangeListener {
            // This fires on user drags and on changes made by the observer. For example, an
            // observed 40 shows "40%" and calls onValueChanged(40).
            onProgressChanged { _, progress, _ ->
                valueView?.text = "$progress%"
                onValueChanged(progress)
            }
        }
        if (owner != null && data != null) {
            data.observe(owner, Observer {
                // A null value resets the slider to 0.
                this.progress = it ?: 0
            })
        }
        // Records the slider and its text views so setEnabled can toggle all three together.
        seekBars += SeekBarEntry(this, valueView, labelView)
    }

    private fun <T> Map<out RadioButton, T>.bindRadioGroup(
        owner: LifecycleOwner? = this@BeautySetupFragment,
        data: LiveData<T>? = null,
        onCheckChanged: ((T) -> Unit)? = null
    ) {
        // The controller is not stored. It stays reachable only through the listeners and the
        // observer it registers.
        RadioGroupController(
            this,
            owner,
            data,
            onCheckChanged
        )
        // Here entries are the map's own entries, and their keys are the radio buttons.
        radioButtons += entries.map { it.key }
    }

    /**
     * Groups a slider with its value and label views so they can be enabled or disabled as one
     * unit.
     */
    data class SeekBarEntry(
        val seekBar: SeekBar,
        val valueView: TextView?,
        val labelView: TextView?
    )
}
