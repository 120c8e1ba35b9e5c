package com.meituan.passport.addifun.information;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.EditText;

import com.meituan.passport.R;
import com.meituan.passport.SignedInServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ModifyUserNameActivityTest {
    @Rule
    public final SignedInServer signedIn = new SignedInServer("secret-1");

    @Test
    public void newNameIsKeptForTheUser() throws Exception {
        ModifyUserNameActivity activity = Robolectric.buildActivity(ModifyUserNameActivity.class).setup().get();
        EditText name = activity.findViewById(R.id.user_name);
        assertEquals("xiaoming", name.getText().toString());
        name.setText("abc");
        assertFalse("under 4 characters", activity.findViewById(R.id.submit).isEnabled());
        name.setText("小明");
        assertTrue("two wide characters count 4", activity.findViewById(R.id.submit).isEnabled());
        name.setText("xiaoming2");
        activity.findViewById(R.id.submit).performClick();
        for (long end = System.currentTimeMillis() + 10000; !"xiaoming2".equals(signedIn.userCenter.getUser().username)
                && System.currentTimeMillis() < end; ) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("xiaoming2", signedIn.userCenter.getUser().username);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }
}
