/*
 * Declares the Retrofit calls on the signed-in user's address book. Every call passes the session
 * token as a query parameter, and add and edit send the address fields as a form built from the
 * params map.
 */
package com.meituan.passport.api;

import com.meituan.passport.pojo.Address;
import com.meituan.passport.pojo.Result;

import java.util.List;
import java.util.Map;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import rx.Observable;

/** The passport server's address book of the signed-in user (who is named by the token). */
public interface AddressApi {
    @GET("v1/user/addresses")
    Observable<List<Address>> getAddresses(@Query("token") String token);

    @FormUrlEncoded
    @POST("v1/user/addresses/add")
    Observable<Address> addAddress(@Query("token") String token, @FieldMap Map<String, Object> params);

    /**
     * The address to change is named by its id in the query, not in the form.
     */
    @FormUrlEncoded
    @POST("v1/user/addresses/edit")
    Observable<Address> editAddress(@Query("id") long id, @Query("token") String token,
                                    @FieldMap Map<String, Object> params);

    /**
     * Delete sends no form body, only the id and token in the query.
     */
    @POST("v1/user/addresses/delete")
    Observable<Result> deleteAddress(@Query("id") long id, @Query("token") String token);
}
