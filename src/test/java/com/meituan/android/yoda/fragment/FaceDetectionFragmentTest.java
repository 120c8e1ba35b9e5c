/*
 * Presses the face check's start button twice. With no pass set on the server, the listener hears
 * nothing and the button comes back enabled; after passImageCheck, the second press ends in a
 * response for f1.
 */
package com.meituan.android.yoda.fragment;

import static org.junit.Assert.assertTrue;

import com.meituan.android.yoda.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FaceDetectionFragmentTest extends ConfirmScreenTestBase {
    @Test
    public void theFaceCheckAnswersWhenTheServersCheckPasses() throws Exception {
        assertTrue(start("f1", "{\"type\":\"1\",\"typeList\":[[109]]}") instanceof FaceDetectionFragment2);
        click(R.id.yoda_face_detection_start);
        // The button turning enabled again marks the end of the failed round.
        await(() -> view(R.id.yoda_face_detection_start).isEnabled());
        assertTrue(heard.isEmpty());

        yoda.passImageCheck("f1");
        click(R.id.yoda_face_detection_start);
        await(() -> !heard.isEmpty());
        assertTrue(heard.get(0), heard.get(0).startsWith("response f1 "));
    }
}
