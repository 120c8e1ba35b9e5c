/*
 * Downloads sticker files for custom emotion messages as they arrive, unless a local copy already
 * exists. It looks up the registered EmotionService, asks it for the local path of the sticker,
 * and starts a download to that path only when no file is there.
 */
package com.sankuai.xm.integration.emotion.service;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.xm.base.service.AbstractService;
import com.sankuai.xm.base.service.ServiceManager;
import com.sankuai.xm.base.util.FileUtils;
import com.sankuai.xm.im.message.MessageAutoDownloader;
import com.sankuai.xm.im.message.bean.CustomEmotionMessage;
import com.sankuai.xm.im.message.bean.IMMessage;
import com.sankuai.xm.ui.service.EmotionService;

public class EmotionMsgAutoDownloaderImpl extends AbstractService implements MessageAutoDownloader {

    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public boolean accepts(IMMessage message) {
        // Only CustomEmotionMessage instances are claimed, and the same check guards autoDownload
        // below.
        return message instanceof CustomEmotionMessage;
    }

    @Override
    public void autoDownload(IMMessage message) {
        Object[] objArr = {message};
        ChangeQuickRedirect changeQuickRedirect = EmotionMsgAutoDownloaderImpl.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 673538)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 673538);
            return;
        }
        if (message instanceof CustomEmotionMessage) {
            CustomEmotionMessage customEmotionMessage = (CustomEmotionMessage) message;
            // The service can be missing from ServiceManager, in which case nothing is downloaded.
            EmotionService service = ServiceManager.getService(EmotionService.class);
            if (service == null) {
                return;
            }
            // The same 4 is passed here and to downloadSticker, so the existence check and the
            // download target refer to the same file.
            String stickerLocalPath = service.getStickerLocalPath(customEmotionMessage.getPackageId(), customEmotionMessage.getId(), 4);
            // Skipping existing files keeps a message seen twice from downloading the same sticker
            // again.
            if (FileUtils.exists(stickerLocalPath)) {
                return;
            }
            // The download is started with null as its last argument, and this method returns
            // without waiting for a result.
            service.downloadSticker(customEmotionMessage.getPackageId(), customEmotionMessage.getId(), 4, stickerLocalPath, null);
        }
    }
}
