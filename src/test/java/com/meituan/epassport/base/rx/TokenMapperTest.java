/*
 * Checks that TokenMapper turns the relative lifetimes in token responses into absolute times in
 * seconds. parse deserialises JSON with Gson into an EPassportApiResponse, using a parameterized
 * type so the data field gets the requested class. The login response goes through
 * responseMapper(), and the refresh response goes through mapResponse.
 */
package com.meituan.epassport.base.rx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;
import com.meituan.epassport.base.network.model.EPassportApiResponse;
import com.meituan.epassport.base.network.model.RefreshToken;
import com.meituan.epassport.base.network.model.TokenBaseModel;

import org.junit.Test;

public class TokenMapperTest {

    private static <T> EPassportApiResponse<T> parse(String json, Class<T> type) {
        return new Gson().fromJson(json, com.google.gson.reflect.TypeToken
                .getParameterized(EPassportApiResponse.class, type).getType());
    }

    @Test
    public void loginAndRefreshLifetimesBecomeAbsoluteSeconds() {
        // Current time in whole seconds since the epoch, taken before mapping so it bounds the
        // mapped values from below.
        int now = (int) (System.currentTimeMillis() / 1000);
        EPassportApiResponse<TokenBaseModel> login = parse("{\"status\":{\"code\":0},\"data\":{\"accessToken\":"
                + "{\"accessToken\":\"a\",\"refreshToken\":\"r\",\"expireIn\":7200,\"refreshIn\":3600}}}", TokenBaseModel.class);
        TokenMapper.<TokenBaseModel>responseMapper().call(login);
        int expire = login.getData().getAccessToken().getExpireIn();
        // An expireIn of 7200 must become now + 7200. The two extra seconds allow for the clock
        // moving on between taking now and mapping.
        assertTrue(expire >= now + 7200 && expire <= now + 7202);
        // refreshIn is measured back from the expiry. For example, with now = 1000, expiry becomes
        // 8200 and refreshIn becomes 8200 − 3600 = 4600.
        assertEquals(expire - 3600, login.getData().getAccessToken().getRefreshIn());

        EPassportApiResponse<RefreshToken> refresh = parse("{\"status\":{\"code\":0},\"data\":{\"token\":"
                + "{\"accessToken\":\"b\",\"expireIn\":60,\"refreshIn\":30}}}", RefreshToken.class);
        TokenMapper.mapResponse(refresh);
        // The refresh token is checked only against a lower bound: its expiry must be at least now
        // + 60.
        assertTrue(refresh.getData().getToken().getExpireIn() >= now + 60);
    }
}
