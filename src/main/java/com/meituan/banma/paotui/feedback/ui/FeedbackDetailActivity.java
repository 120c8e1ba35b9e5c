/*
 * Shows one feedback item by placing a TicketDetailFragment in the feed_fragment container, with
 * the "key_id" string taken from the launching intent as its argument. createIntent builds such an
 * intent. onCreate and onNewIntent both go through loadFragment, so a new intent to an existing
 * instance swaps in a fragment for the new id.
 */
package com.meituan.banma.paotui.feedback.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import butterknife.ButterKnife;

import com.meituan.banma.errand.R;
import com.meituan.banma.paotui.ui.BaseActivity;
import com.meituan.banma.paotui.utility.StatisticsUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class FeedbackDetailActivity extends BaseActivity {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Stores the id under "key_id", the same key loadFragment reads back; a null id is passed on
     * to the fragment as null.
     */
    public static Intent createIntent(Context context, String id) {
        if (PatchProxy.isSupport(new Object[]{context, id}, null, changeQuickRedirect, 7581081)) {
            return (Intent) PatchProxy.accessDispatch(new Object[]{context, id}, null, changeQuickRedirect, 7581081);
        }
        Intent intent = new Intent(context, FeedbackDetailActivity.class);
        intent.putExtra("key_id", id);
        return intent;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, 9778956)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, 9778956);
            return;
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        ButterKnife.bind(this);
        loadFragment();
        StatisticsUtil.sendPageViewEvent("paotui_b_fbdtl_sw", null);
    }

    @Override
    public void onNewIntent(Intent intent) {
        if (PatchProxy.isSupport(new Object[]{intent}, this, changeQuickRedirect, 4750017)) {
            PatchProxy.accessDispatch(new Object[]{intent}, this, changeQuickRedirect, 4750017);
            return;
        }
        super.onNewIntent(intent);
        // loadFragment reads getIntent(), so the new intent has to be stored first, or the
        // previous id would be loaded again.
        setIntent(intent);
        loadFragment();
    }

    private void loadFragment() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 3276554)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 3276554);
            return;
        }
        TicketDetailFragment ticketDetailFragment = new TicketDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putString("key_id", getIntent().getStringExtra("key_id"));
        ticketDetailFragment.setArguments(bundle);
        // replace removes any fragment already in the container. commitAllowingStateLoss lets the
        // commit go ahead even after state has been saved, such as when onNewIntent arrives while
        // stopped; the change can then be lost if the activity is restored.
        getSupportFragmentManager().beginTransaction().replace(R.id.feed_fragment, ticketDetailFragment).commitAllowingStateLoss();
    }

    @Override
    public String getToolbarTitle() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 5509859)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 5509859);
        }
        // Toolbar title, meaning "feedback details".
        return "反馈详情";
    }
}
