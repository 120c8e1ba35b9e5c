/* Stand-in for the discount module's bank request service (its package is missing here): the
 * requests of the bank picker, which the pay server stand-in (DiscountRoutes) answers. */
package com.sankuai.conch.discount.service;

import com.sankuai.conch.discount.bean.BanksListInfo;
import com.sankuai.conch.discount.bean.UpdateSelectedBankResult;
import com.sankuai.meituan.retrofit2.Call;
import com.sankuai.meituan.retrofit2.http.Field;
import com.sankuai.meituan.retrofit2.http.FormUrlEncoded;
import com.sankuai.meituan.retrofit2.http.POST;

public interface SelectBanksService {

    /** The banks that discounts can be shown for, those of the ids (comma-separated) ticked. */
    @FormUrlEncoded
    @POST("api/conch/banks")
    Call<BanksListInfo> getBanks(@Field("selected_bank_ids") String selectedBankIds);

    /** Keeps the user's banks (ids comma-separated). */
    @FormUrlEncoded
    @POST("api/conch/banks/update")
    Call<UpdateSelectedBankResult> updateBanks(@Field("selected_bank_ids") String selectedBankIds);
}
