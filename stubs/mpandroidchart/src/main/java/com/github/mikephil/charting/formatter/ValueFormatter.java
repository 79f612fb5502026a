// Stands in for MPAndroidChart's ValueFormatter (served only by JitPack): the text of a value label and of an axis
// label; an axis label is the value's text unless overridden.
package com.github.mikephil.charting.formatter;

import com.github.mikephil.charting.components.AxisBase;

public abstract class ValueFormatter {
    public String getFormattedValue(float value) { return String.valueOf(value); }

    public String getAxisLabel(float value, AxisBase axis) { return getFormattedValue(value); }
}
