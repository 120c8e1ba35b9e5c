/*
 * Checks the JNI error screen: it shows a waiting text at once and, when the log holds no engine
 * crash, the not-found message after the log has been read.
 */
package com.meituan.android.mrn.debug;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import com.meituan.android.mrn.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class MRNJNIErrorActivityTest {

    @Test
    public void showsItIsReadingThenThatNoEngineCrashWasLogged() throws Exception {
        MRNJNIErrorActivity screen = Robolectric.buildActivity(MRNJNIErrorActivity.class).setup().get();
        TextView error = screen.findViewById(R.id.mrn_jni_error);
        assertEquals("异常捕获中...", error.getText().toString());

        // No engine error is in this machine's log. The log is read on a worker thread, whose result shows a second later.
        for (Thread reader : Thread.getAllStackTraces().keySet()) {
            if ("MRNLogCat".equals(reader.getName())) {
                // Waits up to 60 seconds for each thread named MRNLogCat, so its result is posted
                // before the looper is advanced.
                reader.join(60000);
            }
        }
        // Advancing the looper by one second runs the delayed update that shows the result.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("主人，目前没有找到 ReactNativeJNI 奔溃信息哦", error.getText().toString());
    }
}
