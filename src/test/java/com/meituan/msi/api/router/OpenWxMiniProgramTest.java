/*
 * Robolectric test of the openwxminiprogram API, loaded the way the MSI portal loads it. page
 * stands in for the caller: each answer goes into answers as "ok" or as the code and message. The
 * single test makes five calls in order, changing the app metadata, the WeChat install state and
 * the parameters between them. It then compares the whole answer list and the last request
 * recorded by WXStandIn. tearDown resets WXStandIn, so recorded requests do not carry over to
 * other tests.
 */
package com.meituan.msi.api.router;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Bundle;

import com.meituan.msi.ApiPortalGlobalEnv;
import com.meituan.msi.bean.MsiContext;
import com.sankuai.meituan.serviceloader.ServiceLoader;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.WXStandIn;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class OpenWxMiniProgramTest {
    /**
     * Answers are kept in call order, so the final assertion also checks the order of the calls.
     */
    final List<String> answers = new ArrayList<>();
    final MsiContext page = new MsiContext() {
        @Override
        public void onSuccess(Object result) {
            answers.add("ok");
        }

        @Override
        public void onError(int code, String message) {
            answers.add(code + " " + message);
        }
    };

    @After
    public void tearDown() {
        WXStandIn.reset();
    }

    /** As the MSI portal does: the API class that ServiceLoader's IMsiApi table names for the call. */
    OpenWxMiniProgram api() throws Exception {
        // The IMsiApi table maps the API name "openwxminiprogram" to the implementing class name.
        String name = ServiceLoader.getAllServices().get("com.meituan.msi.api.IMsiApi").get("openwxminiprogram");
        // newInstance needs a public no-argument constructor on the named class.
        return (OpenWxMiniProgram) Class.forName(name).newInstance();
    }

    /**
     * Only the id and type vary between calls; the path is always "pages/index", which the last
     * assertion checks.
     */
    static OpenWxMiniProgramParam param(String id, int type) {
        OpenWxMiniProgramParam p = new OpenWxMiniProgramParam();
        p.miniProgramId = id;
        p.type = type;
        p.path = "pages/index";
        return p;
    }

    @Test
    public void opensTheMiniProgramInWeChatAndChecksItsArguments() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ApiPortalGlobalEnv.a(app);
        OpenWxMiniProgram api = api();
        // No wxAppId metadata exists yet, so this call gives the first answer, "wxAppId is empty".
        api.openWxMiniProgram(param("gh_1", 0), page);

        Bundle meta = new Bundle();
        meta.putString("wxAppId", "wx0001");
        // Writes wxAppId into the package's metadata, where later calls read it.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData = meta;
        // With the app id set but WXStandIn not yet installed, this call gives the second answer.
        api.openWxMiniProgram(param("gh_1", 0), page);
        WXStandIn.install(0x27000D00);
        // Type 3 gives the "out of range" answer, an empty id gives "no mini program id", and type
        // 2 succeeds.
        api.openWxMiniProgram(param("gh_1", 3), page);
        api.openWxMiniProgram(param("", 0), page);
        api.openWxMiniProgram(param("gh_1", 2), page);

        assertEquals("[500 wxAppId is empty, 500 微信跳转失败, 500 type setting is out of range , 500 no mini program id, ok]",
                answers.toString());
        // Only the successful call's request is checked, so it is the last one in sent().
        WXLaunchMiniProgram.Req sent = (WXLaunchMiniProgram.Req) WXStandIn.sent().get(WXStandIn.sent().size() - 1);
        assertEquals("gh_1", sent.userName);
        assertEquals(2, sent.miniprogramType);
        assertEquals("pages/index", sent.path);
    }
}
