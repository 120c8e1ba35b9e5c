/*
 * Rewrites token lifetimes in API responses from relative seconds into absolute epoch seconds, in
 * place, and returns the same response object. mapResponse checks whether the data is a
 * TokenBaseModel or a RefreshToken and adjusts that model's access token; any other data passes
 * through unchanged.
 */
package com.meituan.epassport.base.rx;

import com.meituan.epassport.base.network.model.AccessToken;
import com.meituan.epassport.base.network.model.EPassportApiResponse;
import com.meituan.epassport.base.network.model.RefreshToken;
import com.meituan.epassport.base.network.model.TokenBaseModel;

import rx.functions.Func1;

public class TokenMapper {

    public static <T> Func1<EPassportApiResponse<T>, EPassportApiResponse<T>> responseMapper() {
        return TokenMapper::mapResponse;
    }

    /** The same mapping, typed by the stream it is applied to (an EPassportApiResponse). */
    public static <T> Func1<T, T> create() {
        // The cast is unchecked, so each item must be an EPassportApiResponse.
        return response -> (T) mapResponse((EPassportApiResponse) response);
    }

    private static EPassportApiResponse mapTokens(EPassportApiResponse response) {
        if ((response.getData()) instanceof TokenBaseModel) {
            TokenBaseModel user = (TokenBaseModel) response.getData();
            if (user != null) {
                applyTokenExpiry(user.getAccessToken());
            }
        } else if ((response.getData()) instanceof RefreshToken) {
            RefreshToken user = (RefreshToken) response.getData();
            if (user != null) {
                applyTokenExpiry(user.getToken());
            }
        }
        return response;
    }

    private static void applyTokenExpiry(AccessToken token) {
        if (token == null) {
            return;
        }
        int refreshIn = token.getRefreshIn();
        int expireIn = token.getExpireIn();
        int nowInSeconds = (int) (System.currentTimeMillis() / 1000);
        // Example: refreshIn 3600 and expireIn 7200 at a current time of 1,000,000 seconds become
        // 1,003,600 and 1,007,200. A response mapped twice would have the current time added
        // twice.
        token.setRefreshIn(refreshIn + nowInSeconds);
        token.setExpireIn(expireIn + nowInSeconds);
    }

    public static EPassportApiResponse mapResponse(EPassportApiResponse response) {
        return mapTokens(response);
    }
}
