package com.meituan.android.wallet.retrofit;

import com.meituan.android.wallet.index.bean.WalletInfo;
import com.sankuai.meituan.retrofit2.Call;
import com.sankuai.meituan.retrofit2.http.Field;
import com.sankuai.meituan.retrofit2.http.FormUrlEncoded;
import com.sankuai.meituan.retrofit2.http.POST;

/**
 * The pay server's wallet home: the user's wallet page, and the click on an entry's red dot.
 */
public interface WalletRequestService {
    @FormUrlEncoded
    @POST("api/wallet/home")
    Call<WalletInfo> getWalletHomeInfo(@Field("rooted") String rooted, @Field("isSupportHCE") String isSupportHce);

    @FormUrlEncoded
    @POST("api/wallet/clickhottag")
    Call<Object> clickHotTag(@Field("tag_id") String tagId);
}
