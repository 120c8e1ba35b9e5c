package com.meituan.android.payserver;

import com.meituan.android.paybase.config.PayBaseConfig;
import com.meituan.android.paybase.config.PayBaseProvider;
import com.meituan.android.paycommon.lib.config.MTPayConfig;
import com.meituan.android.paycommon.lib.config.MTPayProvider;
import com.meituan.banma.paotui.init.task.PayInitTask;

import org.junit.rules.ExternalResource;
import org.robolectric.RuntimeEnvironment;

/** Gives the pay libraries their host as the app's start does (its pay task), and puts back the one before. */
public class PayHostRule extends ExternalResource {
    private PayBaseProvider baseBefore;
    private MTPayProvider payBefore;

    @Override
    protected void before() {
        baseBefore = PayBaseConfig.b();
        payBefore = MTPayConfig.a();
        new PayInitTask().init(RuntimeEnvironment.getApplication());
    }

    @Override
    protected void after() {
        MTPayConfig.a(RuntimeEnvironment.getApplication(), payBefore);
        PayBaseConfig.a(baseBefore);
    }
}
