/*
 * Fragment shown after a customer submission. It sets the activity title to the success text and
 * tints its single next button with the theme color. On click, it asks the host activity to move
 * on through OnCustomerStepCallBack, which is captured in onAttach. A page-view event carrying the
 * customer type and ID is sent on every start, and back press finishes the whole host activity.
 */
package com.meituan.epassport.manage.customer;

import android.content.Context;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.meituan.epassport.base.BaseFragment;
import com.meituan.epassport.base.theme.BizThemeManager;
import com.meituan.epassport.base.track.StatUtil;
import com.meituan.epassport.manage.R;
import com.meituan.epassport.manage.customer.viewModel.CustomerViewModelManager;

import java.util.HashMap;
import java.util.Map;

public class CheckingFragment extends BaseFragment implements IBackPressed {

    public TextView nextButton;


    public OnCustomerStepCallBack stepCallBack;

    @Override
    @Nullable
    public View onCreateView(@NonNull final LayoutInflater inflater,
                             @Nullable final ViewGroup container, @Nullable final Bundle savedInstanceState) {
        return inflater.inflate(R.layout.customer_checking_layout, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        getActivity().setTitle("提交成功");
        setupNextButton(view);
        setupClickListener();
    }

    @Override
    public void onStart() {
        super.onStart();
        // The payload nests the customer ID under the "custom" key while the type sits at the top
        // level; it is rebuilt and sent each time the fragment starts, including returns from the
        // background.
        Map<String, Object> valTag = new HashMap<>();
        Map<String, Object> custom = new HashMap<>();
        custom.put("customer_ID", CustomerViewModelManager.getCustomerId(getActivity()));
        valTag.put("type", CustomerViewModelManager.getCustomerType(getActivity()));
        valTag.put("custom", custom);
        StatUtil.trackPageStart("42163125", "c_merchant_51ow0umu", valTag);

    }

    @Override
    public void onAttach(final Context context) {
        super.onAttach(context);

        // Throws ClassCastException if the host activity does not implement
        // OnCustomerStepCallBack.
        stepCallBack = (OnCustomerStepCallBack) context;
    }

    private void setupNextButton(View view) {
        nextButton = (TextView) view.findViewById(R.id.next_btn);
        // SRC_IN keeps the drawable's shape and alpha and replaces its color with the theme color.
        nextButton.getBackground().setColorFilter(BizThemeManager.INSTANCE.getThemeColor(), PorterDuff.Mode.SRC_IN);
    }


    private void setupClickListener() {
        nextButton.setOnClickListener(v -> onNextClicked(v));
    }

    private void onNextClicked(View v) {
        if (stepCallBack != null) {
            stepCallBack.onNextStep();
        }
    }

    @Override
    public boolean onBackPressed() {
        getActivity().finish();
        // Back never returns to an earlier fragment from here; the whole host activity is closed.
        return true;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Showing a hidden fragment does not rerun onViewCreated, so the title that another step
        // may have set is restored here.
        if (!hidden) {
            getActivity().setTitle("提交成功");
        }
    }
}
