/*
 * Checks that EmotionMsgAutoDownloaderImpl, registered as the MessageAutoDownloader, asks
 * EmotionService to download a delivered sticker only when its local file is missing. Both
 * services are registered in ServiceManager for the test, and tearDown logs out and unregisters
 * them so later tests start clean. The EmotionService here records the requested paths instead of
 * downloading.
 */
package com.sankuai.xm.integration.emotion.service;

import static org.junit.Assert.assertEquals;

import com.meituan.banma.paotui.net.LocalApi;
import com.sankuai.xm.base.service.ServiceManager;
import com.sankuai.xm.im.Callback;
import com.sankuai.xm.im.IMClient;
import com.sankuai.xm.im.message.MessageAutoDownloader;
import com.sankuai.xm.im.message.bean.CustomEmotionMessage;
import com.sankuai.xm.im.message.bean.IMMessage;
import com.sankuai.xm.imui.session.view.adapter.IExtraAdapter;
import com.sankuai.xm.ui.service.EmotionService;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class EmotionMsgAutoDownloaderImplTest {

    @After
    public void tearDown() {
        IMClient.a().logout();
        ServiceManager.unregister(EmotionService.class);
        ServiceManager.unregister(MessageAutoDownloader.class);
    }

    @Test
    public void receivedStickerIsDownloadedOnlyWhenItsFileIsMissing() throws Exception {
        // A real temporary file, so the path for the "kept" sticker exists on disk.
        final File kept = File.createTempFile("sticker", ".png");
        final List<String> downloads = new ArrayList<>();
        ServiceManager.register(EmotionService.class, new EmotionService() {
            @Override
            public IExtraAdapter a() {
                return null;
            }

            @Override
            public String getStickerLocalPath(String packageId, String stickerId, int size) {
                // "kept" maps to the existing file; any other sticker maps to a
                // "packageId-stickerId" path in the same directory, which does not exist.
                return "kept".equals(stickerId) ? kept.getPath() : kept.getParent() + "/" + packageId + "-" + stickerId;
            }

            @Override
            public void downloadSticker(String packageId, String stickerId, int size, String path, Callback<String> callback) {
                // Only records the target path; the callback is never called.
                downloads.add(path);
            }
        });
        ServiceManager.register(MessageAutoDownloader.class, new EmotionMsgAutoDownloaderImpl());
        IMClient.a().login("token-2");
        // The client must be connected before deliver, so the test waits for the connection first.
        LocalApi.waitFor(IMClient.a()::isConnected);

        // Three messages arrive: a sticker with no file, a sticker whose file exists, and a plain
        // IMMessage that is not a sticker.
        IMClient.a().deliver((short) 0, Arrays.asList(new CustomEmotionMessage(1, "p1", "new"),
                new CustomEmotionMessage(1, "p1", "kept"), new IMMessage(1)), false);

        // Only the missing sticker is requested, at ".../p1-new"; the existing file and the plain
        // message cause no download.
        assertEquals(Arrays.asList(kept.getParent() + "/p1-new"), downloads);
    }
}
