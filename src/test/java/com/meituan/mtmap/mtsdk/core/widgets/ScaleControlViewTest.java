/*
 * Checks a map scale-bar view under Robolectric. Measuring it before any scale is set leaves its
 * text width at zero. Each updateScale call turns a value and a zoom into a distance label and a
 * bar length, and a later call replaces the label.
 */
package com.meituan.mtmap.mtsdk.core.widgets;

import static org.junit.Assert.assertEquals;

import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ScaleControlViewTest {

    @Test
    public void aViewWithNoScaleYetIsMeasured() {
        ScaleControlView view = new ScaleControlView(RuntimeEnvironment.getApplication());
        view.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        assertEquals(0f, view.textWidth, 0f);
    }

    @Test
    public void theScaleShowsTheValueForTheZoom() {
        ScaleControlView view = new ScaleControlView(RuntimeEnvironment.getApplication());
        view.updateScale(2.0, 15.4);
        assertEquals("200米", view.text);
        assertEquals(100.0, view.barLength, 0.0);
        // The second call must replace the metre label with a kilometre one.
        view.updateScale(100.0, 10);
        assertEquals("10公里", view.text);
    }
}
