package com.sankuai.meituan.switchtestenv;

import android.app.Activity;
import android.os.Bundle;

/**
 * Shows the URLs of one test environment (its id in the "envId" extra) in a TestEnvUrlListFragment.
 */
public class TestEnvUrlListActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            getFragmentManager().beginTransaction()
                    .add(android.R.id.content, new TestEnvUrlListFragment())
                    .commit();
        }
    }
}
