/*
 * Turns a text view into a one-second countdown that is disabled while counting and is re-enabled
 * with a retrieve-code label once the count runs out. startCountdown seeds countDown with 59.
 * countDown shows the number and posts nextTick on the view's own queue one second later, and
 * nextTick calls countDown again with one less, so the chain ends at 0 or once the view is
 * detached. Besides its argument, the chain reads only the detached flag, which the window attach
 * and detach callbacks write. Each guarded method first offers the call to PatchProxy and skips
 * its own body when the call is dispatched there.
 */
package com.meituan.epassport.base.widgets;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import com.meituan.epassport.base.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Locale;

public class TimerTextView extends AppCompatTextView {
    /**
     * Static hook passed to every PatchProxy check in this class and shared by all instances;
     * nothing shown here assigns it.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Set in onDetachedFromWindow and cleared in onAttachedToWindow. While it is true, every
     * countDown call goes straight to the retrieve-code state.
     */
    public boolean detached;

    public TimerTextView(Context context) {
        super(context);
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, 14594083)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, 14594083);
            return;
        }
        // Starts false so countDown treats a new view as live until onDetachedFromWindow runs.
        detached = false;
        init();
    }

    public TimerTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (PatchProxy.isSupport(new Object[]{context, attrs}, this, changeQuickRedirect, 5172116)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs}, this, changeQuickRedirect, 5172116);
            return;
        }
        detached = false;
        init();
    }

    private void init() {

    }

    public TimerTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (PatchProxy.isSupport(new Object[]{context, attrs, defStyleAttr}, this, changeQuickRedirect, 11874883)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs, defStyleAttr}, this, changeQuickRedirect, 11874883);
            return;
        }
        detached = false;
        init();
    }

    public void startCountdown() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 10305297)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 10305297);
            return;
        }
        // 59 gives 59 visible values, 59, 58, ... 1, one second apart; countDown(0) then restores
        // the retrieve-code state about 59 seconds after the start.
        countDown(59);
    }

    private void countDown(int nextPeriod) {
        if (PatchProxy.isSupport(new Object[]{nextPeriod}, this, changeQuickRedirect, 6741186)) {
            PatchProxy.accessDispatch(new Object[]{nextPeriod}, this, changeQuickRedirect, 6741186);
            return;
        }
        // Either condition ends the chain because no further tick is posted, so the tick that led
        // here is the last one.
        if (nextPeriod > 0 && !detached) {
            showCountdown(nextPeriod);
            // The lambda captures this tick's value, and nextTick subtracts one a second later,
            // e.g. 3 -> 2 -> 1 -> 0, where the else branch runs.
            postDelayed(() -> nextTick(nextPeriod), 1000L);
        } else {
            showRetrieveCode();
        }
    }

    private void nextTick(int nextPeriod) {
        if (PatchProxy.isSupport(new Object[]{nextPeriod}, this, changeQuickRedirect, 3006760)) {
            PatchProxy.accessDispatch(new Object[]{nextPeriod}, this, changeQuickRedirect, 3006760);
            return;
        }
        // The decrement is done here rather than in countDown, so countDown always shows exactly
        // the value it receives.
        countDown(nextPeriod - 1);
    }

    private void showCountdown(int nextPeriod) {
        if (PatchProxy.isSupport(new Object[]{nextPeriod}, this, changeQuickRedirect, 15885866)) {
            PatchProxy.accessDispatch(new Object[]{nextPeriod}, this, changeQuickRedirect, 15885866);
            return;
        }
        // Disabled for the whole countdown; only showRetrieveCode enables the view again.
        setEnabled(false);
        // The seconds are passed as a String, so the template's placeholder must accept a string
        // argument.
        setText(String.format(Locale.getDefault(), getContext().getString(R.string.epassport_register_resend_sms_timer),
                String.valueOf(nextPeriod)));
    }

    private void showRetrieveCode() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 9360880)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 9360880);
            return;
        }
        setEnabled(true);
        setText(getContext().getString(R.string.epassport_retrieve_code));
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Clearing the flag lets a countdown started after re-attachment run its full length.
        detached = false;
    }

    @Override
    public void onDetachedFromWindow() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 11531872)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 11531872);
            return;
        }
        super.onDetachedFromWindow();
        // Set after the superclass call; the next countDown that runs sees it and shows the
        // retrieve-code state instead of posting another tick.
        detached = true;
    }
}
