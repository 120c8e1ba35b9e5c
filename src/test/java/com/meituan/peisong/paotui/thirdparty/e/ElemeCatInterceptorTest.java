/*
 * Checks that ElemeCatInterceptor.parseApiCode gives 10003 for an empty JSON body under both
 * services named in the mock query parameter. The response is built by hand, so no request is
 * sent.
 */
package com.meituan.peisong.paotui.thirdparty.e;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import okhttp3.MediaType;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class ElemeCatInterceptorTest {
    @Test
    public void anEmptyBodyIsReportedAsUnparseable() throws Exception {
        // Each service name goes into the mock query parameter, and both must give the same code
        // for the empty body.
        for (String service : new String[]{"getShops", "loginByUsername"}) {
            Response response = new Response.Builder()
                    .request(new Request.Builder().url("http://127.0.0.1/api?mock=" + service).build())
                    .protocol(Protocol.HTTP_1_1).code(200).message("OK")
                    .body(ResponseBody.create("", MediaType.get("application/json"))).build();
            assertEquals(10003, new ElemeCatInterceptor().parseApiCode(response));
        }
    }
}
