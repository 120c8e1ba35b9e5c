/*
 * A verification page where the user types a birthday and submits it. onViewCreated looks up the
 * edit text and the clear and next buttons, wires their listeners, and then asks for initial data.
 * A text watcher calls refreshViewState after each edit, which shows the clear button for
 * non-empty text and enables next only at exactly eight characters. Submitting locks input through
 * setInputEnabled(false) and sends the text under the key "birthday" through verify. The callbacks
 * then end the request and unlock input, except after onYodaResponse or when handleError returns
 * true. The inputBlocked flag is the state shared by these paths: while it is set,
 * refreshViewState leaves both buttons alone.
 */
package com.meituan.android.yoda.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.meituan.android.yoda.R;
import com.meituan.android.yoda.interfaces.IFragmentSwitchListener;
import com.meituan.android.yoda.widget.view.BaseButton;
import com.meituan.android.yoda.widget.view.BaseEditText;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;

public class CompleteBirthdayFragment extends BaseFragment {
    /**
     * Static, so one value is handed to every PatchProxy check in this class for all instances;
     * when isSupport accepts it, accessDispatch runs in place of the method body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    public BaseEditText editText;
    public View clearButton;
    public BaseButton nextButton;
    /**
     * Set only by setInputEnabled and true while a verify request is pending; refreshViewState
     * returns early while it holds.
     */
    public boolean inputBlocked;

    public CompleteBirthdayFragment() {
        Object[] os = new Object[0];
        ChangeQuickRedirect redirect = CompleteBirthdayFragment.changeQuickRedirect;
        if (PatchProxy.isSupport(os, this, redirect, false, "4a16493a61cd183cca710dc8e322d6b6",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(os, this, redirect, false, "4a16493a61cd183cca710dc8e322d6b6");
            return;
        }
        // Starts unlocked, so the first edit is allowed to update the clear and next buttons.
        inputBlocked = false;
    }

    /**
     * These static methods let code outside this class reach private members; the anonymous verify
     * callbacks use setInputEnabledOf and getEditText.
     */
    public static void refreshViewStateOf(CompleteBirthdayFragment fragment) {
        fragment.refreshViewState();
    }

    public static void setInputEnabledOf(CompleteBirthdayFragment fragment, boolean enabled) {
        fragment.setInputEnabled(enabled);
    }

    /**
     * Returns the field directly, so the result is null until onViewCreated has run.
     */
    public static BaseEditText getEditText(CompleteBirthdayFragment fragment) {
        return fragment.editText;
    }

    public static void onClearClick(CompleteBirthdayFragment fragment, View view) {
        fragment.clearInput(view);
    }

    public static void onNextClickOf(CompleteBirthdayFragment fragment, View view) {
        fragment.onNextClick(view);
    }

    public static void clearEditFocusOf(CompleteBirthdayFragment fragment) {
        fragment.clearEditFocus();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Object[] os = {inflater, container, savedInstanceState};
        ChangeQuickRedirect redirect = CompleteBirthdayFragment.changeQuickRedirect;
        if (PatchProxy.isSupport(os, this, redirect, false, "b873dbd14470782ee92384100484a50a",
                4611686018427387904L)) {
            return (View) PatchProxy.accessDispatch(os, this, redirect, false,
                    "b873dbd14470782ee92384100484a50a");
        }
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.yoda_fragment_completebirthday, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        Object[] os = {view, savedInstanceState};
        ChangeQuickRedirect redirect = CompleteBirthdayFragment.changeQuickRedirect;
        if (PatchProxy.isSupport(os, this, redirect, false, "dd4abff7470fecf32216456589268c71",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(os, this, redirect, false, "dd4abff7470fecf32216456589268c71");
            return;
        }
        super.onViewCreated(view, savedInstanceState);
        // editText and clearButton are assigned before the watcher is attached, since
        // refreshViewState dereferences both.
        editText = (BaseEditText) view.findViewById(R.id.yoda_completebirthday_editText);
        bindBid(editText, "b_e6zw369p");
        clearButton = view.findViewById(R.id.yoda_completebirthday_clear_phone);
        editText.addTextChangedListener(new TextWatcher() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                Object[] os = {s};
                ChangeQuickRedirect redirect = changeQuickRedirect;
                if (PatchProxy.isSupport(os, this, redirect, false, "91add1e0e4c3c9cb852b86f72be00919",
                        4611686018427387904L)) {
                    PatchProxy.accessDispatch(os, this, redirect, false, "91add1e0e4c3c9cb852b86f72be00919");
                    return;
                }
                refreshViewState();
            }
        });
        clearButton.setOnClickListener(CompleteBirthdayFragment$$Lambda$1.lambdaFactory$(this));
        nextButton = (BaseButton) view.findViewById(R.id.yoda_completebirthday_verify_next);
        nextButton.setOnClickListener(CompleteBirthdayFragment$$Lambda$2.lambdaFactory$(this));
        bindBid(nextButton, "b_2zo66yoa");
        bindClick(view, R.id.yoda_completebirthday_choose_other_type, "b_eidl1in8",
                CompleteBirthdayFragment$$Lambda$3.lambdaFactory$(this));
        // Called last, so every view field is set before the request's success listener posts its
        // focus task.
        requestInitData();
    }

    private void clearInput(View v) {
        Object[] os = {v};
        ChangeQuickRedirect redirect = CompleteBirthdayFragment.changeQuickRedirect;
        if (PatchProxy.isSupport(os, this, redirect, false, "a01a21024080ffcbfa0afde7d6bff072",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(os, this, redirect, false, "a01a21024080ffcbfa0afde7d6bff072");
            return;
        }
        // Emptying the text fires the watcher, which hides the clear button and disables next
        // unless input is blocked.
        editText.setText("");
    }

    private void onNextClick(View v) {
        Object[] os = {v};
        ChangeQuickRedirect redirect = CompleteBirthdayFragment.changeQuickRedirect;
        if (PatchProxy.isSupport(os, this, redirect, false, "feb8467ca8b8e2e70fcf1f03a67161bf",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(os, this, redirect, false, "feb8467ca8b8e2e70fcf1f03a67161bf");
            return;
        }
        submitBirthday();
    }

    private void clearEditFocus() {
        Object[] os = new Object[0];
        ChangeQuickRedirect redirect = CompleteBirthdayFragment.changeQuickRedirect;
        if (PatchProxy.isSupport(os, this, redirect, false, "731cc35bc3be7ee356915e5deb6ff6f6",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(os, this, redirect, false, "731cc35bc3be7ee356915e5deb6ff6f6");
            return;
        }
        // editText stays null until onViewCreated, so before that this call does nothing.
        if (editText != null) {
            editText.clearFocus();
        }
    }

    private void requestInitData() {
        Object[] os = new Object[0];
        ChangeQuickRedirect redirect = CompleteBirthdayFragment.changeQuickRedirect;
        if (PatchProxy.isSupport(os, this, redirect, false, "ffd4fd63b05ee2f4fa582a8603577849",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(os, this, redirect, false, "ffd4fd63b05ee2f4fa582a8603577849");
            return;
        }
        // The CompleteBirthdayFragment$2 listener handles both outcomes of this request: a delayed
        // focus on success and handleError on failure.
        requestInfo(null, new CompleteBirthdayFragment$2(this));
    }

    private void submitBirthday() {
        Object[] os = new Object[0];
        ChangeQuickRedirect redirect = CompleteBirthdayFragment.changeQuickRedirect;
        if (PatchProxy.isSupport(os, this, redirect, false, "7d92ebcd50bb15e70b3a51f69cfaf647",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(os, this, redirect, false, "7d92ebcd50bb15e70b3a51f69cfaf647");
            return;
        }
        // Each verify callback below calls endRequest before anything else, so every beginRequest
        // here is paired with exactly one end.
        beginRequest();
        // Disables the field and the next button while the request is pending and sets
        // inputBlocked, so edits made meanwhile do not re-enable next.
        setInputEnabled(false);

        HashMap<String, String> params = new HashMap<>();
        // The text is sent as typed, with no trimming; this method does not check the length
        // itself and relies on next being enabled only at eight characters.
        params.put("birthday", editText.getText().toString());
        verify(params, new IFragmentSwitchListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onSwitch(String action, int reason, Bundle data) {
                // The primitive reason is boxed so that it fits in the Object array given to
                // PatchProxy.
                Object[] os = {action, new Integer(reason), data};
                ChangeQuickRedirect redirect = changeQuickRedirect;
                if (PatchProxy.isSupport(os, this, redirect, false, "67837fbb85475cebddf6557991bf3359",
                        4611686018427387904L)) {
                    PatchProxy.accessDispatch(os, this, redirect, false, "67837fbb85475cebddf6557991bf3359");
                    return;
                }
                endRequest();
                if (fragmentSwitchListener != null) {
                    fragmentSwitchListener.onSwitch(action, reason, data);
                }
                // Input is unlocked after forwarding, and next is re-checked against the text
                // length.
                setInputEnabledOf(CompleteBirthdayFragment.this, true);
            }

            // The same order as onSwitch: end the request, forward if a switch listener is set,
            // then unlock.
            @Override
            public void onNext(String action, int result, Bundle data) {
                Object[] os = {action, new Integer(result), data};
                ChangeQuickRedirect redirect = changeQuickRedirect;
                if (PatchProxy.isSupport(os, this, redirect, false, "44e2fd910768fb000a1035f6cc8f1e65",
                        4611686018427387904L)) {
                    PatchProxy.accessDispatch(os, this, redirect, false, "44e2fd910768fb000a1035f6cc8f1e65");
                    return;
                }
                endRequest();
                if (fragmentSwitchListener != null) {
                    fragmentSwitchListener.onNext(action, result, data);
                }
                setInputEnabledOf(CompleteBirthdayFragment.this, true);
            }

            @Override
            public void onYodaResponse(String type, String response) {
                Object[] os = {type, response};
                ChangeQuickRedirect redirect = changeQuickRedirect;
                if (PatchProxy.isSupport(os, this, redirect, false, "c5f753268e35fb0e28a844aaa8b5d575",
                        4611686018427387904L)) {
                    PatchProxy.accessDispatch(os, this, redirect, false, "c5f753268e35fb0e28a844aaa8b5d575");
                    return;
                }
                // Unlike onSwitch, onNext and onCancel, this path never calls setInputEnabledOf,
                // so the field and next stay disabled after the response is forwarded.
                endRequest();
                if (fragmentSwitchListener != null) {
                    fragmentSwitchListener.onYodaResponse(type, response);
                }
            }

            @Override
            public void onCancel(String from) {
                Object[] os = {from};
                ChangeQuickRedirect redirect = changeQuickRedirect;
                if (PatchProxy.isSupport(os, this, redirect, false, "503a4d4f2cae2f275ac67055d95e5286",
                        4611686018427387904L)) {
                    PatchProxy.accessDispatch(os, this, redirect, false, "503a4d4f2cae2f275ac67055d95e5286");
                    return;
                }
                // Nothing is forwarded on cancel; the request is ended and input is unlocked so
                // the user can edit and submit again.
                endRequest();
                setInputEnabledOf(CompleteBirthdayFragment.this, true);
            }

            @Override
            public void onError(String action, com.meituan.android.yoda.retrofit.Error error) {
                Object[] os = {action, error};
                ChangeQuickRedirect redirect = changeQuickRedirect;
                if (PatchProxy.isSupport(os, this, redirect, false, "dcaf573d5b649ce42eee045a776729fb",
                        4611686018427387904L)) {
                    PatchProxy.accessDispatch(os, this, redirect, false, "dcaf573d5b649ce42eee045a776729fb");
                    return;
                }
                endRequest();
                // When handleError returns true, input stays locked. Otherwise input is unlocked
                // before the text is cleared. This clears inputBlocked first, so the watcher can
                // hide the clear button and disable next. In the reverse order, the unlock would
                // recompute them the same way.
                if (!handleError(action, error, true)) {
                    setInputEnabledOf(CompleteBirthdayFragment.this, true);
                    getEditText(CompleteBirthdayFragment.this).setText("");
                }
            }
        });
    }

    private void refreshViewState() {
        Object[] os = new Object[0];
        ChangeQuickRedirect redirect = CompleteBirthdayFragment.changeQuickRedirect;
        if (PatchProxy.isSupport(os, this, redirect, false, "d83121aca2c2476c27f9ac740225cf1c",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(os, this, redirect, false, "d83121aca2c2476c27f9ac740225cf1c");
            return;
        }
        // Edits made while blocked leave the buttons untouched; setInputEnabled(true) clears the
        // flag and then calls this again to catch up.
        if (inputBlocked) {
            return;
        }

        // One character is enough to show the clear button, while next needs eight.
        if (editText.getText().length() > 0) {
            clearButton.setVisibility(View.VISIBLE);
        } else {
            clearButton.setVisibility(View.GONE);
        }
        // The next button is enabled only once eight characters are entered
        if (editText.getText().length() == 8) {
            setButtonEnabled(nextButton, true);
        } else {
            // Any other length disables next: 7 characters leave it off, 8 turn it on, and 9 turn
            // it off again, since the test is an exact match rather than at least eight.
            setButtonEnabled(nextButton, false);
        }
    }

    private void setInputEnabled(boolean enabled) {
        // The boolean is boxed as a Byte of 1 or 0 for the PatchProxy argument array.
        Object[] os = {new Byte(enabled ? (byte) 1 : (byte) 0)};
        ChangeQuickRedirect redirect = CompleteBirthdayFragment.changeQuickRedirect;
        if (PatchProxy.isSupport(os, this, redirect, false, "21acda97774b5130b818ce339b5da23f",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(os, this, redirect, false, "21acda97774b5130b818ce339b5da23f");
            return;
        }
        // The flag is cleared before refreshViewState runs below, because that method returns
        // early while the flag is set.
        inputBlocked = !enabled;
        // On unlock, next and clear are recomputed from the text length.
        setButtonEnabled(nextButton, enabled);
        editText.setEnabled(enabled);
        // Locking does no refresh, so the clear button keeps whatever visibility it had when the
        // request started.
        if (enabled) {
            refreshViewState();
        }
    }

    @Override
    public int getPageType() {
        // Returned directly with no PatchProxy check, unlike getPageTag, so no redirect can
        // replace this value.
        return 89;
    }

    @Override
    public String getPageTag() {
        Object[] os = new Object[0];
        ChangeQuickRedirect redirect = CompleteBirthdayFragment.changeQuickRedirect;
        if (PatchProxy.isSupport(os, this, redirect, false, "be8a24e7c271ed023c7ca9a2da48f84d",
                4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(os, this, redirect, false,
                    "be8a24e7c271ed023c7ca9a2da48f84d");
        }
        return "c_9wa9xv1c";
    }

    @Override
    public int getLayoutMode() {
        // This value is also returned without a PatchProxy check.
        return 0;
    }

    @Override
    public void reset(boolean clearInput) {
        Object[] os = {new Byte(clearInput ? (byte) 1 : (byte) 0)};
        ChangeQuickRedirect redirect = CompleteBirthdayFragment.changeQuickRedirect;
        if (PatchProxy.isSupport(os, this, redirect, false, "2ae83f34bb1d81ac7d3741c661e6e384",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(os, this, redirect, false, "2ae83f34bb1d81ac7d3741c661e6e384");
            return;
        }
        // With false the current text is kept; with true the emptied text passes through the
        // watcher, which then updates both buttons unless input is blocked.
        if (clearInput) {
            editText.setText("");
        }
    }

    /**
     * The body is empty, so calling release leaves the views and fields as they are.
     */
    @Override
    public void release() {

    }
}
