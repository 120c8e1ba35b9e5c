/*
 * Utility methods for the sign-up screens: a verification-code button countdown and a soft
 * keyboard dismissal. startCountdown disables a button and drives an RxJava timer that rewrites
 * its label every second on the main thread. When the count reaches zero, the timer restores the
 * label and re-enables the button. Detaching the button from its window cancels the timer.
 */
package com.meituan.epassport.modules.signup;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;

import com.meituan.epassport.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Locale;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;

public class SignUpUtils {
    /**
     * Shared by both static methods; when PatchProxy.isSupport reports a replacement for a method,
     * the call goes to accessDispatch and the method's own body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Must be called on the main thread, because it touches the button before any scheduler
     * switch.
     */
    public static void startCountdown(final Button button) {
        Object[] objArr = {button};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "07fbbac9cf2f2995ca478473decede1f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "07fbbac9cf2f2995ca478473decede1f");
            return;
        }
        // Disabling the button at once blocks repeat taps during the two-second initial delay
        // before the first tick.
        button.setText(R.string.biz_retrieve_code_send);
        button.setEnabled(false);
        // interval(2, 1, SECONDS) emits 0, 1, 2… starting two seconds after subscribe and then
        // once a second; the map turns these into 60, 59, … so the label counts down.
        final Subscription subscription = Observable.interval(2L, 1L, TimeUnit.SECONDS).map(new Func1<Long, Integer>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public Integer call(Long l) {
                Object[] objArr = {l};
                ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "1ffc750a071546428c79659cf9d12024", 4611686018427387904L)) {
                    return (Integer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "1ffc750a071546428c79659cf9d12024");
                }
                // For example, tick 0 gives 60 and tick 60 gives 0, so 61 values are shown over
                // about a minute.
                return Integer.valueOf(60 - l.intValue());
            }
        }).takeUntil(new Func1<Integer, Boolean>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public Boolean call(Integer num) {
                Object[] objArr = {num};
                ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "6a4e4f927e2621221fdadaf1e8816ff2", 4611686018427387904L)) {
                    return (Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "6a4e4f927e2621221fdadaf1e8816ff2");
                }
                // takeUntil still passes on the item that makes this true, so the subscriber does
                // receive 0 and then the stream completes.
                return Boolean.valueOf(num.intValue() == 0);
            }
        }).onBackpressureDrop().observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Integer>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void call(Integer num) {
                Object[] objArr = {num};
                ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "b56c45113d4de69432a41984315d8f5c", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "b56c45113d4de69432a41984315d8f5c");
                    return;
                }
                // Every value, including 0, first gets the formatted seconds label.
                button.setText(String.format(Locale.getDefault(), "%ds后重试", new Object[]{num}));
                // At 0 the formatted text is replaced straight away, so the user sees the resend
                // label and an enabled button.
                if (num.intValue() == 0) {
                    button.setText(R.string.biz_retrieve_code);
                    button.setEnabled(true);
                }
            }
        });
        button.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                v.removeOnAttachStateChangeListener(this);
                // Stops ticks from updating a button that is no longer on screen; removing the
                // listener first makes it run only once.
                subscription.unsubscribe();
            }
        });
    }

    public static void hideKeyboard(Context context, EditText editText) {
        Object[] objArr = {context, editText};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "3d1a3f97e9fe0251d6e6ab197e180d24", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "3d1a3f97e9fe0251d6e6ab197e180d24");
            return;
        }
        // Clearing focus first stops the field from keeping the cursor. The string "input_method"
        // is the InputMethodManager service name, and a zero flag hides the keyboard without any
        // condition.
        editText.clearFocus();
        ((InputMethodManager) context.getSystemService("input_method")).hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }
}
