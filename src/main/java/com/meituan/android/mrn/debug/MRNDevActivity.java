package com.meituan.android.mrn.debug;

import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.meituan.android.mrn.R;
import com.meituan.android.mrn.engine.MRNLauncher;
import com.meituan.android.mrn.engine.MTReactLauncher;
import com.meituan.android.mrn.monitor.MRNLogan;

public class MRNDevActivity extends AppCompatActivity {

  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.mrn_common_dev_activity);
    // Opening this screen before the app has set up the launcher initializes it here, so the dev
    // fragment finds it ready.
    if (!MRNLauncher.isInitialized()) {
      initMRNLauncher();
    }
    MRNDevFragment devFragment = new MRNDevFragment();

    getSupportFragmentManager().beginTransaction()
        .replace(R.id.content, devFragment)
        .commitAllowingStateLoss();
  }

  private void initMRNLauncher() {
    System.out.println("initMRNLauncher");
    MRNLogan.logInfo("MRNLauncher", "initMRNLauncher");
    Application application = getApplication();
    if (application != null) {
      // Skipped when there is no Application, which leaves the launcher uninitialized.
      MTReactLauncher.init((Context) application);
    }
  }
}
