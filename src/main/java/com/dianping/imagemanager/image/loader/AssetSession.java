/*
 * Binds BaseSession to AssetImageRequest for asset loading, adding only a static redirect field.
 */
package com.dianping.imagemanager.image.loader;

import com.dianping.imagemanager.utils.downloadphoto.AssetImageRequest;
import com.meituan.robust.ChangeQuickRedirect;

public class AssetSession extends BaseSession<AssetImageRequest> {
    public static ChangeQuickRedirect changeQuickRedirect;
}
