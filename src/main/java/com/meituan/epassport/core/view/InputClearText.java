/*
 * Text input on top of BasicInputText that empties itself through clearInput and reports edits to
 * callers through the InputWatcher interface. addInputWatcher wraps each watcher in a TextWatcher
 * whose afterTextChanged forwards the edited text, while the other two callbacks do nothing.
 * onFinishInflate runs the base inflation step first. Each method first offers its call to
 * PatchProxy and returns early when a patch handles it.
 */
package com.meituan.epassport.core.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;

import com.meituan.epassport.core.view.basis.BasicInputText;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class InputClearText extends BasicInputText {
    /**
     * Static hook read by every PatchProxy.isSupport call in this class.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Every constructor only forwards to BasicInputText. The PatchProxy check after super cannot
     * skip the super call, because Java requires super to run first.
     */
    public InputClearText(Context context) {
        super(context);
        Object[] args = {context};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "2508812da1ec77a422026d35ffc6eafe", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "2508812da1ec77a422026d35ffc6eafe");
            return;
        }
    }

    public InputClearText(Context context, AttributeSet attrs) {
        super(context, attrs);
        Object[] args = {context, attrs};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "9af105f9ffb5101f457f76ed39cb02b6", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "9af105f9ffb5101f457f76ed39cb02b6");
            return;
        }
    }

    public InputClearText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        Object[] args = {context, attrs, Integer.valueOf(defStyleAttr)};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "21d5db9d956faca8040c6d0e77726cfc", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "21d5db9d956faca8040c6d0e77726cfc");
            return;
        }
    }

    @Override
    public void clearInput() {
        Object[] args = new Object[0];
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "f02d8b7f008aea84808d0d4beb5b14ba", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "f02d8b7f008aea84808d0d4beb5b14ba");
            return;
        }
        // When the field is already empty, setText is skipped, so registered watchers get no call
        // for a clear that changes nothing.
        if (!TextUtils.isEmpty(getText())) {
            setText(null);
        }
    }

    /**
     * Android calls this only for views inflated from XML, so an instance built with new never
     * reaches this method.
     */
    @Override
    public void onFinishInflate() {
        Object[] args = new Object[0];
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "02d36ec535e4760236839dc95e7f9ba5", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "02d36ec535e4760236839dc95e7f9ba5");
            return;
        }
        super.onFinishInflate();
        initView();
    }

    /**
     * Each call adds another TextWatcher and none is ever removed, so adding the same watcher
     * twice makes it fire twice per edit. A null watcher is accepted here but throws
     * NullPointerException at the first edit.
     */
    public void addInputWatcher(InputWatcher inputWatcher) {
        Object[] args = {inputWatcher};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "417ffa87fb7fdaf1b845bb971cacfa9e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "417ffa87fb7fdaf1b845bb971cacfa9e");
            return;
        }
        addTextChangedListener(new TextWatcher() {
            public static ChangeQuickRedirect changeQuickRedirect;

            // Only afterTextChanged forwards anything, so the watcher sees the final content and
            // never the before or during states.
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                Object[] args = {s};
                if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "168b58af9493f24ad682bb010242f17e", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "168b58af9493f24ad682bb010242f17e");
                    return;
                }
                // s is the field's live Editable; changing it inside onInputChanged edits the
                // field and runs the watchers again.
                inputWatcher.onInputChanged(s);
            }
        });
    }

    private void initView() {
    }

    public interface InputWatcher {
        void onInputChanged(Editable s);
    }
}
