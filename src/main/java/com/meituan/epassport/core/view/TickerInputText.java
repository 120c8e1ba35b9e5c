/*
 * Builds an input row that pairs a phone-number field with a countdown button, both inflated from
 * the layout given by getLayoutId(). Construction wires three callbacks. Each text edit
 * re-validates the number and enables or disables the button. When a countdown completes, the
 * button is re-enabled only if the current text still passes RegularUtils.isMaskedNumber. Button
 * taps are forwarded to an optional ButtonClickListener. Most methods first ask
 * PatchProxy.isSupport with changeQuickRedirect; when it answers true, the call goes to
 * accessDispatch and the method's own body is skipped.
 */
package com.meituan.epassport.core.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.text.Editable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.meituan.epassport.R;
import com.meituan.epassport.utils.RegularUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class TickerInputText extends LinearLayout {
    /**
     * Static, so one value is shared by all instances, and it is passed to every PatchProxy check
     * in this class.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Set in initViews. Because inflate is given this view as the root and attaches to it, the
     * value returned is this TickerInputText itself, so the findViewById calls search its own
     * children.
     */
    public LinearLayout inflatedView;
    public CountdownButton countdownButton;
    public InputClearText phoneInput;
    /**
     * Optional receiver for taps on the countdown button; while it is null, onViewClicked drops
     * the tap.
     */
    public ButtonClickListener buttonClickListener;

    public TickerInputText(Context context) {
        super(context);
        // initViews runs only when PatchProxy declines the call; the other three constructors
        // follow the same pattern.
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "8535d4391fce0a6ef6715671a2400ace", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "8535d4391fce0a6ef6715671a2400ace");
        } else {
            initViews();
        }
    }

    public TickerInputText(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        if (PatchProxy.isSupport(new Object[]{context, attrs}, this, changeQuickRedirect, false, "1f3db6b3161bf6551a5a8ee8fa6bc64e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs}, this, changeQuickRedirect, false, "1f3db6b3161bf6551a5a8ee8fa6bc64e");
        } else {
            initViews();
        }
    }

    public TickerInputText(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (PatchProxy.isSupport(new Object[]{context, attrs, new Integer(defStyleAttr)}, this, changeQuickRedirect, false, "a6f7e00bfc873ce19ecc2e8ef1ac539a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs, new Integer(defStyleAttr)}, this, changeQuickRedirect, false, "a6f7e00bfc873ce19ecc2e8ef1ac539a");
        } else {
            initViews();
        }
    }

    /**
     * The four-argument LinearLayout constructor exists only from API 21, so on older versions
     * this class must be created through one of the other constructors.
     */
    @TargetApi(21)
    public TickerInputText(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        if (PatchProxy.isSupport(new Object[]{context, attrs, new Integer(defStyleAttr), new Integer(defStyleRes)}, this, changeQuickRedirect, false, "ed421c89ea62f3122d8eebeb0a5a36e1", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs, new Integer(defStyleAttr), new Integer(defStyleRes)}, this, changeQuickRedirect, false, "ed421c89ea62f3122d8eebeb0a5a36e1");
        } else {
            initViews();
        }
    }

    /**
     * Must run before any method that touches countdownButton or phoneInput. The layout from
     * getLayoutId must hold a CountdownButton with id button_getCode and an InputClearText with id
     * phone_number, otherwise the casts fail or the listener calls below hit null.
     */
    private void initViews() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "2e1162c0d3a44313b9480136eae6d922", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "2e1162c0d3a44313b9480136eae6d922");
            return;
        }

        inflatedView = (LinearLayout) inflate(getContext(), getLayoutId(), this);
        countdownButton = (CountdownButton) inflatedView.findViewById(R.id.button_getCode);
        phoneInput = (InputClearText) inflatedView.findViewById(R.id.phone_number);

        // Every edit re-checks the whole current text rather than just the change, so typing,
        // pasting and deleting all take the same path.
        phoneInput.addInputWatcher(new InputClearText.InputWatcher() {
            @Override
            public void onInputChanged(Editable editable) {
                if (PatchProxy.isSupport(new Object[]{editable}, this, changeQuickRedirect, false, "114b08d015c1403e0f49ad5cc0fb550c", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{editable}, this, changeQuickRedirect, false, "114b08d015c1403e0f49ad5cc0fb550c");
                    return;
                }

                TickerInputText.this.onTextChanged(editable);
            }
        });

        // When a countdown ends, checkPhoneNumber can only enable the button and never disables
        // it, so with invalid text the button state is whatever CountdownButton left.
        countdownButton.setCompletionListener(new CountdownButton.OnCompletionListener() {
            @Override
            public void onCompletion() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "3b453cc447f9819ba11453efd7fa7616", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "3b453cc447f9819ba11453efd7fa7616");
                    return;
                }

                TickerInputText.this.checkPhoneNumber();
            }
        });

        // Taps go through onViewClicked, which reads buttonClickListener at tap time, so the
        // listener can be set or replaced after construction.
        countdownButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, "e54c4a2c5e953e3ab93f409a4bf41d07", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, "e54c4a2c5e953e3ab93f409a4bf41d07");
                    return;
                }

                TickerInputText.this.onViewClicked(view);
            }
        });
    }

    /**
     * Disables the button for empty text or text that fails RegularUtils.isMaskedNumber, and
     * otherwise enables it through setButtonEnabled, so the button tracks validity on every
     * keystroke. For example, clearing the field gives an empty string, which takes the first
     * branch and disables the button.
     */
    private void onTextChanged(Editable editable) {
        if (PatchProxy.isSupport(new Object[]{editable}, this, changeQuickRedirect, false, "ab70ea336bf1943166bbb639a6b40e07", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{editable}, this, changeQuickRedirect, false, "ab70ea336bf1943166bbb639a6b40e07");
            return;
        }

        if (TextUtils.isEmpty(editable.toString()) || !RegularUtils.isMaskedNumber(editable.toString())) {
            countdownButton.setEnabled(false);
        } else {
            setButtonEnabled();
        }
    }

    /**
     * Unlike onTextChanged, this only ever enables the button; empty or invalid text leaves it
     * unchanged.
     */
    private void checkPhoneNumber() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "9347f19b6210fcf3670d11a8a59a1925", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "9347f19b6210fcf3670d11a8a59a1925");
            return;
        }

        if (!TextUtils.isEmpty(phoneInput.getText().toString()) && RegularUtils.isMaskedNumber(phoneInput.getText().toString())) {
            setButtonEnabled();
        }
    }

    /**
     * Passes the tapped view through unchanged; with no listener set, the tap has no effect here.
     */
    private void onViewClicked(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, "9bfd052dc775cca4fe85e11fe629052a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, "9bfd052dc775cca4fe85e11fe629052a");
            return;
        }

        if (null != buttonClickListener) {
            buttonClickListener.onButtonClick(view);
        }
    }

    /**
     * String.valueOf turns whatever phoneInput.getText returns into a String, so callers get a
     * plain copy of the current field content.
     */
    public String getText() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "8eb6fc623cc905bb800bc0985a55029c", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "8eb6fc623cc905bb800bc0985a55029c");
        }

        return String.valueOf(phoneInput.getText());
    }

    public void setOnButtonClickListener(ButtonClickListener listener) {
        this.buttonClickListener = listener;
    }

    /**
     * These static entry points forward to the private handlers so code outside the class can
     * trigger the same checks; a null instance argument throws NullPointerException.
     */
    public static void onCountdownCompleted(TickerInputText tickerInputText) {
        tickerInputText.checkPhoneNumber();
    }

    public static void onPhoneTextChanged(TickerInputText tickerInputText, Editable editable) {
        tickerInputText.onTextChanged(editable);
    }

    public static void onButtonClicked(TickerInputText tickerInputText, View view) {
        tickerInputText.onViewClicked(view);
    }

    /**
     * Enables the button without looking at the phone text, so callers that use it directly bypass
     * the validity check done in onTextChanged.
     */
    public void setButtonEnabled() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "eba1310bbdaa18eb76fc23714f1805f8", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "eba1310bbdaa18eb76fc23714f1805f8");
            return;
        }

        countdownButton.setButtonEnabled();
    }

    public void startCountdown() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "e2fb536bbededa78f9ced49224de2e3b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "e2fb536bbededa78f9ced49224de2e3b");
            return;
        }

        countdownButton.stopCountdown();
    }

    /**
     * Resolves the string resource through this view's context, then delegates to the String
     * overload so both paths set the label the same way.
     */
    public void setCountDownButtonText(@StringRes int aString) {
        if (PatchProxy.isSupport(new Object[]{new Integer(aString)}, this, changeQuickRedirect, false, "54869da0f55172273136a885ba065484", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(aString)}, this, changeQuickRedirect, false, "54869da0f55172273136a885ba065484");
            return;
        }

        setCountDownButtonText(getContext().getString(aString));
    }

    public void setCountDownButtonText(String text) {
        if (PatchProxy.isSupport(new Object[]{text}, this, changeQuickRedirect, false, "dda1907aab169ae365f98f05f6fff716", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{text}, this, changeQuickRedirect, false, "dda1907aab169ae365f98f05f6fff716");
            return;
        }

        countdownButton.setText(text);
    }

    /**
     * Subclasses may override this to supply another layout. It is called from initViews during
     * construction, so an override runs before the subclass's own fields are initialized and must
     * not depend on them.
     */
    @LayoutRes
    public int getLayoutId() {
        return R.layout.ticker_input_text;
    }

    /**
     * Callback for taps on the countdown button; it receives the view that was tapped.
     */
    public interface ButtonClickListener {
        void onButtonClick(View view);
    }
}
