/*
 * Shows a phone-number input prefilled from a masked number the server returns, and submits the
 * completed number. onCreate stores the request code, and onViewCreated builds the views through
 * initViews, which wires the button and the input callbacks, starts requestPhoneNumber and
 * schedules focusPhoneInput. On success the response's "prompt" JSON is parsed into a Prompt, and
 * its mobile value fills the input through showMaskedPhone. Pressing next calls switchToOtherType,
 * which sends the full input and forwards the outcome to h. e() detaches the click listener and
 * calls phoneInput.f().
 */
package com.meituan.android.yoda.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.meituan.android.yoda.R;
import com.meituan.android.yoda.bean.Prompt;
import com.meituan.android.yoda.bean.YodaResult;
import com.meituan.android.yoda.interfaces.IFragmentSwitchListener;
import com.meituan.android.yoda.interfaces.IRequestListener;
import com.meituan.android.yoda.model.StatisticsModel;
import com.meituan.android.yoda.model.behavior.Recorder;
import com.meituan.android.yoda.retrofit.Error;
import com.meituan.android.yoda.util.Utils;
import com.meituan.android.yoda.widget.view.BaseButton;
import com.meituan.android.yoda.widget.view.TextInputView;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.regex.Pattern;

/**
 * 补全手机号
 */
public final class CompletePhoneFragment extends BaseFragment {

    public BaseButton nextButton;
    public TextInputView phoneInput;

    /**
     * Matches one or more consecutive '*', so each run of masking characters acts as a single
     * split point.
     */
    public static final Pattern maskPattern = Pattern.compile("\\*+");

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() must be non-null, so the fragment has to be created with a Bundle that
        // holds "request_code".
        d = getArguments().getString("request_code");
        // Only a fragment with no parent fragment is marked as retained across configuration
        // changes.
        if (getParentFragment() == null) {
            setRetainInstance(true);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.yoda_fragment_completephone, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
    }

    @Override
    public int f() {
        return 0;
    }

    private void initViews(View view) {
        nextButton = (BaseButton) view.findViewById(R.id.yoda_cPhone_btn_next);
        a(nextButton, "b_2zo66yoa");
        nextButton.setOnClickListener(v -> handleOtherType(v));
        phoneInput = (TextInputView) view.findViewById(R.id.yoda_cp_textInputView);
        a(phoneInput, "b_7t9qb9in");
        // Every text change is passed to Recorder, the input's boolean callback drives the next
        // button's enabled state, and the input's action callback triggers the same path as a
        // button tap.
        phoneInput.c(2)
                .a(inputText -> recordInput(inputText))
                .a(true)
                .b(enabled -> setNextEnabled(enabled))
                .a(() -> clickNext());
        a(view, R.id.yoda_cp_choose_other_type, "b_eidl1in8", null);
        requestPhoneNumber();
        a(() -> focusPhoneInput(), 200L);
    }

    private void handleOtherType(View view) {
        switchToOtherType();
    }

    private void recordInput(String inputText) {
        Recorder.a(phoneInput, inputText);
    }

    private void setNextEnabled(Boolean enabled) {
        // The button's enabled state is set first, and only then is focus moved.
        a(nextButton, enabled);
        // Focus moves to the button only when it becomes enabled and the phone input does not hold focus.
        if (enabled && !phoneInput.hasFocus()) {
            nextButton.requestFocus();
        }
    }

    private void clickNext() {
        nextButton.performClick();
    }

    private void focusPhoneInput() {
        phoneInput.requestFocus();
    }

    private void requestPhoneNumber() {
        a(null, new IRequestListener<YodaResult>() {

            @Override
            public void a(String requestCode, @NonNull YodaResult result) {
                h();
                try {
                    // A missing "prompt" key or missing data throws here, and the catch lets
                    // control fall through to the error handling below.
                    Prompt prompt = parsePrompt(result.data.get("prompt").toString());
                    if (prompt != null && !TextUtils.isEmpty(prompt.mobile)) {
                        showMaskedPhone(prompt.mobile);
                        return;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Reached when no non-empty mobile could be shown. A status of 0 with an error
                // object reports that error, and any other case shows the generic network error
                // string.
                if (result.status == 0 && result.error != null) {
                    CompletePhoneFragment.this.a(requestCode, result.error, false);
                } else {
                    com.meituan.android.yoda.util.Utils.a(getActivity(), R.string.yoda_error_net);
                }
            }

            @Override
            public void a(String requestCode, @NonNull Error error) {
                // Calls h() before reporting the error, as the success path does.
                h();
                CompletePhoneFragment.this.a(requestCode, error, false);
            }
        });
    }

    /**
     * Fills the input from a masked number: the visible parts around the run of '*' and the hidden digit count.
     */
    private void showMaskedPhone(String value) {
        String[] arr = maskPattern.split(value);
        // Example "138****5678" splits to ["138", "5678"], so the prefix is "138", the suffix is
        // "5678" and the hidden count is 11 - 3 - 4 = 4.
        if (arr.length > 1) {
            phoneInput
                    .a(arr[0])
                    .g(arr[1])
                    .b(value.length() - arr[0].length() - arr[1].length())
                    .b()
                    .d();
        } else if (arr.length > 0) {
            if (value.startsWith("*")) {
                phoneInput
                        .g(arr[0])
                        .b(value.length() - arr[0].length())
                        .b()
                        .d();
            } else {
                // Example "138****" splits to ["138"], so the prefix is "138" and the hidden count
                // is 7 - 3 = 4. A value with no '*' also lands here, with a hidden count of 0.
                phoneInput
                        .a(arr[0])
                        .b(value.length() - arr[0].length())
                        .b()
                        .d();
            }
        }
    }

    private void switchToOtherType() {
        // The next button is disabled while the request is outstanding. It is enabled again by the
        // a, b and onCancel callbacks, by onError only when the error is not handled, and not by
        // onYodaResponse.
        g();
        a(nextButton, false);
        HashMap<String, String> extParams = new HashMap<>();
        // The input's full string, prefix, typed digits and suffix, is what the server receives as
        // "filledMobile".
        extParams.put("filledMobile", phoneInput.getFullStr());
        a(extParams, new IFragmentSwitchListener() {

            @Override
            public void a(String requestCode, int yodaResponseListenerCode, Bundle bundle) {
                h();
                // Outcomes are forwarded to h only when it is set. The button is enabled again
                // either way.
                if (h != null) {
                    h.a(requestCode, yodaResponseListenerCode, bundle);
                }
                CompletePhoneFragment.this.a(nextButton, true);
            }

            @Override
            public void onYodaResponse(String requestCode, String response) {
                h();
                if (h != null) {
                    h.onYodaResponse(requestCode, response);
                }
            }

            @Override
            public void b(String requestCode, int yodaResponseListenerCode, Bundle bundle) {
                h();
                if (h != null) {
                    h.b(requestCode, yodaResponseListenerCode, bundle);
                }
                CompletePhoneFragment.this.a(nextButton, true);
            }

            @Override
            public void onCancel(String requestCode) {
                h();
                CompletePhoneFragment.this.a(nextButton, true);
            }

            @Override
            public void onError(String requestCode, Error error) {
                h();
                // The button is enabled again only when a(...) returns false for this error.
                if (!CompletePhoneFragment.this.a(requestCode, error, true)) {
                    CompletePhoneFragment.this.a(nextButton, true);
                }
            }
        });
    }

    /**
     * Returns null when Gson throws, after logging the raw JSON with the fragment to ErrorStorage.
     * The caller then treats the result the same as a prompt without a mobile number.
     */
    private Prompt parsePrompt(String promptJson) {
        Prompt prompt = null;

        try {
            Type promptType = new TypeToken<Prompt>() {
            }.getType();
            Gson gson = new Gson();
            prompt = gson.fromJson(promptJson, promptType);
        } catch (Exception e) {
            StatisticsModel.ErrorStorage.a().a(com.meituan.android.yoda.util.Utils.a(R.string.yodas_complete_phone_tips2), this, promptJson);
            e.printStackTrace();
        }
        return prompt;
    }

    @Override
    public void a(boolean flag) {
        // Only a true flag reaches the input, and a false flag does nothing.
        if(flag) {
            phoneInput.e();
        }
    }

    @Override
    public String d() {
        return "c_03dwpoxt";
    }

    @Override
    public int c() {
        return 87;
    }

    @Override
    public void e() {
        // Both views are checked for null because e() may run before initViews has assigned them.
        if (nextButton != null) {
            nextButton.setOnClickListener(null);
        }
        if (phoneInput != null) {
            phoneInput.f();
        }
    }
}
