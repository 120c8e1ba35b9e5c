/*
 * Turns a pay step fragment into the callback of its own submit. submit hands the form values and
 * the extra data kept at construction to PayActivity.payOrder with the pay-order tag and this
 * object as callback. Each callback then reaches the fragment's current activity: start and final
 * show and hide progress on a PayBaseActivity, a BankInfo answer goes to a PayCallbacks activity
 * with the same extra data, and an exception goes to PayExceptionUtils while the fragment is still
 * added.
 */
package com.meituan.android.pay.fragment;

import android.support.v4.app.Fragment;

import com.meituan.android.pay.activity.PayActivity;
import com.meituan.android.pay.model.bean.BankInfo;
import com.meituan.android.pay.utils.PayCallbacks;
import com.meituan.android.pay.utils.PayExceptionUtils;
import com.meituan.android.paybase.common.activity.PayBaseActivity;
import com.meituan.android.paybase.retrofit.IRequestCallback;

import java.util.HashMap;

/**
 * A step of the pay flow on the pay screen: its submit goes to the pay server and the answer
 * back to the pay screen, a failure through the pay flow's error handling.
 */
final class PayStepRequests implements IRequestCallback {
    /**
     * Looked up on every callback, so a detached step gives a null activity, every instanceof
     * check fails and the callback does nothing.
     */
    private final Fragment step;
    /**
     * Sent with each submit and handed back with the loaded BankInfo, so the activity gets the map
     * the step started with.
     */
    private final HashMap<String, String> extraData;

    PayStepRequests(Fragment step, HashMap<String, String> extraData) {
        this.step = step;
        this.extraData = extraData;
    }

    void submit(String url, HashMap<String, String> data) {
        PayActivity.payOrder(url, data, extraData, PayActivity.REQ_TAG_PAY_ORDER, this);
    }

    @Override
    public void onRequestSucc(int tag, Object result) {
        if (step.getActivity() instanceof PayCallbacks && result instanceof BankInfo) {
            ((PayCallbacks) step.getActivity()).onDataLoaded((BankInfo) result, extraData);
        }
    }

    @Override
    public void onRequestException(int tag, Exception e) {
        // Without this check the error handling would run with the null activity of a fragment
        // that has already left.
        if (step.isAdded()) {
            PayExceptionUtils.handleException(step.getActivity(), e, PayActivity.PAY_FAILED);
        }
    }

    @Override
    public void onRequestFinal(int tag) {
        if (step.getActivity() instanceof PayBaseActivity) {
            ((PayBaseActivity) step.getActivity()).hideProgress();
        }
    }

    @Override
    public void onRequestStart(int tag) {
        if (step.getActivity() instanceof PayBaseActivity) {
            ((PayBaseActivity) step.getActivity()).showProgress(false);
        }
    }
}
