// Stands in for MPAndroidChart's Description (served only by JitPack): the chart's corner text (the stand-in chart draws
// none).
package com.github.mikephil.charting.components;

public class Description extends ComponentBase {
}
