/*
 * Callback that receives each PicassoMgeModel parsed from a Picasso notification.
 */
package com.meituan.android.paycommon.lib.utils.dynamiclayout.callback;

import com.meituan.android.paycommon.lib.utils.dynamiclayout.upload.PicassoMgeModel;

public interface PicassoViewCallBack {
    void onMgeReport(PicassoMgeModel picassoMgeModel);
}
