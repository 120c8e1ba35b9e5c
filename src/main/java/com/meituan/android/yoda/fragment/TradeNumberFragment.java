/*
 * A screen where the user types an order number and submits it for verification. After the view is
 * created, the fields are bound, the input and button listeners are attached, and a result
 * listener is registered. Tapping verify disables the button and sends the entered text with a
 * fixed channel value. Each switch callback forwards to f when it is set, and most of them
 * re-enable the button. A tip line ends in a clickable span that passes a URL bundle to f.
 */
package com.meituan.android.yoda.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.util.ArrayMap;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.meituan.android.yoda.R;
import com.meituan.android.yoda.bean.YodaResult;
import com.meituan.android.yoda.config.ui.UIConfigEntrance;
import com.meituan.android.yoda.interfaces.IFragmentSwitchListener;
import com.meituan.android.yoda.interfaces.IRequestListener;
import com.meituan.android.yoda.model.StatisticsModel;
import com.meituan.android.yoda.plugins.YodaPlugins;
import com.meituan.android.yoda.util.Utils;
import com.meituan.android.yoda.util.ViewUtil;
import com.meituan.android.yoda.widget.drawable.ArrowDrawable;
import com.meituan.android.yoda.widget.view.BaseButton;
import com.meituan.android.yoda.widget.view.BaseEditText;

import java.util.HashMap;

public class TradeNumberFragment extends BaseFragment {

    private BaseButton verifyButton;

    private BaseEditText editText;

    private View clearInputView;

    private TextView tipView;

    private ArrayMap<String, String> extraParams = new ArrayMap<>(8);

    /**
     * One listener serves both the verify button and the clear view and tells them apart by view
     * id, so the two views need different ids.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == verifyButton.getId()) {
                requestTradeNumber();
            } else if (v.getId() == clearInputView.getId()) {
                editText.setText("");
            }
        }
    };

    @Override
    public int c() {
        return 90;
    }

    @Override
    public String d() {
        return "c_ju1938mx";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework attaches the returned view itself.
        return inflater.inflate(R.layout.yoda_fragment_tradenumber, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initViews must run first, because bindListeners and the result listener use the fields
        // it assigns.
        initViews(view);
        initData();
        bindListeners();
        registerRequestListener();
        a(view, R.id.yoda_tradeNumber_choose_other_type, "b_eidl1in8", this::clearEditFocus);
    }

    private void clearEditFocus() {
        // editText is null until initViews runs, so this callback can fire safely before the view
        // exists.
        if (editText != null) {
            editText.clearFocus();
        }
    }

    private void initViews(View view) {
        TextView mTitle = view.findViewById(R.id.yoda_tradeNumber_title);
        ViewUtil.a(mTitle);
        ArrowDrawable mLeftArrowDrawable = new ArrowDrawable()
                .a(Color.parseColor("#BFBFBF"))
                .b(8.0F).a(1.0F).a();
        int dp = (int) Utils.a(12f);
        mLeftArrowDrawable.setBounds(0,0, dp, dp);

        editText = view.findViewById(R.id.yoda_tradeNumber_editText);
        a(editText, "b_ns1fq6zs");

        clearInputView = view.findViewById(R.id.yoda_tradeNumber_clearInput);
        verifyButton = view.findViewById(R.id.yoda_tradeNumber_verify_btn);
        a(verifyButton, "b_2zo66yoa");

        tipView = view.findViewById(R.id.yoda_tradeNumber_tip);
        setupTipText();
    }

    private void initData() {

    }

    private void bindListeners() {
        verifyButton.setOnClickListener(clickListener);
        editText.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

            public void onTextChanged(CharSequence s, int start, int before, int count) { }

            public void afterTextChanged(Editable s) {
                // The text watcher drives the controls. Typing "1" shows the clear view and
                // enables the button. Deleting back to an empty field sets the clear view to GONE
                // and disables the button, so an empty order id cannot be submitted by tapping.
                boolean empty = s.length() <= 0;
                clearInputView.setVisibility(empty ? View.GONE : View.VISIBLE);
                setButtonEnabled(!empty);
            }
        });
        clearInputView.setOnClickListener(clickListener);
    }

    private void registerRequestListener() {
        a(null, new IRequestListener<YodaResult>() {
            @Override
            public void a(String requestCode, YodaResult result) {
                h();
                // The checks run in order and only the first match acts. A non-null a(result,
                // String.class) schedules hideKeyboard with the delay value 300. A status of 0
                // with an error forwards that error with the flag false. Any other result shows
                // the network-error string, but only when i() is false.
                if (TradeNumberFragment.this.a(result, String.class) != null) {
                    TradeNumberFragment.this.a(this::hideKeyboard, 300L);
                } else if (result.status == 0 && result.error != null) {
                    TradeNumberFragment.this.a(requestCode, result.error, false);
                } else if (!i()) {
                    Utils.a(getActivity(), R.string.yoda_error_net);
                }
            }

            private void hideKeyboard() {
                ViewUtil.b(editText);
            }

            @Override
            public void a(String requestCode, com.meituan.android.yoda.retrofit.Error error) {
                h();
                TradeNumberFragment.this.a(requestCode, error, false);
            }
        });
    }

    private void requestTradeNumber() {
        // The button is disabled before sending, so repeated taps cannot send duplicate requests
        // until a callback enables it again. The text is sent exactly as typed, without trimming.
        g();
        setButtonEnabled(false);
        String orderId = editText.getText().toString();
        HashMap<String, String> pSw = new HashMap<>();
        pSw.put("orderId", orderId);
        pSw.put("channel", "0");
        a(pSw, new IFragmentSwitchListener() {
            @Override
            public void a(String requestCode, int nextType, Bundle b) {
                h();
                // f is checked for null before each forward. The button is enabled again whether
                // or not f is set.
                if(f != null) {
                    f.a(requestCode, nextType, b);
                }
                setButtonEnabled(true);
            }

            @Override
            public void b(String requestCode, int type, Bundle b) {
                h();
                if(f != null) {
                    f.b(requestCode, type, b);
                }
                setButtonEnabled(true);
            }

            @Override
            public void onYodaResponse(String s, String o) {
                h();
                if(f != null) {
                    f.onYodaResponse(s, o);
                }
            }

            @Override
            public void onCancel(String requestCode) {
                h();
                setButtonEnabled(true);
            }

            @Override
            public void onError(String requestCode, com.meituan.android.yoda.retrofit.Error error) {
                h();
                // When a(requestCode, error, true) returns false, the field is cleared. Clearing
                // fires the watcher, which disables the button, and the next line enables it, so
                // the button ends enabled beside an empty field.
                if(!TradeNumberFragment.this.a(requestCode, error, true)) {
                    editText.setText("");
                    setButtonEnabled(true);
                }
            }
        });
    }

    private void setButtonEnabled(boolean enabled) {
        a(verifyButton, enabled);
    }

    private void setupTipText() {
        String tipTextPrefix = "微信app-我-钱包-右上角-交易记录-\"示例商户\"-商户单号(仅限最近12个月)，";
        String tipText = tipTextPrefix + "如何查看商户单号";
        SpannableString spannableString = new SpannableString(tipText);
        // the trailing link opens a web page showing where the order id can be found
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                StatisticsModel.a(a("b_x17z9t6v")).b();
                if (f != null) {
                    Bundle b = new Bundle();
                    // The URL is the value from YodaPlugins.a().e() followed by a fixed path. It
                    // is stored under the key "wenview_url", spelled exactly as the receiver reads
                    // it.
                    b.putString("wenview_url", YodaPlugins.a().e() + "v2/app/orderIdExa?requestCode=xxx");
                    f.b(c, 2147483644, b);
                }
            }
        };
        // The link and color spans cover only the appended 8-character phrase, from offset
        // tipTextPrefix.length() to tipText.length(). The prefix stays plain text.
        spannableString.setSpan(clickableSpan, tipTextPrefix.length(), tipText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(UIConfigEntrance.a().l()),
                tipTextPrefix.length(), tipText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tipView.setText(spannableString);
        // A ClickableSpan only receives taps when the TextView uses LinkMovementMethod.
        tipView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Override
    public int f() {
        return 0;
    }

    @Override
    public void e() {
    }

    @Override
    public void a(boolean reset) {
        // The input is cleared only when reset is true. The watcher then hides the clear view and
        // disables the button.
        if (reset) {
            editText.setText("");
        }
    }
}
