// Stand-in for the IM UI kit's sticker service (an IM provider's SDK that no registry serves): the
// adapter that shows sticker messages, and the stickers' local files and downloads.
package com.sankuai.xm.ui.service;

import com.sankuai.xm.imui.session.view.adapter.IExtraAdapter;

public interface EmotionService {
    IExtraAdapter a();

    /** Where the sticker of a package is kept at one size. */
    String getStickerLocalPath(String packageId, String stickerId, int size);

    void downloadSticker(String packageId, String stickerId, int size, String path, com.sankuai.xm.im.Callback<String> callback);
}
