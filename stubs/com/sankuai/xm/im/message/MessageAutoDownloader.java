// Stand-in for the IM SDK's auto-download hook (an IM provider's SDK that no registry serves): the
// SDK hands each received message that the registered downloader accepts to autoDownload.
package com.sankuai.xm.im.message;

import com.sankuai.xm.im.message.bean.IMMessage;

public interface MessageAutoDownloader {
    boolean accepts(IMMessage message);

    void autoDownload(IMMessage message);
}
