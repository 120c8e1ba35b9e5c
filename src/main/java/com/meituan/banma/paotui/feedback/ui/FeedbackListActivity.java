/*
 * Hosts the feedback list screen. onCreate inflates activity_feedback, binds views, puts a new
 * TicketListFragment into the feed_fragment container and records a page-view event. Each method
 * first asks PatchProxy whether a replacement exists; if so it hands the call to accessDispatch
 * and skips its own body. Toolbar up navigation goes through onBackPressed, which sets RESULT_OK
 * and then either pops the fragment back stack or finishes.
 */
package com.meituan.banma.paotui.feedback.ui;

import android.os.Bundle;

import butterknife.ButterKnife;

import com.meituan.banma.errand.R;
import com.meituan.banma.paotui.ui.BaseActivity;
import com.meituan.banma.paotui.utility.StatisticsUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class FeedbackListActivity extends BaseActivity {

    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // When PatchProxy reports a replacement for this method, the arguments go to
        // accessDispatch and the body below is skipped. The same guard opens every method in this
        // file.
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, 15027971)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, 15027971);
            return;
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        ButterKnife.bind(this);
        showTicketList();
        StatisticsUtil.sendPageViewEvent("paotui_b_fblst_sw", null);
    }

    private void showTicketList() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 15149370)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 15149370);
        } else {
            // replace swaps out whatever the container holds, so recreating the activity still
            // leaves one fragment there. commitAllowingStateLoss lets the commit proceed even
            // after state has been saved.
            getSupportFragmentManager().beginTransaction().replace(R.id.feed_fragment, new TicketListFragment()).commitAllowingStateLoss();
        }
    }

    @Override
    public void onResume() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 9706135)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 9706135);
            return;
        }
        super.onResume();
    }

    @Override
    public void onToolbarNavUp() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 2858692)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 2858692);
        } else {
            onBackPressed();
        }
    }

    @Override
    public void onBackPressed() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 6826563)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 6826563);
            return;
        }
        // The result is set before the branch, so the caller gets RESULT_OK whether this press
        // pops a fragment or closes the screen.
        setResult(RESULT_OK);
        // With entries on the back stack, back pops only one of them. With an empty stack, the
        // default handling finishes the activity.
        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            getSupportFragmentManager().popBackStack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public String getToolbarTitle() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 12474856)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 12474856);
        } else {
            return "意见反馈";
        }
    }
}
