/*
 * Checks two IMKit entry points inside a Robolectric activity: openSession returns 0 and starts
 * SessionActivity with the peer's uid as the peer_uid extra, and queryVCard answers from a card
 * put into IMUIManager, reporting success for a known uid and failure code 404 for an unknown one.
 */
package com.sankuai.xm.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.sankuai.xm.im.Callback;
import com.sankuai.xm.im.session.SessionId;
import com.sankuai.xm.im.vcard.entity.VCardInfo;
import com.sankuai.xm.imui.IMUIManager;
import com.sankuai.xm.imui.session.SessionActivity;
import com.sankuai.xm.imui.session.entity.SessionParams;
import com.sankuai.xm.ui.entity.UIInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class IMKitTest {

    @Test
    public void openSessionStartsTheChatOfThePeer() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        // The session id carries peer 42 and two short values; the supplier passed in returns
        // null.
        int result = IMKit.getInstance().openSession(activity, SessionId.obtain(42L, (short) 1, (short) 1043), () -> null, new SessionParams());

        assertEquals(0, result);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(SessionActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(42L, started.getLongExtra("peer_uid", 0));
    }

    @Test
    public void queryVCardLooksUpTheUserAndFailsForAnUnknownOne() {
        VCardInfo card = new VCardInfo();
        card.uid = 7L;
        card.name = "Courier 7";
        // Only uid 7 has a card, so the lookup for uid 8 must fail.
        IMUIManager.getInstance().putVCard(card);
        final List<Object> answers = new ArrayList<>();
        // Both outcomes go into one list, so its order shows the order of the answers: the success
        // value first, then the failure code.
        Callback<UIInfo> callback = new Callback<UIInfo>() {
            @Override
            public void onSuccess(UIInfo info) {
                answers.add(info.c);
            }

            @Override
            public void onFailure(int code, String message) {
                answers.add(code);
            }
        };

        // Both callbacks must have run by the time queryVCard returns, since the answers are read
        // straight after.
        IMKit.getInstance().queryVCard((short) 1043, 7L, 1, callback);
        IMKit.getInstance().queryVCard((short) 1043, 8L, 1, callback);

        assertEquals("Courier 7", answers.get(0));
        assertEquals(404, answers.get(1));
    }
}
