/*
 * Runs a verification page where the user types a merchant trade number, split into two groups of
 * four digits, for a payment whose type, date and number the server supplies. onViewCreated looks
 * up and styles the views and then calls fetchPayInfo, which requests the prompt and fills the
 * content area. The refresh control fetches again, and so does one specific error code from
 * verification. When the input view reports a complete, valid entry, submitPayOrderId sends the
 * digits through verify and passes navigation and responses on to fragmentSwitchListener. The
 * public static helpers at the end let the anonymous callbacks reach private members, and most
 * methods first offer their call to PatchProxy.
 */
package com.meituan.android.yoda.fragment;

import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.meituan.android.yoda.R;
import com.meituan.android.yoda.bean.Prompt;
import com.meituan.android.yoda.bean.YodaResult;
import com.meituan.android.yoda.config.ui.UIConfigEntrance;
import com.meituan.android.yoda.interfaces.IEventCallback;
import com.meituan.android.yoda.interfaces.IEventParamCallback;
import com.meituan.android.yoda.interfaces.IFragmentSwitchListener;
import com.meituan.android.yoda.interfaces.IRequestListener;
import com.meituan.android.yoda.model.behavior.Recorder;
import com.meituan.android.yoda.plugins.YodaPlugins;
import com.meituan.android.yoda.retrofit.Error;
import com.meituan.android.yoda.util.Utils;
import com.meituan.android.yoda.util.ViewUtil;
import com.meituan.android.yoda.widget.drawable.HalfCircleDrawable;
import com.meituan.android.yoda.widget.view.BaseTextView;
import com.meituan.android.yoda.widget.view.ImageTextView;
import com.meituan.android.yoda.widget.view.TextInputView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.Map;

public class MerchantTradeNumber extends BaseFragment {
    /**
     * When PatchProxy.isSupport reports a replacement for a method's identifier string, that
     * method passes its arguments to PatchProxy.accessDispatch and returns, so its own body does
     * not run. Every guarded method in this class follows the same pattern.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * View references assigned in initViews. They stay null until onViewCreated has run, so
     * nothing may touch them before then.
     */
    public ImageTextView titleView;
    public BaseTextView findHowView;
    public TextView findHowTipText;
    public View refreshViewGroup;
    public TextView refreshTextView;

    /**
     * Holds the date, number and input views. fetchPayInfo shows it on success, and it is hidden
     * on errors, GONE through clearPayInfo or INVISIBLE in the request error path.
     */
    public View contentViewGroup;
    public TextView dateText;
    public TextView numberText;
    public TextInputView numberInputView;


    @Override
    public void onUserVisibleChanged(boolean isVisibleToUser) {

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Object[] objects = {inflater, container, savedInstanceState};
        // Returns the inflated layout without attaching it, because the fragment manager adds it
        // to the container itself.
        if (PatchProxy.isSupport(objects, this, changeQuickRedirect, false, "8b2fcacca34b97dd28e4a934eac03b54", 4611686018427387904L)) {
            return (View) PatchProxy.accessDispatch(objects, this, changeQuickRedirect, false, "8b2fcacca34b97dd28e4a934eac03b54");
        }
        return inflater.inflate(R.layout.yoda_fragment_merchanttradenumber, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        Object[] objects = {view, savedInstanceState};
        if (PatchProxy.isSupport(objects, this, changeQuickRedirect, false, "9e336bed80b06d4551938f42c6a20660", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objects, this, changeQuickRedirect, false, "9e336bed80b06d4551938f42c6a20660");
            return;
        }
        super.onViewCreated(view, savedInstanceState);
        // initViews has to come before fetchPayInfo. The request callbacks write into
        // contentViewGroup, dateText and numberText, and those are only assigned here.
        initViews(view);
        fetchPayInfo();
        // Choosing another verification type only hides the soft keyboard here. The empty string
        // is passed through unchanged to bindClickEvent.
        bindClickEvent(view, R.id.yoda_merchantTradeNumber_choose_other_type, "", new IEventCallback() {
            @Override
            public void onEvent() {
                Object[] objects = {};
                if (PatchProxy.isSupport(objects, this, changeQuickRedirect, false, "2ba6f322db9cbbdbd7503562e53f701e", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(objects, this, changeQuickRedirect, false, "2ba6f322db9cbbdbd7503562e53f701e");
                    return;
                }
                hideKeyboard();
            }
        });
    }

    @Override
    public int getPageType() {
        return 0;
    }

    @Override
    public int getBizType() {
        return 97;
    }

    @Override
    public void onPageReset() {
    }

    @Override
    public String getPageId() {
        // Returns a fixed page identifier. A patch can replace the value through the dispatch
        // check.
        Object[] objects = {};
        if (PatchProxy.isSupport(objects, this, changeQuickRedirect, false, "22ae78c626d53487cc54144971139ce3", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(objects, this, changeQuickRedirect, false, "22ae78c626d53487cc54144971139ce3");
        }
        return "c_ju1938mx";
    }

    /**
     * Hides the keyboard for the code input. The choose-other-type click in onViewCreated triggers
     * it.
     */
    private void hideKeyboard() {
        Object[] objects = {};
        if (PatchProxy.isSupport(objects, this, changeQuickRedirect, false, "6d88b651e5d43ba3a4bc1ab42700dacb", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objects, this, changeQuickRedirect, false, "6d88b651e5d43ba3a4bc1ab42700dacb");
            return;
        }

        ViewUtil.hideSoftInput(numberInputView);
    }

    /**
     * Looks up every view and configures it once. Most views get listeners here, and the listener
     * on findHowView is set later, in updatePayTypeView, once the pay type is known.
     */
    private void initViews(View root) {
        Object[] objects = {root};
        if (PatchProxy.isSupport(objects, this, changeQuickRedirect, false, "f46abd0c1d3b2f8b42d22c3c14153a45", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objects, this, changeQuickRedirect, false, "f46abd0c1d3b2f8b42d22c3c14153a45");
            return;
        }
        titleView = (ImageTextView) root.findViewById(R.id.yoda_merchantTradeNumber_title);
        refreshViewGroup = root.findViewById(R.id.yoda_merchantTradeNumber_refresh_viewGroup);
        // Tapping the refresh group runs onRefreshClick, which calls fetchPayInfo again.
        // showRemainCount disables this group when no attempts remain.
        refreshViewGroup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Object[] objects = {view};
                if (PatchProxy.isSupport(objects, this, changeQuickRedirect, false, "1c868e9165bbeb857732c19e0ea3fb86", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(objects, this, changeQuickRedirect, false, "1c868e9165bbeb857732c19e0ea3fb86");
                    return;
                }
                onRefreshClick(view);
            }
        });

        refreshTextView = (TextView) root.findViewById(R.id.yoda_merchantTradeNumber_refresh_textView);
        // setPadding takes raw pixels, so this padding does not scale with screen density.
        // setTextSize(float) is in sp.
        refreshTextView.setPadding(10, 10, 10, 10);
        refreshTextView.setTextSize(12);

        // The theme color is applied only for a non-default UI style, so the default style keeps
        // the color set in the layout.
        if (!UIConfigEntrance.get().isDefaultStyle()) {
            refreshTextView.setTextColor(UIConfigEntrance.get().getThemeColor());
        }
        ((ImageView) root.findViewById(R.id.yoda_merchantTradeNumber_refresh_img)).setBackground(new HalfCircleDrawable().setColor(UIConfigEntrance.get().getIconColor()));

        contentViewGroup = root.findViewById(R.id.yoda_merchantTradeNumber_content_viewGroup);
        dateText = (TextView) root.findViewById(R.id.yoda_merchantTradeNumber_date);
        numberText = (TextView) root.findViewById(R.id.yoda_merchantTradeNumber_number);

        findHowView = (BaseTextView) root.findViewById(R.id.yoda_merchantTradeNumber_findHow);
        bindBid(findHowView, "b_x17z9t6v");
        findHowView.setTextColor(UIConfigEntrance.get().getThemeColor());

        numberInputView = (TextInputView) root.findViewById(R.id.yoda_merchantTradeNumber_textInputView);
        // Sizes are converted from dp or sp to pixels, so the cells look the same on any density.
        // With two groups of four digit-only cells, getFullStr later yields the digits that
        // submitPayOrderId sends.
        numberInputView
                .setItemWidth(Utils.dp2px(45.0f)).setItemHeight(Utils.dp2px(38.0f))
                .setBorderWidth(Utils.dp2px(0.5f)).setCornerRadius(Utils.dp2px(1.0f)).setBorderColor(Color.parseColor("#DCDCDC")).setItemBackground(Color.WHITE)
                .setInputTextSize(Utils.sp2px(25.0f))
                .setItemSpacing(Utils.dp2px(15.0f))
                .setGroupCount(2)
                .setDigitsOnly(true)
                .setGroupLength(4)
                .setCompleteCallback(new IEventParamCallback() {
                    // The input view calls this with a Boolean validity flag. Only true leads to a
                    // submit, through onInputValidChanged.
                    @Override
                    public void onEvent(Object o) {
                        Object[] objects = {o};
                        if (PatchProxy.isSupport(objects, this, changeQuickRedirect, false, "465718a5ae5bc427451dc3e13b96e7db", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(objects, this, changeQuickRedirect, false, "465718a5ae5bc427451dc3e13b96e7db");
                            return;
                        }
                        handleInputValidChanged(MerchantTradeNumber.this, (Boolean) o);
                    }
                })
                .setInputCallback(new IEventParamCallback() {
                    // Each input change arrives as a String and is passed to Recorder through
                    // recordInputEvent.
                    @Override
                    public void onEvent(Object o) {
                        Object[] objects = {o};
                        if (PatchProxy.isSupport(objects, this, changeQuickRedirect, false, "4cb9c1243442e6d1a75f50f3fd53fe52", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(objects, this, changeQuickRedirect, false, "4cb9c1243442e6d1a75f50f3fd53fe52");
                            return;
                        }
                        handleInputEvent(MerchantTradeNumber.this, (String) o);
                    }
                });
        findHowTipText = (TextView) root.findViewById(R.id.yoda_merchantTradeNumber_findHow_tip);
    }

    /**
     * Reloads the prompt. The server may return a different trade to identify, with a new date,
     * number and remaining count.
     */
    private void onRefreshClick(View view) {
        Object[] objects = {view};
        if (PatchProxy.isSupport(objects, this, changeQuickRedirect, false, "36d2ea7b5e6096ebf29c399416a14131", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objects, this, changeQuickRedirect, false, "36d2ea7b5e6096ebf29c399416a14131");
            return;
        }
        fetchPayInfo();
    }

    /**
     * Submits only when valid is true. False does nothing, so an incomplete entry never reaches
     * verify. Submitting goes through runDelayed with a delay argument of 66 and does not call
     * submitPayOrderId directly.
     */
    private void onInputValidChanged(Boolean valid) {
        Object[] objects = {valid};
        if (PatchProxy.isSupport(objects, this, changeQuickRedirect, false, "cb675c5d3f5a02eecf417b723aa61823", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objects, this, changeQuickRedirect, false, "cb675c5d3f5a02eecf417b723aa61823");
            return;
        }
        if (valid) {
            runDelayed(new Runnable() {
                @Override
                public void run() {
                    Object[] objects = {};
                    if (PatchProxy.isSupport(objects, this, changeQuickRedirect, false, "f3d3068793016cf2fa21d2ac7dbbc4cb", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(objects, this, changeQuickRedirect, false, "f3d3068793016cf2fa21d2ac7dbbc4cb");
                        return;
                    }
                    submitPayOrderId();
                }
            }, 66);
        }
    }

    /**
     * Passes each input string and the input view to Recorder.record.
     */
    private void recordInputEvent(String input) {
        Object[] objects = {input};
        if (PatchProxy.isSupport(objects, this, changeQuickRedirect, false, "8f27d12d7edc7eb8d47d990ab0b649eb", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objects, this, changeQuickRedirect, false, "8f27d12d7edc7eb8d47d990ab0b649eb");
            return;
        }

        Recorder.record(numberInputView, input);
    }

    /**
     * Shows loading and requests the prompt with null parameters. Every branch of both callbacks
     * calls hideLoading first, so the indicator cannot stay on after a response.
     */
    private void fetchPayInfo() {
        Object[] objects = {};
        if (PatchProxy.isSupport(objects, this, changeQuickRedirect, false, "e011f3345c4c6f3125fe599d20e88db2", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objects, this, changeQuickRedirect, false, "e011f3345c4c6f3125fe599d20e88db2");
            return;
        }
        showLoading();
        requestInfo(null, new IRequestListener<YodaResult>() {
            @Override
            public void onSuccess(String requestCode, @NonNull YodaResult model) {
                Object[] objects = {requestCode, model};
                if (PatchProxy.isSupport(objects, this, changeQuickRedirect, false, "61f5c8cd7ae574c2a715e3a1e7846b2b", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(objects, this, changeQuickRedirect, false, "61f5c8cd7ae574c2a715e3a1e7846b2b");
                    return;
                }
                hideLoading();
                // A non-null prompt means the request carried data to show. The content group is
                // made visible before the fields are filled. The date is set before the number
                // because setPayNumberText calls adjustTextSize, which then copies the number's
                // text size onto the date.
                Prompt prompt = getPrompt(model, Map.class);
                if (prompt != null) {
                    contentViewGroup.setVisibility(View.VISIBLE);
                    updatePayType(MerchantTradeNumber.this, prompt.paytype);
                    updatePayDate(MerchantTradeNumber.this, prompt.paydate);
                    updatePayNumber(MerchantTradeNumber.this, prompt.payno);
                    updateRemainCount(MerchantTradeNumber.this, prompt.remaincount);
                    // Focusing the input after filling the views puts the cursor into the first
                    // digit cell.
                    getNumberInputView(MerchantTradeNumber.this).focusInput();
                } else if (model.status == 0 && model.error != null) {
                    hideContent(MerchantTradeNumber.this);
                    handleError(requestCode, model.error, false);
                } else {
                    if (!isPageClosed()) {
                        Utils.showToast(getActivity(), R.string.yoda_error_net);
                    }
                }
            }

            @Override
            public void onError(String requestCode, @NonNull Error error) {
                Object[] objects = {requestCode, error};
                if (PatchProxy.isSupport(objects, this, changeQuickRedirect, false, "d0b07503410ec0a71339876a023236ef", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(objects, this, changeQuickRedirect, false, "d0b07503410ec0a71339876a023236ef");
                    return;
                }
                hideLoading();
                // hideContent sets the content to GONE and hides the keyboard. The next line then
                // sets INVISIBLE, so the content ends invisible while still keeping its layout
                // space.
                hideContent(MerchantTradeNumber.this);
                contentViewGroup.setVisibility(View.INVISIBLE);
                handleError(requestCode, error, false);
            }
        });
    }

    /**
     * Hides the content group and the soft keyboard together. That way no keyboard is left open
     * for an input that can no longer be seen.
     */
    private void clearPayInfo() {
        Object[] objects = {};
        if (PatchProxy.isSupport(objects, this, changeQuickRedirect, false, "df29ca49c08287684cac62de6ede8f8d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objects, this, changeQuickRedirect, false, "df29ca49c08287684cac62de6ede8f8d");
            return;
        }
        contentViewGroup.setVisibility(View.GONE);
        ViewUtil.hideSoftInput(numberInputView);
    }

    /**
     * Compares payType, ignoring case, with a localized string resource. A match selects the first
     * icon, tip and help page. Any other value selects the WeChat branch, and that includes null,
     * because equalsIgnoreCase(null) returns false.
     */
    private void updatePayTypeView(String payType) {
        Object[] objects = {payType};
        if (PatchProxy.isSupport(objects, this, changeQuickRedirect, false, "2ebb57e44a20d29db69815ead320ae56", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objects, this, changeQuickRedirect, false, "2ebb57e44a20d29db69815ead320ae56");
            return;
        }

        if (Utils.getString(R.string.yoda_complete_merchant_trade_number_use_zhifubao).equalsIgnoreCase(payType)) {
            titleView.setContent(Utils.getString(R.string.yoda_complete_merchant_trade_number_via_order_info), BitmapFactory.decodeResource(getResources(), R.drawable.yoda_icon_alipay), 3, 5);
            // String.format with no arguments still treats the resource text as a format pattern,
            // so a literal percent sign in it would need to be written as %%.
            findHowTipText.setText(String.format(Utils.getString(R.string.yoda_complete_merchant_trade_number_tips1)));
            // The find-how listener is replaced on every call, so after a refresh it always
            // matches the latest pay type.
            findHowView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Object[] objects = {view};
                    if (PatchProxy.isSupport(objects, this, changeQuickRedirect, false, "01029c2a56d78f2381f7de5241036092", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(objects, this, changeQuickRedirect, false, "01029c2a56d78f2381f7de5241036092");
                        return;
                    }
                    onUseAlipayClick(view);
                }
            });
        } else {
            titleView.setContent(Utils.getString(R.string.yoda_complete_merchant_trade_number_use_wechat), BitmapFactory.decodeResource(getResources(), R.drawable.yoda_icon_wechat), 3, 5);
            findHowTipText.setText(Utils.getString(R.string.yoda_complete_merchant_trade_number_tips2));
            findHowView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Object[] objects = {view};
                    if (PatchProxy.isSupport(objects, this, changeQuickRedirect, false, "a649524b844391e65a2d513acd484298", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(objects, this, changeQuickRedirect, false, "a649524b844391e65a2d513acd484298");
                        return;
                    }
                    onUseWechatClick(view);
                }
            });
        }
    }

    /**
     * Opens the Alipay example page only when a fragmentSwitchListener is attached. With none, the
     * click does nothing.
     */
    private void onUseAlipayClick(View view) {
        Object[] objects = {view};
        if (PatchProxy.isSupport(objects, this, changeQuickRedirect, false, "e9ab34d42ecb4f1fe8f0d109e16a0eee", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objects, this, changeQuickRedirect, false, "e9ab34d42ecb4f1fe8f0d109e16a0eee");
            return;
        }
        if (fragmentSwitchListener != null) {
            Bundle bundle = new Bundle();
            // The URL is the plugin base URL plus a fixed path and query selecting the alipay
            // order type. It is passed under the key wenview_url, as the key is spelled.
            bundle.putString("wenview_url", YodaPlugins.getInstance().getBaseUrl() + "v2/app/orderIdExa?requestCode=j32f-42&payordertype=alipay&appType=4");
            fragmentSwitchListener.openFragment(requestCode, 2147483644, bundle);
        }
    }

    /**
     * Same as onUseAlipayClick, except that the query selects the wechat order type.
     */
    private void onUseWechatClick(View view) {
        Object[] objects = {view};
        if (PatchProxy.isSupport(objects, this, changeQuickRedirect, false, "cc6cc8293cb21332e9b884d33497aeb4", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objects, this, changeQuickRedirect, false, "cc6cc8293cb21332e9b884d33497aeb4");
            return;
        }
        if (fragmentSwitchListener != null) {
            Bundle bundle = new Bundle();
            bundle.putString("wenview_url", YodaPlugins.getInstance().getBaseUrl() + "v2/app/orderIdExa?requestCode=j32f-42&payordertype=wechat&appType=4");
            fragmentSwitchListener.openFragment(requestCode, 2147483644, bundle);
        }
    }

    /**
     * Puts the date into the localized pay-time format string. A null date becomes an empty
     * string, so the text still shows the label without the word "null".
     */
    private void setPayDateText(String dateString) {
        Object[] objects = {dateString};
        if (PatchProxy.isSupport(objects, this, changeQuickRedirect, false, "af778d7351299369bbae188322091086", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objects, this, changeQuickRedirect, false, "af778d7351299369bbae188322091086");
            return;
        }

        String language = Utils.getString(R.string.yoda_complete_merchant_trade_number_pay_time);
        dateText.setText(String.format(language, dateString == null ? "" : dateString));
    }

    /**
     * Formats the order number into its localized label, with null treated as empty as for the
     * date. It then calls adjustTextSize so that a long number still fits on one line.
     */
    private void setPayNumberText(String orderNo) {
        Object[] objects = {orderNo};
        if (PatchProxy.isSupport(objects, this, changeQuickRedirect, false, "fff9032e730a9a52bab803a798bc6481", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objects, this, changeQuickRedirect, false, "fff9032e730a9a52bab803a798bc6481");
            return;
        }

        String language = Utils.getString(R.string.yoda_complete_merchant_trade_number_merchant_number);
        numberText.setText(String.format(language, orderNo == null ? "" : orderNo));
        adjustTextSize();
    }

    /**
     * Shrinks the number text until it is no wider than the screen width minus 34dp. For example,
     * on a 1080px-wide screen at density 3 that margin is 102px, so the limit is 978px.
     */
    private void adjustTextSize() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "4477ffdc4a2ce681f51a2ff008f892fd", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "4477ffdc4a2ce681f51a2ff008f892fd");
            return;
        }
        WindowManager wm = getActivity().getWindowManager();
        DisplayMetrics metrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(metrics);
        float maxWidth = metrics.widthPixels - Utils.dp2pxRound(34.0f);
        // shrink the number text until it fits the screen width, then use the same size for the date
        while (numberText.getPaint().measureText(numberText.getText().toString()) > maxWidth) {
            // Each pass lowers the paint size by one pixel and measures again. A very long number
            // therefore takes one iteration for each pixel of reduction.
            numberText.getPaint().setTextSize(numberText.getPaint().getTextSize() - 1);
        }
        // The date takes the final number size, so both lines match even when the number was not
        // shrunk.
        dateText.getPaint().setTextSize(numberText.getPaint().getTextSize());
    }

    /**
     * For example, a count of 5 shows the plain another-group text. A count of 2 shows the
     * left-group text formatted with 2. A count of 0 or less hides the refresh group and disables
     * it, while keeping its layout space.
     */
    private void showRemainCount(int remainCount) {
        Object[] objects = {remainCount};
        if (PatchProxy.isSupport(objects, this, changeQuickRedirect, false, "f3fc2790a727d3b6fd7153ec312d8b39", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objects, this, changeQuickRedirect, false, "f3fc2790a727d3b6fd7153ec312d8b39");
            return;
        }

        if (remainCount >= 3) {
            refreshTextView.setText(Utils.getString(R.string.yoda_complete_merchant_trade_number_another_group));
            refreshViewGroup.setVisibility(View.VISIBLE);
            refreshViewGroup.setEnabled(true);
        } else if (remainCount > 0) {
            refreshTextView.setText(String.format(Utils.getString(R.string.yoda_complete_merchant_trade_number_left_group), remainCount));
            refreshViewGroup.setVisibility(View.VISIBLE);
            refreshViewGroup.setEnabled(true);
        } else { // remainCount <= 0
            refreshViewGroup.setVisibility(View.INVISIBLE);
            refreshViewGroup.setEnabled(false);
        }
    }

    /**
     * Sends the full digit string as payOrderId to verify. Each listener callback hides the
     * loading indicator before doing anything else. Navigation and responses are passed to
     * fragmentSwitchListener only when it is non-null, and a cancel does nothing beyond hiding the
     * indicator.
     */
    private void submitPayOrderId() {
        Object[] objects = {};
        if (PatchProxy.isSupport(objects, this, changeQuickRedirect, false, "86e46f04f4c74c73df3ec999f4ed09aa", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objects, this, changeQuickRedirect, false, "86e46f04f4c74c73df3ec999f4ed09aa");
            return;
        }
        showLoading();
        HashMap<String, String> params = new HashMap<>();
        params.put("payOrderId", numberInputView.getFullStr());
        verify(params, new IFragmentSwitchListener() {
            @Override
            public void switchFragment(String requestCode, int nextTag, Bundle bundle) {
                Object[] objects1 = {requestCode, Integer.valueOf(nextTag), bundle};
                if (PatchProxy.isSupport(objects1, this, changeQuickRedirect, false, "b36b2ab6bb85300aca61167841326403", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(objects1, this, changeQuickRedirect, false, "b36b2ab6bb85300aca61167841326403");
                    return;
                }
                hideLoading();
                if (fragmentSwitchListener != null) fragmentSwitchListener.switchFragment(requestCode, nextTag, bundle);
            }

            @Override
            public void openFragment(String requestCode, int nextTag, Bundle bundle) {
                Object[] objects1 = {requestCode, Integer.valueOf(nextTag), bundle};
                if (PatchProxy.isSupport(objects1, this, changeQuickRedirect, false, "96876818d38c6d0ac47bb10f42a9416e", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(objects1, this, changeQuickRedirect, false, "96876818d38c6d0ac47bb10f42a9416e");
                    return;
                }
                hideLoading();
                if (fragmentSwitchListener != null) fragmentSwitchListener.openFragment(requestCode, nextTag, bundle);
            }

            @Override
            public void onYodaResponse(String requestCode, String result) {
                Object[] objects1 = {requestCode, result};
                if (PatchProxy.isSupport(objects1, this, changeQuickRedirect, false, "bbae078c4284f647de98d5632a7a5857", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(objects1, this, changeQuickRedirect, false, "bbae078c4284f647de98d5632a7a5857");
                    return;
                }
                hideLoading();
                if (fragmentSwitchListener != null) fragmentSwitchListener.onYodaResponse(requestCode, result);
            }

            @Override
            public void onCancel(String requestCode) {
                Object[] objects1 = {requestCode};
                if (PatchProxy.isSupport(objects1, this, changeQuickRedirect, false, "b86ff76812b0dfd31a4c6e195376ffb1", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(objects1, this, changeQuickRedirect, false, "b86ff76812b0dfd31a4c6e195376ffb1");
                    return;
                }
                hideLoading();
            }

            @Override
            public void onError(String requestCode, Error error) {
                Object[] objects1 = {requestCode, error};
                if (PatchProxy.isSupport(objects1, this, changeQuickRedirect, false, "545e63a0c753e29b63d2f00dda5db8b1", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(objects1, this, changeQuickRedirect, false, "545e63a0c753e29b63d2f00dda5db8b1");
                    return;
                }
                hideLoading();
                // This one error code does not go to handleError. Instead the prompt is fetched
                // again, which replaces the trade shown on screen.
                if (error != null && error.code == 121072) {
                    requestPayInfo(MerchantTradeNumber.this);
                } else {
                    // handleError is called with true here. When it returns false, the input is
                    // cleared so that the user can type a fresh number.
                    if (!handleError(requestCode, error, true)) {
                        getNumberInputView(MerchantTradeNumber.this).clearInput();
                    }
                }
            }
        });
    }

    /**
     * The static helpers below give the anonymous callbacks access to private state and methods.
     * Each one only forwards to the named instance member.
     */
    public static TextInputView getNumberInputView(MerchantTradeNumber merchantTradeNumber) {
        return merchantTradeNumber.numberInputView;
    }

    public static void hideContent(MerchantTradeNumber merchantTradeNumber) {
        merchantTradeNumber.clearPayInfo();
    }

    public static void runSubmitPayOrderId(MerchantTradeNumber merchantTradeNumber) {
        merchantTradeNumber.submitPayOrderId();
    }

    public static void onChooseOtherType(MerchantTradeNumber merchantTradeNumber) {
        merchantTradeNumber.hideKeyboard();
    }

    public static void updatePayType(MerchantTradeNumber merchantTradeNumber, String paytype) {
        merchantTradeNumber.updatePayTypeView(paytype);
    }

    public static View getContentViewGroup(MerchantTradeNumber merchantTradeNumber) {
        return merchantTradeNumber.contentViewGroup;
    }

    public static void updatePayDate(MerchantTradeNumber merchantTradeNumber, String paydate) {
        merchantTradeNumber.setPayDateText(paydate);
    }

    public static void updatePayNumber(MerchantTradeNumber merchantTradeNumber, String payno) {
        merchantTradeNumber.setPayNumberText(payno);
    }

    public static void updateRemainCount(MerchantTradeNumber merchantTradeNumber, int remaincount) {
        merchantTradeNumber.showRemainCount(remaincount);
    }

    public static void handleUseWechatClick(MerchantTradeNumber merchantTradeNumber, View view) {
        merchantTradeNumber.onUseWechatClick(view);
    }

    public static void handleUseAlipayClick(MerchantTradeNumber merchantTradeNumber, View view) {
        merchantTradeNumber.onUseAlipayClick(view);
    }

    public static void requestPayInfo(MerchantTradeNumber merchantTradeNumber) {
        merchantTradeNumber.fetchPayInfo();
    }

    /**
     * Receives the Boolean passed by the input view's complete callback. A null value would fail
     * when onInputValidChanged unboxes it in its if test.
     */
    public static void handleInputValidChanged(MerchantTradeNumber merchantTradeNumber, Boolean valid) {
        merchantTradeNumber.onInputValidChanged(valid);
    }

    public static void handleRefreshClick(MerchantTradeNumber merchantTradeNumber, View view) {
        merchantTradeNumber.onRefreshClick(view);
    }

    /**
     * Forwards each typed input string to recordInputEvent.
     */
    public static void handleInputEvent(MerchantTradeNumber merchantTradeNumber, String param) {
        merchantTradeNumber.recordInputEvent(param);
    }
}
