package com.cytato.scribble.view;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The scribble text view: a new text asks for a redraw, so the old text doesn't stay on screen. */
@RunWith(RobolectricTestRunner.class)
public class CanvasHelperTest {
    @Test
    public void settingTheTextAsksForARedraw() {
        CanvasHelper view = new CanvasHelper(RuntimeEnvironment.getApplication());
        shadowOf(view).clearWasInvalidated();
        view.setText("第二行");
        assertTrue(shadowOf(view).wasInvalidated());
    }
}
