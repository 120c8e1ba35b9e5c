/*
 * Base fragment for the discount pages. onBackPressed and isFeatureEnabled default to false, and
 * the progress calls are forwarded to the host activity.
 */
package com.sankuai.conch.discount.base;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.meituan.android.paybase.fragment.BaseFragment;

public class ConchDiscountBaseFragment extends BaseFragment {
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /** Whether the fragment took the back key; the screen handles it otherwise. */
    public boolean onBackPressed() {
        return false;
    }

    public boolean isFeatureEnabled() {
        return false;
    }


    public void showChryProgress2(){
        // The isAdded check makes sure getActivity has a host to return, and the cast needs that
        // host to be a ConchDiscountBaseActivity, or it throws ClassCastException.
        if(isAdded()){
            ((ConchDiscountBaseActivity)getActivity()).showChryProgress();
        }
    }
    public void hideProgress2(){
        if(isAdded()){
            ((ConchDiscountBaseActivity)getActivity()).hideProgress();
        }
    }

}
