/*
 * Shows a page where the user completes a partly masked name and submits it for verification. When
 * the view is created, initViews wires up the next button, the name input and the
 * choose-other-type view. It then calls requestPrompt, which fetches page info; the prompt JSON is
 * parsed by parsePromptJson and split by showMaskedName into a visible prefix, a suffix and a
 * hidden length for the input. Each input change is recorded, and completed input enables the next
 * button. A tap or the IME action leads to submitName, which sends the full string as filledName
 * and forwards the verify outcome to the inherited switchListener. The view fields assigned in
 * initViews are shared by these callbacks and released in releaseViews.
 */
package com.meituan.android.yoda.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.meituan.android.yoda.R;
import com.meituan.android.yoda.bean.Prompt;
import com.meituan.android.yoda.bean.YodaResult;
import com.meituan.android.yoda.interfaces.IFragmentSwitchListener;
import com.meituan.android.yoda.interfaces.IRequestListener;
import com.meituan.android.yoda.model.StatisticsModel;
import com.meituan.android.yoda.model.behavior.Recorder;
import com.meituan.android.yoda.util.Utils;
import com.meituan.android.yoda.widget.view.BaseButton;
import com.meituan.android.yoda.widget.view.TextSuccessInputView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.regex.Pattern;

/**
 * 完善姓名信息界面
 */
public final class CompleteNameFragment extends BaseFragment {
    /**
     * Static redirect handed to PatchProxy.isSupport by the guard that opens most methods here.
     * getBizType and getFlowType have no such guard.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * These three view fields stay null until initViews runs, which is why releaseViews
     * null-checks each one.
     */
    public BaseButton nextButton;
    public TextSuccessInputView nameInputView;
    public TextView promptView;

    /**
     * Matches a run of one or more asterisks, so a masked name splits into the visible text on
     * either side of the run.
     */
    public static final Pattern asteriskPattern = Pattern.compile("\\*+");

    @Override
    public int getBizType() {
        return 100;
    }

    @Override
    public int getFlowType() {
        return 0;
    }

    @Override
    public String getPageId() {
        // When the patch proxy reports support for this method, the call goes through
        // accessDispatch and its result is returned, skipping the local body. Every guarded method
        // below works the same way.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "3cc958ca06d43ad358e97677644c4646", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "3cc958ca06d43ad358e97677644c4646");
        }
        return "c_03dwpoxt";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "e39d335074462c33a79302827d6109be", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "e39d335074462c33a79302827d6109be");
            return;
        }
        super.onCreate(savedInstanceState);
        // Precondition: the fragment must be created with an arguments Bundle, or getArguments()
        // returns null and this line throws. A missing "request_code" key leaves requestCode null.
        requestCode = getArguments().getString("request_code");
        // Android refuses to retain a fragment nested in another fragment, so only a top-level
        // instance asks to be retained across configuration changes.
        if (getParentFragment() == null) {
            setRetainInstance(true);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, "4f9fd81880f8a5f8f43c8ced7833e34f", 4611686018427387904L)) {
            return (View) PatchProxy.accessDispatch(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, "4f9fd81880f8a5f8f43c8ced7833e34f");
        }
        // attachToRoot is false because the fragment machinery adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.yoda_fragment_completename, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{view, savedInstanceState}, this, changeQuickRedirect, false, "c088fecffbda2e65771912108222cb3d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{view, savedInstanceState}, this, changeQuickRedirect, false, "c088fecffbda2e65771912108222cb3d");
            return;
        }
        super.onViewCreated(view, savedInstanceState);
        // Runs after super.onViewCreated, so any base-class setup of the view is in place before
        // the fields are bound.
        initViews(view);
    }

    private void initViews(final View rootView) {
        if (PatchProxy.isSupport(new Object[]{rootView}, this, changeQuickRedirect, false, "8a39d917e13f2b072979254f13d8abfc", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{rootView}, this, changeQuickRedirect, false, "8a39d917e13f2b072979254f13d8abfc");
            return;
        }

        nextButton = (BaseButton) rootView.findViewById(R.id.yoda_cName_btn_next);
        bindViewBid(nextButton, "b_2zo66yoa");
        // Tapping the button and the IME action both reach submitName; clickNext routes the IME
        // action through performClick.
        nextButton.setOnClickListener(v -> onNextClicked(v));

        // 获取姓名输入框并添加监控内容变化的变量
        nameInputView = (TextSuccessInputView) rootView.findViewById(R.id.yoda_cn_textSuccessInputView);
        bindViewBid(nameInputView, "b_7t9qb9in");
        // The text callback records every change. The completion callback drives updateNextButton,
        // so the button's enabled state follows whether the input is complete.
        nameInputView.setShowType(1).setAutoFocus(true).setTextChangedCallback(inputText -> recordInput(inputText))
                .setInputCompleteCallback(canContinue -> updateNextButton(canContinue))
                .setImeActionCallback(() -> clickNext());

        bindChooseOtherTypeView(rootView, R.id.yoda_cn_choose_other_type, "b_eidl1in8", null);

        promptView = (TextView) rootView.findViewById(R.id.yoda_cn_textView2);
        // Asynchronous: the masked name is shown only when the page-info response arrives, not
        // during initViews.
        requestPrompt();

        // Focus is requested 200 ms after setup rather than immediately.
        runDelayed(() -> requestNameFocus(), 200L);
    }

    private void onNextClicked(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, "261eb93904bcbd35beb09f3941151f0d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, "261eb93904bcbd35beb09f3941151f0d");
            return;
        }
        submitName();
    }

    private void recordInput(String inputText) {
        if (PatchProxy.isSupport(new Object[]{inputText}, this, changeQuickRedirect, false, "fe0d75b1c9f754d8704c32cb47299f23", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{inputText}, this, changeQuickRedirect, false, "fe0d75b1c9f754d8704c32cb47299f23");
            return;
        }
        Recorder.record(nameInputView, inputText);
    }

    private void updateNextButton(Boolean canContinue) {
        if (PatchProxy.isSupport(new Object[]{canContinue}, this, changeQuickRedirect, false, "59ec01dde612d32b501936193e66b808", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{canContinue}, this, changeQuickRedirect, false, "59ec01dde612d32b501936193e66b808");
            return;
        }
        // When input becomes complete, focus moves to the button so the next key or tap lands on
        // it. When input is incomplete, the button is only disabled and focus stays where it was.
        setButtonEnabled(nextButton, canContinue);
        if (canContinue) {
            nextButton.requestFocus();
        }
    }

    private void clickNext() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "3ee645c79143d65f93242742b7aab4c0", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "3ee645c79143d65f93242742b7aab4c0");
            return;
        }
        // Fires the listener set in initViews, so the IME action follows exactly the same path as
        // a tap.
        nextButton.performClick();
    }

    private void requestNameFocus() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "7b64920a5ce57359d2c01c29eb0ee379", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "7b64920a5ce57359d2c01c29eb0ee379");
            return;
        }
        nameInputView.requestFocus();
    }

    private void requestPrompt() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "f6baa805ea2c3cfe1c9e98ec28dbbd2b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "f6baa805ea2c3cfe1c9e98ec28dbbd2b");
            return;
        }
        requestPageInfo(null,
                new IRequestListener<YodaResult>() {
                    @Override
                    public void onSuccess(String requestCode, @NonNull YodaResult result) {
                        if (PatchProxy.isSupport(new Object[]{requestCode, result}, this, changeQuickRedirect, false, "a0b5579acdb82feb73bd049febe5c175", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(new Object[]{requestCode, result}, this, changeQuickRedirect, false, "a0b5579acdb82feb73bd049febe5c175");
                            return;
                        }
                        // Progress is hidden first so it clears on every outcome below, success or
                        // not.
                        CompleteNameFragment.this.hideProgress();
                        try {
                            // prompt中的信息就是我们需要在界面上显示信息
                            Prompt prompt = parsePromptJson(result.data.get("prompt").toString());
                            // Only a prompt with a non-empty name counts as success. A null
                            // prompt, an empty name or a failed parse falls through instead.
                            if (prompt != null && !TextUtils.isEmpty(prompt.name)) {
                                promptView.setText(prompt.message);
                                showMaskedName(prompt.name);
                                return;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // A status of 0 with an error goes to handleError. Any other combination,
                        // such as a null error or a non-zero status, shows the generic network
                        // toast.
                        if (result.status == 0 && result.error != null) {
                            CompleteNameFragment.this.handleError(requestCode, result.error, false);
                            return;
                        }
                        Utils.showToast(CompleteNameFragment.this.getActivity(), R.string.yoda_error_net);
                    }

                    @Override
                    public void onError(String requestCode, @NonNull com.meituan.android.yoda.retrofit.Error error) {
                        if (PatchProxy.isSupport(new Object[]{requestCode, error}, this, changeQuickRedirect, false, "c482f680e764ba32c9dbf6f577f39ffb", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(new Object[]{requestCode, error}, this, changeQuickRedirect, false, "c482f680e764ba32c9dbf6f577f39ffb");
                            return;
                        }
                        CompleteNameFragment.this.hideProgress();
                        // Passes false as the last argument, whereas a failed submit passes true.
                        CompleteNameFragment.this.handleError(requestCode, error, false);
                    }
                });
    }

    private void showMaskedName(String name) {
        if (PatchProxy.isSupport(new Object[]{name}, this, changeQuickRedirect, false, "bc3cbca4c0144021dff4fe3d2c938adb", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{name}, this, changeQuickRedirect, false, "bc3cbca4c0144021dff4fe3d2c938adb");
            return;
        }
        // String.split drops trailing empty strings but keeps a leading one when the match is at
        // index 0. So "ab*c" gives ["ab","c"], which means prefix "ab", suffix "c" and hidden
        // length 4-2-1=1. "**c" gives ["","c"], so the prefix is empty, the suffix is "c" and the
        // hidden length is 3-0-1=2.
        String[] array = asteriskPattern.split(name);
        // With three or more pieces, as in "a*b*c", only the first two are used, and every other
        // character is counted as hidden.
        if (array.length > 1) {
            nameInputView.setPrefix(array[0]).setSuffix(array[1]).setHiddenLength(name.length() - array[0].length() - array[1].length()).build().display();
        } else if (array.length > 0) {
            if (name.startsWith("*")) {
                nameInputView.setSuffix(array[0]).setHiddenLength(name.length() - array[0].length()).build().display();
            } else {
                nameInputView.setPrefix(array[0]).setHiddenLength(name.length() - array[0].length()).build().display();
            }
        }
    }

    // 向承载者提交已填写的姓名
    private void submitName() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "05f70b05b7cbd750999f88b2be66abbf", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "05f70b05b7cbd750999f88b2be66abbf");
            return;
        }
        // The button is disabled while the request is pending, so a second tap or IME action
        // cannot resubmit. Each callback below decides whether to enable it again.
        showProgress();
        setButtonEnabled(nextButton, false);
        HashMap<String, String> params = new HashMap<>();
        // The full string from the input is sent, not only the characters the user typed into the
        // hidden part.
        params.put("filledName", nameInputView.getFullStr());
        submitVerify(params, new IFragmentSwitchListener() {
            @Override
            public void onVerifyNext(String cur, int next, Bundle params) {
                if (PatchProxy.isSupport(new Object[]{cur, new Integer(next), params}, this, changeQuickRedirect, false, "02b3bea6b4abdae1592c9118d91b861a", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{cur, new Integer(next), params}, this, changeQuickRedirect, false, "02b3bea6b4abdae1592c9118d91b861a");
                    return;
                }
                // For both next and switch, progress is hidden, the outer switchListener is told
                // if one is set, and the button is then re-enabled.
                CompleteNameFragment.this.hideProgress();
                if (CompleteNameFragment.this.switchListener != null) {
                    CompleteNameFragment.this.switchListener.onVerifyNext(cur, next, params);
                }
                setButtonEnabled(nextButton, true);
            }

            @Override
            public void onVerifySwitch(String cur, int next, Bundle params) {
                if (PatchProxy.isSupport(new Object[]{cur, new Integer(next), params}, this, changeQuickRedirect, false, "2d9363abbbe3ca01632a6ff7ff5c4bb3", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{cur, new Integer(next), params}, this, changeQuickRedirect, false, "2d9363abbbe3ca01632a6ff7ff5c4bb3");
                    return;
                }
                CompleteNameFragment.this.hideProgress();
                if (CompleteNameFragment.this.switchListener != null) {
                    CompleteNameFragment.this.switchListener.onVerifySwitch(cur, next, params);
                }
                setButtonEnabled(nextButton, true);
            }

            @Override
            public void onYodaResponse(String requestCode, String result) {
                if (PatchProxy.isSupport(new Object[]{requestCode, result}, this, changeQuickRedirect, false, "4615c1c71901a0c554b92e75ded2fdf8", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{requestCode, result}, this, changeQuickRedirect, false, "4615c1c71901a0c554b92e75ded2fdf8");
                    return;
                }
                // Unlike the next and switch paths, this one forwards the response without
                // re-enabling the button, so it stays disabled afterwards.
                CompleteNameFragment.this.hideProgress();
                if (CompleteNameFragment.this.switchListener != null) {
                    CompleteNameFragment.this.switchListener.onYodaResponse(requestCode, result);
                }
            }

            @Override
            public void onCancel(String requestCode) {
                if (PatchProxy.isSupport(new Object[]{requestCode}, this, changeQuickRedirect, false, "7e18a2f1f054beaa5e1583dd01058379", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{requestCode}, this, changeQuickRedirect, false, "7e18a2f1f054beaa5e1583dd01058379");
                    return;
                }
                // A cancel only restores the button. The entered name is kept.
                CompleteNameFragment.this.hideProgress();
                setButtonEnabled(nextButton, true);
            }

            @Override
            public void onError(String requestCode, com.meituan.android.yoda.retrofit.Error error) {
                if (PatchProxy.isSupport(new Object[]{requestCode, error}, this, changeQuickRedirect, false, "5fd0c8c425ff2ae495f651168ffec1ab", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{requestCode, error}, this, changeQuickRedirect, false, "5fd0c8c425ff2ae495f651168ffec1ab");
                    return;
                }
                CompleteNameFragment.this.hideProgress();
                // The input is cleared on any error. The button is re-enabled only when
                // handleError returns false; when it returns true, the button stays disabled.
                nameInputView.clear();
                if (!CompleteNameFragment.this.handleError(requestCode, error, true)) {
                    setButtonEnabled(nextButton, true);
                }
            }
        });
    }

    // 解析prompt字段中的JSON
    private Prompt parsePromptJson(String prompt) {
        if (PatchProxy.isSupport(new Object[]{prompt}, this, changeQuickRedirect, false, "fa2ee9cb9547c89b5e32766fe9c3aea1", 4611686018427387904L)) {
            return (Prompt) PatchProxy.accessDispatch(new Object[]{prompt}, this, changeQuickRedirect, false, "fa2ee9cb9547c89b5e32766fe9c3aea1");
        }
        try {
            // A new Gson instance is built for each call. Gson returns null for empty input
            // instead of throwing, and that null reaches the caller's null check.
            Gson gson = new Gson();
            return gson.fromJson(prompt, new TypeToken<Prompt>() {
            }.getType());
        } catch (Exception e) {
            // A parse failure is saved to ErrorStorage along with this fragment and the raw prompt
            // text, and then null is returned.
            StatisticsModel.ErrorStorage.getInstance().saveError(Utils.getString(R.string.yoda_complete_name_info_error), this, prompt);
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public void onActivatedChanged(boolean activated) {
        if (PatchProxy.isSupport(new Object[]{new Byte(activated ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "18fb8b263d0ffd72f6df8e8bfe7b15ab", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(activated ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "18fb8b263d0ffd72f6df8e8bfe7b15ab");
            return;
        }
        // The input is cleared only when the page becomes active. Deactivation leaves it
        // untouched.
        if (activated) {
            nameInputView.clear();
        }
    }

    @Override
    public void releaseViews() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "f1820754babbd98e9ec04452482c07fb", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "f1820754babbd98e9ec04452482c07fb");
            return;
        }
        if (nextButton != null) {
            // Dropping the click listener releases the lambda that points back at this fragment.
            nextButton.setOnClickListener(null);
        }
        if (nameInputView != null) {
            nameInputView.release();
        }
        if (promptView != null) {
            promptView.setText(null);
        }
    }
}
