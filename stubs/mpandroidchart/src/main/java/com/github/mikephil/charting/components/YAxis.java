// Stands in for MPAndroidChart's YAxis (served only by JitPack): a value axis, left or right.
package com.github.mikephil.charting.components;

public class YAxis extends AxisBase {
}
