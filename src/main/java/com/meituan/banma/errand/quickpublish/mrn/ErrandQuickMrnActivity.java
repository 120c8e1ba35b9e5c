/*
 * An MRN container activity that uses the Eleme theme. It attaches a QuickPublishButtonHelper and
 * turns off automatic page-view statistics for this page.
 */
package com.meituan.banma.errand.quickpublish.mrn;

import android.os.Bundle;

import com.meituan.android.common.statistics.Statistics;
import com.meituan.android.common.statistics.utils.AppUtil;
import com.meituan.android.mrn.container.MRNBaseActivity;
import com.meituan.banma.errand.quickpublish.R;
import com.meituan.banma.errand.quickpublish.ui.QuickPublishButtonHelper;

public class ErrandQuickMrnActivity extends MRNBaseActivity {

    public QuickPublishButtonHelper publishButtonHelper;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The helper is created after super.onCreate. onResume refreshes it each time the page
        // comes back to the foreground.
        publishButtonHelper = new QuickPublishButtonHelper(this);
        // The page-info key comes from this activity, so auto PV is disabled only for this page.
        Statistics.disableAutoPVPD(AppUtil.generatePageInfoKey(this));
    }

    @Override
    public int activityTheme() {
        return R.style.errand_qp_ElemeTheme;
    }

    @Override
    public void onResume() {
        super.onResume();
        publishButtonHelper.refresh();
    }

}
