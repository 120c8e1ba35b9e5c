/*
 * Base fragment for face-pay screens that forwards progress-dialog requests to its host activity.
 * The host must be a FacePayBaseActivity for the casts to succeed. Lifecycle methods pass straight
 * through to PayBaseFragment after the PatchProxy redirect check.
 */
package com.sankuai.facepay.fragment.base;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.meituan.android.paybase.common.fragment.PayBaseFragment;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.facepay.activity.base.FacePayBaseActivity;

/**
 * des:基类
 */
public class FacepayBaseFragment extends PayBaseFragment {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState},this,changeQuickRedirect,false,"d733bbcfe26db2ed2be0a16fecc7a763",4611686018427387904L)){
            PatchProxy.accessDispatch(new Object[]{savedInstanceState},this,changeQuickRedirect,false,"d733bbcfe26db2ed2be0a16fecc7a763");
            return;
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        if (PatchProxy.isSupport(new Object[]{},this,changeQuickRedirect,false,"4e0748cc2e037a92c02e170cc811ab4f",4611686018427387904L)){
            PatchProxy.accessDispatch(new Object[]{},this,changeQuickRedirect,false,"4e0748cc2e037a92c02e170cc811ab4f");
            return;
        }
        super.onResume();
    }

    /**
     * Shows the host's CHRY-type dialog. If the host already shows a dialog of any type, that one
     * stays on screen.
     */
    public void showChryProgress() {
        if (PatchProxy.isSupport(new Object[]{},this,changeQuickRedirect,false,"ab8de57fa0a69e13eaeaec2526586287",4611686018427387904L)){
            PatchProxy.accessDispatch(new Object[]{},this,changeQuickRedirect,false,"ab8de57fa0a69e13eaeaec2526586287");
            return;
        }
        // isAdded guards the cast and the call, because a fragment that is not added has no host
        // activity to forward to.
        if (isAdded()) {
            ((FacePayBaseActivity) getActivity()).showChryProgress();
        }
    }

    // 隐藏所属activity的进度框
    @Override
    public void hideProgress() {
        if (PatchProxy.isSupport(new Object[]{},this,changeQuickRedirect,false,"caa7dc16bbd3eecf0bea9bbb8eeffedd",4611686018427387904L)){
            PatchProxy.accessDispatch(new Object[]{},this,changeQuickRedirect,false,"caa7dc16bbd3eecf0bea9bbb8eeffedd");
            return;
        }
        if (isAdded()) {
            ((FacePayBaseActivity) getActivity()).hideProgress();
        }
    }

    public boolean isFeatureEnabled() {
        return false;
    }

}
