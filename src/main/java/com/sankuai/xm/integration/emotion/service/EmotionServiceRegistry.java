/*
 * Registers the emotion feature's two services with the service registry. EmotionService is served
 * by EmotionServiceImpl. MessageAutoDownloader is served by EmotionMsgAutoDownloaderImpl, but only
 * while a user id is set.
 */
package com.sankuai.xm.integration.emotion.service;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.xm.base.service.AbstractServiceRegistry;
import com.sankuai.xm.im.IMClient;
import com.sankuai.xm.im.message.MessageAutoDownloader;
import com.sankuai.xm.ui.service.EmotionService;

public final class EmotionServiceRegistry extends AbstractServiceRegistry {

    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void registerServices() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = EmotionServiceRegistry.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 11094991)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 11094991);
            return;
        }
        registerService(EmotionService.class, new CommonServiceFetcher() {

            @Override
            public Object fetchService() {
                // Each call builds a new instance through createService.
                return createService();
            }

            public EmotionServiceImpl createService() {
                return new EmotionServiceImpl();
            }
        });

        // This fetcher exposes the sticker auto-downloader under the general MessageAutoDownloader
        // type, and isEnabled gates it.
        registerService(MessageAutoDownloader.class, new CommonServiceFetcher() {

            @Override
            public Object fetchService() {
                return createService();
            }

            public EmotionMsgAutoDownloaderImpl createService() {
                return new EmotionMsgAutoDownloaderImpl();
            }

            @Override
            public boolean isEnabled() {
                // A uid of 0 is treated as no signed-in user, so the downloader counts as disabled
                // until IMClient reports a non-zero uid.
                return IMClient.getInstance().getUid() != 0L;
            }
        });
    }
}
