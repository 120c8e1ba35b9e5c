package com.meituan.android.pay.retrofit;

import com.meituan.android.pay.model.bean.BankInfo;
import com.meituan.android.pay.model.bean.UpdateRealNameResult;
import com.sankuai.meituan.retrofit2.Call;
import com.sankuai.meituan.retrofit2.http.Field;
import com.sankuai.meituan.retrofit2.http.FieldMap;
import com.sankuai.meituan.retrofit2.http.FormUrlEncoded;
import com.sankuai.meituan.retrofit2.http.POST;
import com.sankuai.meituan.retrofit2.http.Url;

import java.util.Map;

/**
 * The pay server's steps of the pay flow, each posted to the path that the previous answer (or
 * the order) named; each answers the next step (BankInfo).
 */
public interface PayRequestService {

    /** Starts the flow of an order: its cash desk, or what must come first. */
    @FormUrlEncoded
    @POST
    Call<BankInfo> startHelloPayRequest(@Url String url, @FieldMap Map<String, String> params,
                                        @FieldMap Map<String, String> extraParams, @Field("fingerprint_types") String fingerprintTypes,
                                        @Field("nb_source") String nbSource, @Field("ext_param") String extraParam);

    /** Submits a step (the password, the card's factors, a choice) with the flow's parameters. */
    @FormUrlEncoded
    @POST
    Call<BankInfo> startMTPayRequest(@Url String url, @FieldMap Map<String, String> params,
                                     @FieldMap Map<String, String> stepData, @Field("fingerprint_types") String fingerprintTypes,
                                     @Field("extra_data") String extraData, @Field("nb_source") String nbSource,
                                     @Field("ext_param") String extraParam);

    /** Pays without the password; ignore "1" stops offering it. */
    @FormUrlEncoded
    @POST
    Call<BankInfo> startNoPassPayRequest(@Url String url, @Field("use_no_password") String useNoPassword,
                                         @Field("ignore") String ignore, @Field("ext_param") String extraParam,
                                         @Field("extra_info") String extraInfo, @Field("extra_config") String extraConfig);

    /** Accepts the real-name agreement. */
    @FormUrlEncoded
    @POST
    Call<UpdateRealNameResult> getUpdateRealNameResult(@Url String url, @FieldMap Map<String, String> params,
                                                       @Field("ext_param") String extraParam);
}
