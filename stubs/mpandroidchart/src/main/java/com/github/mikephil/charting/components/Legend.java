// Stands in for MPAndroidChart's Legend (served only by JitPack); the stand-in chart draws no legend.
package com.github.mikephil.charting.components;

public class Legend extends ComponentBase {
}
