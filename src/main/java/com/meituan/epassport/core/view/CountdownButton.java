/*
 * A Button that shows a countdown while a TickerHandler runs and then restores its label.
 * Constructors read optional XML attributes (countdown format, disabled text color, whether the
 * theme color applies) before initTicker builds the ticker. The ticker's listener disables the
 * button and writes formatted text on start and on each tick. On finish it calls the completion
 * listener, restores the saved label and reapplies the theme color, but the button stays disabled
 * until setButtonEnabled runs. Every method first offers its call to PatchProxy and returns early
 * when a patch handles it.
 */
package com.meituan.epassport.core.view;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.support.annotation.ColorInt;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.Button;

import com.meituan.epassport.R;
import com.meituan.epassport.core.view.extra.TickerHandler;
import com.meituan.epassport.theme.BizThemeManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Locale;

/**
 * Silences the lint check that asks for an AppCompat widget in place of a plain Button.
 */
@SuppressLint("AppCompatCustomView")
public class CountdownButton extends Button {
    /**
     * Static hook read by every PatchProxy.isSupport call in this class.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Format string for the countdown text, expected to hold one integer conversion; if it is
     * empty or never set, onStart and onTick replace it with "%ds后重试" the first time they run.
     */
    public String countdownFormat;
    public TickerHandler ticker;
    /**
     * Called from onFinish; null means no one is told, since onFinish checks before calling.
     */
    public OnCompletionListener completionListener;
    /**
     * Label restored on finish. It is filled lazily in the first onStart and then kept, because
     * later starts only fill it while it is empty.
     */
    public String defaultText;

    /**
     * Text color while counting, applied only when themeColorEnabled is true. It defaults to
     * color_grey when the attribute is absent, and stays 0 when no attributes were read at all.
     */
    @ColorInt
    public int disabledColor;

    /**
     * Gates both color helpers; with no attributes it stays false, so neither helper ever changes
     * the text color.
     */
    public boolean themeColorEnabled;

    /**
     * This constructor skips readAttributes, so the fields keep Java defaults: a null format (the
     * fallback is used), a false theme flag and a disabled color of 0.
     */
    public CountdownButton(Context context) {
        super(context);
        Object[] args = {context};
        // When a patch is registered, accessDispatch runs it in place of the rest of this
        // constructor; super has already run because Java requires it first.
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "ffb441865ec62565d1a8429b2b5cbfc1", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "ffb441865ec62565d1a8429b2b5cbfc1");
            return;
        }
        initTicker();
    }

    public CountdownButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        Object[] args = {context, attrs};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "7ec85c967534a1393f00f3deda52700d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "7ec85c967534a1393f00f3deda52700d");
            return;
        }
        // readAttributes must run before initTicker, since initTicker ends with applyThemeColor,
        // which reads themeColorEnabled.
        readAttributes(context, attrs);
        initTicker();
    }

    public CountdownButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        Object[] args = {context, attrs, Integer.valueOf(defStyleAttr)};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "ec0ab5a3f14688b2d1a768460f71e1ac", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "ec0ab5a3f14688b2d1a768460f71e1ac");
            return;
        }
        readAttributes(context, attrs);
        initTicker();
    }

    /**
     * The four-argument super constructor exists from API 21, so this constructor is marked for
     * LOLLIPOP and later.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public CountdownButton(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        Object[] args = {context, attrs, Integer.valueOf(defStyleAttr), Integer.valueOf(defStyleRes)};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "924b18da04b516d83d699c3f0e173b6a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "924b18da04b516d83d699c3f0e173b6a");
            return;
        }
        readAttributes(context, attrs);
        initTicker();
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        Object[] args = {context, attrs};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "2e1f053400ce4824a6d13c0a37eb2852", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "2e1f053400ce4824a6d13c0a37eb2852");
            return;
        }
        // Null attrs leave every attribute field at its Java default.
        if (attrs == null) {
            return;
        }

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CountdownButton);
        countdownFormat = typedArray.getString(R.styleable.CountdownButton_unabled_text);
        themeColorEnabled = typedArray.getBoolean(R.styleable.CountdownButton_needThemeColor, false);
        disabledColor = typedArray.getColor(R.styleable.CountdownButton_unabled_color, getResources().getColor(R.color.color_grey));
        // Returns the TypedArray for reuse; the values are already copied into fields, so nothing
        // reads it after this.
        typedArray.recycle();
    }

    public void initTicker() {
        Object[] args = new Object[0];
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "4075e8fa8ae20a69c93ee5025b13daf1", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "4075e8fa8ae20a69c93ee5025b13daf1");
            return;
        }
        ticker = new TickerHandler(new TickerHandler.TickerHandlerListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onStart(long millisUntilFinished) {
                Object[] args = {Long.valueOf(millisUntilFinished)};
                if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "b2df0c601f1fec895fbe28bab1096630", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "b2df0c601f1fec895fbe28bab1096630");
                    return;
                }
                // The label must be captured here, before setText below replaces it with countdown
                // text. If the button's text is empty, the biz_retrieve_code string resource is
                // saved instead.
                if (TextUtils.isEmpty(defaultText)) {
                    defaultText = TextUtils.isEmpty(getText()) ? getResources().getString(R.string.biz_retrieve_code) : getText().toString();
                }
                // Nothing in onFinish re-enables the button; setButtonEnabled does that once the
                // ticker reports it is finished.
                setEnabled(false);
                countdownFormat = TextUtils.isEmpty(countdownFormat) ? "%ds后重试" : countdownFormat;
                applyDisabledColor();
                // With the format "%ds后重试" and a value of 60, this yields "60s后重试". The argument
                // is a Long, so a format whose conversion is not integral, such as %f, throws
                // IllegalFormatConversionException.
                setText(String.format(Locale.getDefault(), countdownFormat, millisUntilFinished));
            }

            @Override
            public void onFinish() {
                Object[] args = new Object[0];
                if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "ee8c991c4e78bbb6bd58cc0861b5282f", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "ee8c991c4e78bbb6bd58cc0861b5282f");
                    return;
                }
                // The listener runs while the button is still disabled and still shows the last
                // countdown text.
                if (null != completionListener) {
                    completionListener.onCompletion();
                }
                // If onStart never ran, defaultText may still be null, and setText(null) leaves
                // the button blank.
                setText(defaultText);
                applyThemeColor();
            }

            @Override
            public void onTick(long millisUntilFinished) {
                Object[] args = {Long.valueOf(millisUntilFinished)};
                if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "ed905195172c0e45f92ce76d21c32fdf", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "ed905195172c0e45f92ce76d21c32fdf");
                    return;
                }
                countdownFormat = TextUtils.isEmpty(countdownFormat) ? "%ds后重试" : countdownFormat;
                applyDisabledColor();
                setText(String.format(Locale.getDefault(), countdownFormat, millisUntilFinished));
            }
        });
        // Applied once at construction so the idle label already carries the theme color.
        applyThemeColor();
    }

    public void setButtonEnabled() {
        Object[] args = new Object[0];
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "0bcb85b6fc8efd97741c06997895b40d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "0bcb85b6fc8efd97741c06997895b40d");
            return;
        }
        // During a countdown this does nothing, so the button stays disabled; it also does nothing
        // if the button is already enabled.
        if (ticker.isFinished() && !isEnabled()) {
            setEnabled(true);
        }
    }

    private void applyThemeColor() {
        Object[] args = new Object[0];
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "83d973478b76c31cacd7641b3b00d744", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "83d973478b76c31cacd7641b3b00d744");
            return;
        }
        // getThemeColor yields a color resource id, which ContextCompat resolves; -1 means no
        // theme color, and the text color is then left unchanged.
        if (themeColorEnabled && BizThemeManager.theme.getThemeColor() != -1) {
            setTextColor(ContextCompat.getColor(getContext(), BizThemeManager.theme.getThemeColor()));
        }
    }

    private void applyDisabledColor() {
        Object[] args = new Object[0];
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "7cadb3694709617658960c0d5449b9a8", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "7cadb3694709617658960c0d5449b9a8");
            return;
        }
        // When the flag is false, the countdown text keeps whatever color the button already had.
        if (themeColorEnabled) {
            this.setTextColor(disabledColor);
        }
    }

    public void stopCountdown() {
        Object[] args = new Object[0];
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "798445dec20a994b6c9ab5bc0a6c1098", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "798445dec20a994b6c9ab5bc0a6c1098");
            return;
        }
        ticker.start();
    }

    /**
     * Replaces any earlier listener; passing null stops notification on finish.
     */
    public void setCompletionListener(OnCompletionListener completionListener) {
        this.completionListener = completionListener;
    }

    /**
     * Single callback, invoked from the ticker's onFinish before the label is restored.
     */
    public interface OnCompletionListener {
        void onCompletion();
    }
}
