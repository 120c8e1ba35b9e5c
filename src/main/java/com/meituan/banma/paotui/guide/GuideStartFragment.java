/*
 * Shows the first guide page, where the user picks between an enterprise entry and a personal
 * entry. onCreateView inflates the layout, and bindClickListeners wires the two buttons to
 * selectEnterprise and selectPerson. Each choice passes its own code, 1 or 2, to AppPrefs.noOp.
 * Then, if the host is a GuideActivity that is still running, it asks the activity to move to the
 * next page and logs a click event tied to this page's key. onStart and setUserVisibleHint report
 * page views under that same key.
 */
package com.meituan.banma.paotui.guide;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.meituan.android.common.statistics.Statistics;
import com.meituan.android.common.statistics.utils.AppUtil;
import com.meituan.banma.errand.R;
import com.meituan.banma.paotui.ui.BaseFragment;
import com.meituan.banma.paotui.utility.AppPrefs;
import com.meituan.banma.paotui.utility.Stats;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;

public class GuideStartFragment extends BaseFragment {
    /**
     * Patch hook. Each method below defers to PatchProxy.accessDispatch when isSupport reports a
     * replacement for its numeric key.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Object[] objArr = new Object[]{inflater, container, savedInstanceState};
        ChangeQuickRedirect changeQuickRedirect = GuideStartFragment.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 5121675)) {
            return (View) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 5121675);
        }
        // Inflated without attaching, which leaves insertion into container to the fragment
        // manager.
        View view = inflater.inflate(R.layout.legworkb_fragment_guide_start, container, false);
        bindClickListeners(view);
        return view;
    }

    @Override
    public void onStart() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = GuideStartFragment.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 3846470)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 3846470);
            return;
        }
        super.onStart();
        // Page-view report under the same key that the click events below use.
        Statistics.e(AppUtil.a(this), "c_banma_q75h0ssi");
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        Object[] objArr = new Object[]{Byte.valueOf(isVisibleToUser ? (byte) 1 : 0)};
        ChangeQuickRedirect changeQuickRedirect = GuideStartFragment.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 11753513)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 11753513);
            return;
        }
        super.setUserVisibleHint(isVisibleToUser);
        // Logged only when the page becomes visible, with an empty parameter map because this page
        // carries no page number.
        if (isVisibleToUser) {
            Stats.logEventWithParams(this, "c_banma_q75h0ssi", new HashMap());
        }
    }

    private void bindClickListeners(View view) {
        Object[] objArr = new Object[]{view};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 337020)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 337020);
            return;
        }
        // Both ids must exist in legworkb_fragment_guide_start; if one is missing, findViewById
        // returns null and setOnClickListener throws.
        view.findViewById(R.id.guide_start_enterprise).setOnClickListener(this::selectEnterprise);
        view.findViewById(R.id.guide_start_person).setOnClickListener(this::selectPerson);
    }

    private void selectEnterprise(View v) {
        Object[] objArr = new Object[]{v};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 7131630)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 7131630);
            return;
        }
        // Code 1 marks the enterprise choice. It is passed before the activity check, so it
        // happens even when navigation is skipped.
        AppPrefs.noOp(1);
        if (getActivity() != null && (getActivity() instanceof GuideActivity) && !getActivity().isFinishing()) {
            ((GuideActivity) getActivity()).navigateNext();
            // The click event is logged only after navigation was requested, so taps on a detached
            // or finishing fragment send nothing.
            Stats.logLabelEventWithDetail(this, "b_banma_87t849nu_mc", "c_banma_q75h0ssi", new HashMap<String, Object>());
        }
    }

    private void selectPerson(View v) {
        Object[] objArr = new Object[]{v};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 761351)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 761351);
            return;
        }
        // Code 2 marks the personal choice and, as in the enterprise branch, is passed before the
        // activity check.
        AppPrefs.noOp(2);
        if (getActivity() != null && (getActivity() instanceof GuideActivity) && !getActivity().isFinishing()) {
            ((GuideActivity) getActivity()).navigateNext();
            // Same flow as selectEnterprise, but with its own click key.
            Stats.logLabelEventWithDetail(this, "b_banma_u9eepzzv_mc", "c_banma_q75h0ssi", new HashMap<String, Object>());
        }
    }
}
