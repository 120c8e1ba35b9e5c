/* Stand-in for the pay base library's own request client (its package is missing here): the same
 * pay server and conventions as the pay screens' client (PayRetrofit). */
package com.meituan.android.paybase.net;

import com.meituan.android.paybase.retrofit.BaseRetrofit;
import com.meituan.android.paycommon.lib.retrofit.PayRetrofit;
import com.sankuai.meituan.retrofit2.Retrofit;

public final class SimpleRetrofit extends BaseRetrofit {
    private static final SimpleRetrofit INSTANCE = new SimpleRetrofit();

    private SimpleRetrofit() {
    }

    public static SimpleRetrofit getInstance() {
        return INSTANCE;
    }

    @Override
    public Retrofit b() {
        return PayRetrofit.getInstance().b();
    }
}
