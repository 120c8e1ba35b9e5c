package com.meituan.android.paycommon.lib.retrofit;

import com.meituan.android.paycommon.lib.wxpay.bean.WechatPayWithoutPswResult;
import com.meituan.android.paycommon.lib.wxpay.bean.WxNoPassSign;
import com.meituan.android.paycommon.lib.wxpay.bean.WxNopassSetting;
import com.sankuai.meituan.retrofit2.Call;
import com.sankuai.meituan.retrofit2.http.Field;
import com.sankuai.meituan.retrofit2.http.FormUrlEncoded;
import com.sankuai.meituan.retrofit2.http.POST;

/**
 * The pay server's common requests.
 */
public interface PayCommonRequestService {

    /** The user's WeChat no-password setting. */
    @FormUrlEncoded
    @POST("api/wxnopass/config")
    Call<WxNopassSetting> enterConfigWechatNoPass(@Field("channel_id") String channelId, @Field("token") String token);

    /** The WeChat page that signs the no-password contract. */
    @FormUrlEncoded
    @POST("api/wxnopass/sign_url")
    Call<WxNoPassSign> getOpenWechatNoPassUrl(@Field("channel_id") String channelId);

    /** Whether WeChat no-password pay is now open. */
    @FormUrlEncoded
    @POST("api/wxnopass/query")
    Call<WechatPayWithoutPswResult> queryWechatNoPass(@Field("type") String type, @Field("token") String token,
                                                      @Field("scene") String scene);

    /** Closes WeChat no-password pay. */
    @FormUrlEncoded
    @POST("api/wxnopass/disable")
    Call<WechatPayWithoutPswResult> disableWechatNoPass(@Field("token") String token);

    /** Sets the first pay password; the verify code is the one the user's phone got. */
    @FormUrlEncoded
    @POST("api/password/set")
    Call<Object> setPassword(@Field("pay_password1") String password1, @Field("pay_password2") String password2,
                             @Field("scene") String scene, @Field("verifycode") String verifyCode);

    /** Changes the pay password, given the old one. */
    @FormUrlEncoded
    @POST("api/password/modify")
    Call<Object> modifyPassword(@Field("pay_password1") String password1, @Field("pay_password2") String password2,
                                @Field("old_pay_password") String oldPassword, @Field("scene") String scene);

    /** Resets a forgotten pay password, once the texted code was checked. */
    @FormUrlEncoded
    @POST("api/password/reset")
    Call<Object> resetPassword(@Field("pay_password1") String password1, @Field("pay_password2") String password2,
                               @Field("scene") String scene);
}
