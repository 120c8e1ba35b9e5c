/*
 * Starts an upload of the app's logs through the UploadLogModel singleton whenever this handler
 * receives an intent, without reading the context or the intent's contents.
 */
package com.meituan.banma.paotui.reveivers.receiverhandler;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;

import com.meituan.banma.paotui.log.UploadLogModel;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class UploadLogsHandler extends BaseReceiverHandler {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override // com.meituan.banma.paotui.reveivers.receiverhandler.BaseReceiverHandler
    public void handle(@NonNull Context context, @NonNull Intent intent) {
        Object[] params = {context, intent};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        // When a hot-fix patch claims this method id, it runs in place of the upload, so no upload
        // starts from here.
        if (PatchProxy.isSupport(params, this, redirect, 3702231)) {
            PatchProxy.accessDispatch(params, this, redirect, 3702231);
        } else {
            UploadLogModel.getInstance().upload();
        }
    }
}
