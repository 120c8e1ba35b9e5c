package com.sankuai.android.share.interfaces;

/**
 * Told how a share through one channel ended.
 */
public interface OnShareListener {
    enum ShareStatus {
        COMPLETE, FAILED, CANCEL
    }

    void share(IShareBase.ShareType shareType, ShareStatus shareStatus);
}
