/*
 * Shows a no-password payment confirmation screen for a BankInfo passed in through the fragment
 * arguments, and sends the user's choice to the server. newInstance stores the BankInfo in a
 * Bundle, onCreate reads it back into bankInfo, and onViewCreated fills the title, tip, confirm
 * button and checkbox from its NoPasswordPay data. Pressing confirm sends a request tagged with id
 * -1. Its callbacks show progress and disable the button while it runs, and they complete the
 * payment through PayActivity when the server reports it as paid. Cancel and back both log an
 * event, and cancel also closes the activity with RESULT_CANCELED.
 */
package com.meituan.android.pay.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.meituan.android.pay.R;
import com.meituan.android.pay.activity.PayActivity;
import com.meituan.android.pay.model.bean.BankInfo;
import com.meituan.android.pay.model.bean.NoPasswordPay;
import com.meituan.android.pay.retrofit.PayRequestService;
import com.meituan.android.pay.retrofit.PayRequestUtils;
import com.meituan.android.pay.utils.PayExceptionUtils;
import com.meituan.android.paybase.common.analyse.AnalyseUtils;
import com.meituan.android.paybase.common.fragment.PayBaseFragment;
import com.meituan.android.paybase.retrofit.IRequestCallback;
import com.meituan.android.paycommon.lib.config.MTPayConfig;
import com.meituan.android.paycommon.lib.config.MTPayProvider;
import com.meituan.android.paycommon.lib.retrofit.PayRetrofit;
import com.meituan.android.paycommon.lib.utils.ViewUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.Serializable;
import java.util.Map;

/**
 * Use the {@link NoPasswordPayFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class NoPasswordPayFragment extends PayBaseFragment implements View.OnClickListener, IRequestCallback {

    /**
     * Static hook that every method's PatchProxy guard passes to isSupport and accessDispatch,
     * along with that method's arguments.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Bundle key under which newInstance stores the BankInfo and onCreate reads it back.
     */
    public static final String INFO = "info";
    /**
     * Set in onCreate from the arguments. onViewCreated dereferences it without a null check, so
     * the fragment has to be built by newInstance with a non-null BankInfo.
     */
    public BankInfo bankInfo;
    /**
     * Its checked state is sent as "1" or "0" in the confirm request.
     */
    public CheckBox ignoreCheckBox;
    /**
     * Disabled in onRequestStart and re-enabled in onRequestFinal, so a second tap cannot start
     * another request while one is in flight.
     */
    public Button confirmButton;

    /**
     * The framework recreates fragments through this no-argument constructor, which is why the
     * BankInfo travels in the arguments Bundle rather than as a constructor parameter.
     */
    public NoPasswordPayFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param info bankinfo
     * @return A new instance of fragment NoPasswordPayFragment.
     */
    public static NoPasswordPayFragment newInstance(BankInfo info) {
        // When the guard reports that the method has a replacement, the replacement's result is
        // returned and the body below never runs. Every method in this class opens with the same
        // check.
        if (PatchProxy.isSupport(new Object[]{info}, null, changeQuickRedirect, true, "dd7f6f9c32f39316cf1ea132691c0f80", 4611686018427387904L)) {
            return (NoPasswordPayFragment) PatchProxy.accessDispatch(new Object[]{info}, null, changeQuickRedirect, true, "dd7f6f9c32f39316cf1ea132691c0f80");
        }
        NoPasswordPayFragment fragment = new NoPasswordPayFragment();
        Bundle args = new Bundle();
        args.putSerializable(INFO, info);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "992923b7a5f03328333d9e6dbb81a1e8", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "992923b7a5f03328333d9e6dbb81a1e8");
            return;
        }
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            Serializable serializable = getArguments().getSerializable(INFO);
            // A missing key leaves bankInfo unchanged, which is null on a fresh instance.
            if (serializable != null) {
                bankInfo = (BankInfo) serializable;
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        if (PatchProxy.isSupport(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, "f6ab7fd84fea77bc7c39fb4d481bb5a6", 4611686018427387904L)) {
            return (View) PatchProxy.accessDispatch(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, "f6ab7fd84fea77bc7c39fb4d481bb5a6");
        }
        return inflater.inflate(R.layout.mpay__fragment_no_password_pay, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{view, savedInstanceState}, this, changeQuickRedirect, false, "a712871c3b04783141bebd78c62880d0", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{view, savedInstanceState}, this, changeQuickRedirect, false, "a712871c3b04783141bebd78c62880d0");
            return;
        }
        super.onViewCreated(view, savedInstanceState);
        NoPasswordPay noPasswordPay = bankInfo.getNoPasswordPay();
        // Without NoPasswordPay data, the labels, confirm button and checkbox stay as inflated and
        // confirm gets no click listener; only cancel is wired below.
        if (noPasswordPay != null) {
            ((TextView) view.findViewById(R.id.title)).setText(noPasswordPay.getTitle());
            ((TextView) view.findViewById(R.id.description)).setText(noPasswordPay.getTip());

            confirmButton = (Button) view.findViewById(R.id.confirm);
            confirmButton.setText(noPasswordPay.getConfirmText());
            confirmButton.setTag(bankInfo.getSubmitUrl());
            confirmButton.setOnClickListener(this);
            ViewUtils.applyButtonStyle(getActivity(), confirmButton);

            ignoreCheckBox = (CheckBox) view.findViewById(R.id.ckb_ignore);
            ignoreCheckBox.setText(noPasswordPay.getCheckboxText());
            // The checkbox drawable is swapped only when the lookup yields a non-negative id;
            // otherwise the layout's default drawable stays.
            int cboxRes = ViewUtils.getResourceId(MTPayProvider.ResourceId.CASHIER__CBOX_CREDIT);
            if (cboxRes >= 0) {
                ignoreCheckBox.setButtonDrawable(cboxRes);
            }
        }
        view.findViewById(R.id.cancel).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, "d91c0391cf223de7dff9b2c436bcbfa9", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, "d91c0391cf223de7dff9b2c436bcbfa9");
            return;
        }
        int id = v.getId();
        if (id == R.id.confirm) {
            // The request is created with id -1, the same id the callbacks test for. The checkbox
            // state maps to "1" when checked and "0" otherwise, and the submit URL is read from
            // bankInfo.
            PayRetrofit.getInstance().create(PayRequestService.class, this, -1).startNoPassPayRequest(bankInfo.getSubmitUrl(), "1", ignoreCheckBox.isChecked() ? "1" : "0", PayRequestUtils.getRequestExtra(), PayRequestUtils.extraInfo, MTPayConfig.getInstance().getExtraConfig());
            AnalyseUtils.logEvent("b_yve2eup9", (Map) null);
        } else if (id == R.id.cancel) {
            cancelAndFinish();
            AnalyseUtils.logEvent("b_i1mn3fib", (Map) null);
        }
    }

    private void cancelAndFinish() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "91c6edce3681e8d21f06d17d123b6025", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "91c6edce3681e8d21f06d17d123b6025");
            return;
        }
        // The result is set before finish so the calling activity receives RESULT_CANCELED when
        // this one closes.
        getActivity().setResult(Activity.RESULT_CANCELED);
        getActivity().finish();
    }

    @Override
    public void onRequestSucc(int requestId, Object result) {
        if (PatchProxy.isSupport(new Object[]{new Integer(requestId), result}, this, changeQuickRedirect, false, "565932a132bcf41ee76042d43abb137d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(requestId), result}, this, changeQuickRedirect, false, "565932a132bcf41ee76042d43abb137d");
            return;
        }
        // Only the confirm request (id -1) is handled. The result is cast to BankInfo, and when
        // isPayed is false nothing further happens here, so the screen stays open.
        if (requestId == -1) {
            AnalyseUtils.logEvent("b_dz8jlcyo", (Map) null);
            BankInfo bankInfo = (BankInfo) result;
            if (bankInfo.isPayed()) {
                PayActivity.payOK(getActivity());
            }
        }
    }

    @Override
    public void onRequestException(int requestId, Exception exception) {
        if (PatchProxy.isSupport(new Object[]{new Integer(requestId), exception}, this, changeQuickRedirect, false, "25b9e34950324a875a8e6d3e4197880b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(requestId), exception}, this, changeQuickRedirect, false, "25b9e34950324a875a8e6d3e4197880b");
            return;
        }
        // Errors from any request are passed to the shared handler together with the hosting
        // activity.
        PayExceptionUtils.handleException(getActivity(), exception, 3);
    }

    @Override
    public void onRequestFinal(int requestId) {
        if (PatchProxy.isSupport(new Object[]{new Integer(requestId)}, this, changeQuickRedirect, false, "a365c4ba6cc2b74b2525e0241a6eb7de", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(requestId)}, this, changeQuickRedirect, false, "a365c4ba6cc2b74b2525e0241a6eb7de");
            return;
        }
        // Undoes the progress indicator and the button lock that onRequestStart set.
        hideProgress();
        confirmButton.setEnabled(true);
    }

    @Override
    public void onRequestStart(int requestId) {
        if (PatchProxy.isSupport(new Object[]{new Integer(requestId)}, this, changeQuickRedirect, false, "0f56a4e42ae3c721c17f5aa82dd4586c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(requestId)}, this, changeQuickRedirect, false, "0f56a4e42ae3c721c17f5aa82dd4586c");
            return;
        }
        showProgress();
        confirmButton.setEnabled(false);
        // The scene event is logged only for the confirm request's id.
        if (requestId == -1) {
            AnalyseUtils.logEvent("b_kx2q9bxa", new AnalyseUtils.MapBuilder().put("scene", getString(R.string.mpay__request_scene_no_password)).build());
        }
    }

    @Override
    public boolean onBackPressed() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "e2f12650ecb2ad9df6d86916748ad63d", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "e2f12650ecb2ad9df6d86916748ad63d")).booleanValue();
        }
        // Logs the same event as the cancel button, then leaves the outcome to the base class.
        AnalyseUtils.logEvent("b_i1mn3fib", (Map) null);
        return super.onBackPressed();
    }
}
