/*
 * Shows one page of a guide: its arguments pick a foreground image, a background image, whether a
 * start button is visible, and the page's position. onCreateView inflates the layout and hands it
 * to initViews, which reads those arguments and sets introductionId from the position.
 * setUserVisibleHint reports that id with an event when the page becomes visible. The start
 * button's click goes to finishGuide, which asks the hosting GuideActivity to move on. Each method
 * first asks PatchProxy whether a replacement is registered for its numeric id, and if so
 * dispatches there and skips its own body.
 */
package com.meituan.banma.paotui.guide;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.meituan.android.common.statistics.Statistics;
import com.meituan.android.common.statistics.utils.AppUtil;
import com.meituan.banma.errand.R;
import com.meituan.banma.paotui.ui.BaseFragment;
import com.meituan.banma.paotui.utility.Stats;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.Map;

public class GuideShowFragment extends BaseFragment {
    /**
     * Static and shared by every instance; each method passes it to PatchProxy together with its
     * own numeric id.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * One-based page number sent with the visibility event, set to position + 1 in initViews; for
     * example, position 2 gives 3.
     */
    public int introductionId;

    public GuideShowFragment() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = GuideShowFragment.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 4156052)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 4156052);
        } else {
            // Default kept when no arguments override it.
            this.introductionId = 1;
        }
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Object[] objArr = new Object[]{inflater, container, savedInstanceState};
        ChangeQuickRedirect changeQuickRedirect = GuideShowFragment.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 7136177)) {
            return (View) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 7136177);
        }
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.legworkb_fragment_guide_show, container, false);
        initViews(view);
        return view;
    }

    @Override
    public void onStart() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = GuideShowFragment.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 3023080)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 3023080);
            return;
        }
        super.onStart();
        Statistics.e(AppUtil.a(this), "c_banma_tsb02hz6");
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // The boolean is boxed as a Byte, 1 or 0, so it can go into the dispatch argument array.
        Object[] objArr = new Object[]{Byte.valueOf(isVisibleToUser ? (byte) 1 : 0)};
        ChangeQuickRedirect changeQuickRedirect = GuideShowFragment.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 14869594)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 14869594);
            return;
        }
        super.setUserVisibleHint(isVisibleToUser);
        // Only a change to visible is logged. The id sent is whatever introductionId holds at this
        // moment, so it is still the default 1 if initViews has not yet run.
        if (isVisibleToUser) {
            Map<String, Object> params = new HashMap<>();
            params.put("Introduction_id", Integer.valueOf(this.introductionId));
            Stats.logEventWithParams(this, "c_banma_tsb02hz6", params);
        }
    }

    private void initViews(View view) {
        Object[] objArr = new Object[]{view};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 6430779)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 6430779);
            return;
        }
        // With no arguments nothing is set up: both images keep their layout defaults, the button
        // gets no listener, and introductionId stays 1.
        Bundle args = getArguments();
        if (args != null) {
            // -1 marks a missing key, so only ids that were supplied replace the layout's images.
            int imageId = args.getInt("imageID", -1);
            if (imageId != -1) {
                ((ImageView) view.findViewById(R.id.guide_show_image)).setImageResource(imageId);
            }
            int bgId = args.getInt("imageBgID", -1);
            if (bgId != -1) {
                ((ImageView) view.findViewById(R.id.guide_show_bg)).setImageResource(bgId);
            }
            // Without the flag the button is gone, but it still gets the listener below.
            view.findViewById(R.id.guide_show_start).setVisibility(args.getBoolean("showEnterButton", false) ? View.VISIBLE : View.GONE);
            view.findViewById(R.id.guide_show_start).setOnClickListener(this::finishGuide);
            // A missing position counts as 0 and gives id 1.
            this.introductionId = args.getInt("position", 0) + 1;
        }
    }

    /**
     * Navigation happens only while the fragment is attached to a GuideActivity that is not
     * finishing; otherwise the click does nothing.
     */
    private void finishGuide(View v) {
        Object[] objArr = new Object[]{v};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 983988)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 983988);
        } else if (getActivity() != null && (getActivity() instanceof GuideActivity) && !getActivity().isFinishing()) {
            ((GuideActivity) getActivity()).navigateNext();
        }
    }
}
