/*
 * Password field that switches between masked and plain text, and implements Checkable so that
 * "visible" reads as "checked". Each constructor lets InputClearText build the view, then runs
 * initView, which wires the right compound drawable to toggle and applies the input type for the
 * current state. toggle inverts isChecked through setChecked, which stores the flag in
 * passwordVisible, swaps the toggle drawable and reapplies the input type. Every method first asks
 * PatchProxy whether a patch in changeQuickRedirect takes the call; if one does, it passes its
 * arguments to PatchProxy.accessDispatch and skips its own body.
 */
package com.meituan.epassport.core.view;

import android.content.Context;
import android.text.Editable;
import android.text.InputType;
import android.text.Selection;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Checkable;

import com.meituan.epassport.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class PasswordInputText extends InputClearText implements Checkable {
    /**
     * Static, so one redirect serves all instances; each method passes it to PatchProxy.isSupport
     * along with its own key string.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * True when the text is shown in plain form. It is public so subclasses can write it directly
     * in their own setChecked. It starts false, so initView applies the masked input type.
     */
    public boolean passwordVisible;

    /**
     * Runs after the InputClearText constructor, so initView works on a fully built view; a patch
     * that claims the call replaces initView entirely.
     */
    public PasswordInputText(Context context) {
        super(context);
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "7b5bd0793dafd936a007cb589967c7fd", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "7b5bd0793dafd936a007cb589967c7fd");
        } else {
            initView();
        }
    }

    public PasswordInputText(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (PatchProxy.isSupport(new Object[]{context, attrs}, this, changeQuickRedirect, false, "a4a3196c2d29744e079c6c708cd29440", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs}, this, changeQuickRedirect, false, "a4a3196c2d29744e079c6c708cd29440");
        } else {
            initView();
        }
    }

    public PasswordInputText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (PatchProxy.isSupport(new Object[]{context, attrs, new Integer(defStyleAttr)}, this, changeQuickRedirect, false, "414de8efa4a765412afb17487b4a04bd", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs, new Integer(defStyleAttr)}, this, changeQuickRedirect, false, "414de8efa4a765412afb17487b4a04bd");
        } else {
            initView();
        }
    }

    /**
     * Target of the right-drawable listener. The tapped view only goes to the patch check; the
     * unpatched path just toggles.
     */
    private void toggleOnClick(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, "16e2c53b6ecbc41bc9fe3becb5a6d61c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, "16e2c53b6ecbc41bc9fe3becb5a6d61c");
        } else {
            toggle();
        }
    }

    /**
     * Because applyInputType can be overridden, a subclass's version runs here, inside the
     * superclass constructor and before that subclass's own constructor body.
     */
    private void initView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "b007ac9182454784a6c78854ad7155ad", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "b007ac9182454784a6c78854ad7155ad");
            return;
        }
        // The lambda captures this and goes through the static handleRightClick, which reaches the
        // private toggleOnClick.
        setOnRightCompoundDrawableListen(view -> handleRightClick(this, view));
        applyInputType(isChecked());
    }

    @Override
    public boolean isChecked() {
        return passwordVisible;
    }

    @Override
    public void setChecked(boolean passwordVisible) {
        if (PatchProxy.isSupport(new Object[]{new Byte(passwordVisible ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "80c89e2da0ca06014f32b2b37504fef1", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(passwordVisible ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "80c89e2da0ca06014f32b2b37504fef1");
            return;
        }
        this.passwordVisible = passwordVisible;
        int drawableId = this.passwordVisible ? R.drawable.biz_account_ic_show_password : R.drawable.biz_account_ic_hide_password;
        setToggleDrawable(getResources().getDrawable(drawableId));
        applyInputType(passwordVisible);
    }

    @Override
    public void toggle() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "2b64607ca001b59e4cd602335c2c930f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "2b64607ca001b59e4cd602335c2c930f");
        } else {
            setChecked(!isChecked());
        }
    }


    /**
     * Replaces the whole input type, choosing visible-password or masked-password text. After the
     * change, the cursor of non-empty text is placed after the last character; for six characters,
     * the selection goes to 6. Empty or null text is left alone, since TextUtils.isEmpty covers
     * both cases.
     */
    public void applyInputType(boolean isVisible) {
        if (PatchProxy.isSupport(new Object[]{new Byte(isVisible ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "379e34723e7d5863415063787f1b3d42", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(isVisible ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "379e34723e7d5863415063787f1b3d42");
            return;
        }
        if (isVisible) {
            setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD | InputType.TYPE_CLASS_TEXT);
        } else {
            setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
        }
        Editable editable = getText();
        if (!TextUtils.isEmpty(editable)) {
            Selection.setSelection(editable, editable.length());
        }
    }

    /**
     * Static bridge used by the listener in initView. It calls toggleOnClick on the field it is
     * given.
     */
    public static void handleRightClick(PasswordInputText inputText, View v) {
        inputText.toggleOnClick(v);
    }
}
