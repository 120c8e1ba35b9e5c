/*
 * Opens TransferActivity with a protocol string and records what the router does with it. Before
 * each test the static BanmaRouter config is replaced by one whose exception handler and page-7
 * route both append to seen, and the scheme is set to "banma". After each test the config is
 * cleared so later tests don't inherit it. A well-formed banma URL for page 7 reaches the route
 * with its decoded JSON data, and the screen finishes; an http URL is reported as a scheme error.
 */
package com.meituan.banma.router.banma;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.meituan.banma.router.base.BanmaRouter;
import com.meituan.banma.router.base.BanmaRouterConfig;
import com.meituan.banma.router.base.protocol.ChainedProtocolInterceptor;
import com.meituan.banma.router.base.ui.RouteFactory;
import com.meituan.banma.router.base.util.ProtocolParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class TransferActivityTest {
    /**
     * The shared log keeps route calls and handler reports in the order they happen.
     */
    final List<String> seen = new ArrayList<>();

    @Before
    public void configureRouter() {
        BanmaRouterConfig config = new BanmaRouterConfig();
        config.context = RuntimeEnvironment.getApplication();
        config.protocolInterceptor = new ChainedProtocolInterceptor();
        // Handler reports are logged as "<errorCode> <bizId>".
        config.exceptionHandler = (context, errorCode, bizId, protocol) -> seen.add(errorCode + " " + bizId);
        config.routeFactory = new RouteFactory() {
            @Override
            public Route getRoute(int pageType) {
                // Only page type 7 has a route; every other type gets null.
                return pageType != 7 ? null : new Route() {
                    @Override
                    public Class getDataClass() {
                        // The route declares Map as its data class, and route() casts the parsed
                        // data to Map to read orderId.
                        return Map.class;
                    }

                    @Override
                    public void route(android.content.Context context, com.meituan.banma.router.base.protocol.ProtocolDataBean data,
                                      com.meituan.banma.router.base.OnRouteListener listener) {
                        seen.add("page 7 " + ((Map) data.getData()).get("orderId"));
                        // After this callback the test expects the exception handler to be called
                        // with code 0 and the bizId, which shows up as the second entry "0 b1".
                        listener.onRoute("", 0);
                    }
                };
            }
        };
        BanmaRouter.scheme = "banma";
        BanmaRouter.config = config;
    }

    @After
    public void reset() {
        BanmaRouter.config = null;
    }

    private TransferActivity open(String protocol) {
        // The protocol travels in the "transfer_protocol" extra of an explicit intent for the
        // activity.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TransferActivity.class).putExtra("transfer_protocol", protocol);
        return Robolectric.buildActivity(TransferActivity.class, intent).setup().get();
    }

    @Test
    public void theProtocolReachesItsRouteAndTheScreenCloses() {
        // The data parameter is percent-encoded JSON, {"orderId":"42"}, so the route logs "page 7
        // 42".
        TransferActivity screen = open("banma://route?pageType=7&bizId=b1&data=%7B%22orderId%22%3A%2242%22%7D");
        assertTrue(screen.isFinishing());
        assertEquals("[page 7 42, 0 b1]", seen.toString());
    }

    @Test
    public void aProtocolOfAnotherSchemeIsReportedAsAParseFailure() {
        open("http://route?pageType=7");
        // No bizId is given; the handler is expected to receive ProtocolParser.ERROR_SCHEME with
        // the string "undefined" as the bizId.
        assertEquals("[" + ProtocolParser.ERROR_SCHEME + " undefined]", seen.toString());
    }
}
