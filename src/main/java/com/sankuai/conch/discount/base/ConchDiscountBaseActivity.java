/*
 * Base activity for discount screens that logs a page event on resume, manages a single progress
 * dialog and decides whether a risk error should close the screen. Subclasses opt into logging
 * through isNeedMpt and supply the logged name and properties; each showPayProgress or
 * showChryProgress call is meant to be matched by hideProgress.
 */
package com.sankuai.conch.discount.base;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.meituan.android.paybase.activity.BaseActivity;
import com.sankuai.conch.discount.R;
import com.sankuai.conch.discount.common.analyse.AnalyseUtils;
import com.sankuai.conch.discount.common.view.progressdialog.ConchDiscountProgressDialog;

import java.util.HashMap;

public class ConchDiscountBaseActivity extends BaseActivity{
    public ConchDiscountProgressDialog mProgressDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();

        // The default isNeedMpt returns false, so nothing is logged unless a subclass overrides
        // it.
        if(isNeedMpt()){
            AnalyseUtils.logMapEvent(getPageName(),getPageProperties());
        }
    }

    public boolean isNeedMpt(){
        return false;
    }

    public void showPayProgress() {
        showProgress(ConchDiscountProgressDialog.ProcessType.HELLO_PAY);
    }

    public void showChryProgress() {
        showProgress(ConchDiscountProgressDialog.ProcessType.CHRY);
    }

    private void showProgress(ConchDiscountProgressDialog.ProcessType type) {
        // This avoids showing a dialog on a window that is closing.
        if(isFinishing() || isDestroyed)
            return;

        // While a dialog is visible, further calls keep it and its original type.
        if(mProgressDialog == null || !mProgressDialog.isShowing()){
            mProgressDialog = new ConchDiscountProgressDialog(this, type);
            mProgressDialog.show();
        }
    }

    public void hideProgress(){
        if(isDestroyed){
            return;
        }
        if(mProgressDialog!=null&&mProgressDialog.isShowing()){
            mProgressDialog.dismiss();
            // Clearing the reference lets the next show call build a new dialog.
            mProgressDialog = null;
        }
    }

    public String getPageName(){
        return this.getClass().getSimpleName();
    }

    public HashMap<String,Object> getPageProperties(){
        return new HashMap<>();
    }

    public boolean shouldFinishWhenGotRiskError(AppCompatActivity activity){
        // Because isTransparent returns false, this always returns false.
        return hasNoFragment(activity) && isTransparent();
    }

    private boolean hasNoFragment(AppCompatActivity activity){
        // This is true when R.id.content holds no fragment, or that fragment's view is null or
        // INVISIBLE; a GONE view counts as visible.
        return (activity.getSupportFragmentManager().findFragmentById(R.id.content)==null)
                || isCurrentViewInvisible(activity.getSupportFragmentManager().findFragmentById(R.id.content).getView());
    }

    private boolean isCurrentViewInvisible(View view){
        return view == null || view.getVisibility() == View.INVISIBLE;
    }

    private boolean isTransparent(){
        return false;
    }
}
