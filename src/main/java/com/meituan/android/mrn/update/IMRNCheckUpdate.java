package com.meituan.android.mrn.update;

import com.sankuai.meituan.retrofit2.http.Body;
import com.sankuai.meituan.retrofit2.http.POST;
import com.sankuai.meituan.retrofit2.http.Query;

import rx.Observable;

/** The bundle server's check-update call: the newest bundles for the app in a city. */
public interface IMRNCheckUpdate {
    @POST("mrn/checkUpdate")
    Observable<MRNCheckUpdateResponse> checkUpdate(@Query("cityId") long cityId, @Query("blockBundle") String blockBundle,
                                                   @Body MRNCheckUpdateRequest request);
}
