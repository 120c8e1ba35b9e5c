/*
 * Base activity for face-pay screens that owns one progress dialog and decides whether a risk
 * error should close the screen. showPayProgress and showChryProgress both go through
 * showProgress. It builds a FacePayProgressDialog of the given type only while the activity is
 * alive and no dialog is already showing. hideProgress dismisses that dialog and clears
 * mProgressDialog, so the field holds at most one dialog. shouldFinishWhenGotRiskError combines a
 * visibility check on the fragment in R.id.content with isTransparent. Most methods first ask
 * PatchProxy whether changeQuickRedirect supplies a replacement; if it does, the dispatched call
 * runs and the body is skipped.
 */
package com.sankuai.facepay.activity.base;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.meituan.android.paybase.common.activity.PayBaseActivity;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.facepay.R;
import com.sankuai.facepay.view.FacePayProgressDialog;

/**
 * des:所有刷脸支付相关的activity都必须要继承此基类。
 */
public class FacePayBaseActivity extends PayBaseActivity {
    /**
     * Static, so it is shared by every instance. When PatchProxy.isSupport accepts a method's key
     * against it, PatchProxy.accessDispatch runs in place of that method's body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * The single dialog this activity shows. It is null before the first showProgress and again
     * after hideProgress has dismissed it.
     */
    public FacePayProgressDialog mProgressDialog;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState},this,changeQuickRedirect,false,"0e396251bc15cd0bdfdd8453fe50e71f",4611686018427387904L)){
            PatchProxy.accessDispatch(new Object[]{savedInstanceState},this,changeQuickRedirect,false,"0e396251bc15cd0bdfdd8453fe50e71f");
            return;
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        if (PatchProxy.isSupport(new Object[]{},this,changeQuickRedirect,false,"1e082dc56d85edba329b4f2fce4f7b63",4611686018427387904L)){
            PatchProxy.accessDispatch(new Object[]{},this,changeQuickRedirect,false,"1e082dc56d85edba329b4f2fce4f7b63");
            return;
        }
        super.onResume();
    }

    /**
     * 显示"你好支付"进度框
     */
    public void showPayProgress() {
        if (PatchProxy.isSupport(new Object[]{},this,changeQuickRedirect,false,"1524449c3cbf8395eae0f54c91a796c3",4611686018427387904L)){
            PatchProxy.accessDispatch(new Object[]{},this,changeQuickRedirect,false,"1524449c3cbf8395eae0f54c91a796c3");
            return;
        }
        showProgress(FacePayProgressDialog.ProcessType.HELLO_PAY);
    }

    /**
     * 显示Chry进度框
     */
    public void showChryProgress() {
        if (PatchProxy.isSupport(new Object[]{},this,changeQuickRedirect,false,"3dfcbcc97680bdd083a1501a0e46e7cc",4611686018427387904L)){
            PatchProxy.accessDispatch(new Object[]{},this,changeQuickRedirect,false,"3dfcbcc97680bdd083a1501a0e46e7cc");
            return;
        }
        showProgress(FacePayProgressDialog.ProcessType.CHRY);
    }

    private void showProgress(FacePayProgressDialog.ProcessType processType) {
        if (PatchProxy.isSupport(new Object[]{processType},this,changeQuickRedirect,false,"b5883701c5f7181e099c619a676fb417",4611686018427387904L)){
            PatchProxy.accessDispatch(new Object[]{processType},this,changeQuickRedirect,false,"b5883701c5f7181e099c619a676fb417");
            return;
        }
        // No dialog is created once the activity is finishing or the inherited isDestroyed flag is
        // set, because its window could no longer be attached.
        if (!isFinishing() && !isDestroyed) {
            // A dialog already on screen is kept even if its type differs. For example, calling
            // showPayProgress and then showChryProgress while the first is visible leaves the
            // HELLO_PAY dialog showing. A dialog that was dismissed elsewhere is replaced by a new
            // one.
            if (mProgressDialog == null || !mProgressDialog.isShowing()) {
                mProgressDialog = new FacePayProgressDialog(this, processType);
                mProgressDialog.show();
            }
        }
    }

    @Override
    public void hideProgress() {
        if (PatchProxy.isSupport(new Object[]{},this,changeQuickRedirect,false,"81dd7ecd4ce570a9cbd4f9268b3cd732",4611686018427387904L)){
            PatchProxy.accessDispatch(new Object[]{},this,changeQuickRedirect,false,"81dd7ecd4ce570a9cbd4f9268b3cd732");
            return;
        }
        // Nothing happens while finishing, after destruction, or when no dialog is showing. In
        // those cases mProgressDialog keeps whatever reference it held.
        if (!isFinishing() && !isDestroyed && (mProgressDialog != null && mProgressDialog.isShowing())) {
            mProgressDialog.dismiss();
            // Cleared so that the next showProgress builds a fresh dialog.
            mProgressDialog = null;
        }
    }

    //拿到风控错误码时，若没有可见的fragment且activity是透明的，则应直接finish
    public boolean shouldFinishWhenGotRiskError(AppCompatActivity activity) {
        if (PatchProxy.isSupport(new Object[]{activity},this,changeQuickRedirect,false,"364050554bb5d7477e5b9f6febe81b90",4611686018427387904L)){
            return (boolean) PatchProxy.accessDispatch(new Object[]{activity},this,changeQuickRedirect,false,"364050554bb5d7477e5b9f6febe81b90");
        }
        // hasNoFragment runs first. Because isTransparent returns false in this class, the result
        // is false unless a subclass overrides isTransparent.
        return hasNoFragment(activity) && isTransparent();
    }

    private boolean hasNoFragment(AppCompatActivity activity) {
        if (PatchProxy.isSupport(new Object[]{activity},this,changeQuickRedirect,false,"337e9600275fbe7ed40a19640fb088b4",4611686018427387904L)){
            return (boolean) PatchProxy.accessDispatch(new Object[]{activity},this,changeQuickRedirect,false,"337e9600275fbe7ed40a19640fb088b4");
        }
        // True when R.id.content holds no fragment, or when that fragment's view is null or
        // INVISIBLE. A view that is GONE counts as visible, so it gives false. The lookup runs
        // twice: once for the null test and once to fetch the view.
        return activity.getSupportFragmentManager().findFragmentById(R.id.content) == null ||
                isCurrentViewInvisible(activity.getSupportFragmentManager().findFragmentById(R.id.content).getView());
    }

    private boolean isCurrentViewInvisible(View view) {
        if (PatchProxy.isSupport(new Object[]{view},this,changeQuickRedirect,false,"59158ac53fbda74a4df6fb651ae2aa9a",4611686018427387904L)){
            return (boolean) PatchProxy.accessDispatch(new Object[]{view},this,changeQuickRedirect,false,"59158ac53fbda74a4df6fb651ae2aa9a");
        }
        return view == null || view.getVisibility() == View.INVISIBLE;
    }

    /**
     * Defaults to false for face-pay activities. A subclass must return true before
     * shouldFinishWhenGotRiskError can return true.
     */
    @Override
    public boolean isTransparent() {
        return false;
    }
}
