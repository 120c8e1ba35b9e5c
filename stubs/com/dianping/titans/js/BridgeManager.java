/*
 * Stand-in for the web container library's bridge manager (not served by any registry): holds the
 * app's performer and hands the delegated bridge calls to it.
 */
package com.dianping.titans.js;

import com.dianping.titansadapter.AbstractJSBPerformer;
import com.dianping.titansmodel.apimodel.BindTitans;
import com.dianping.titansmodel.apimodel.DownloadImageTitans;
import com.dianping.titansmodel.apimodel.PlayVoiceTitans;
import com.dianping.titansmodel.apimodel.ShareTitans;
import com.dianping.titansmodel.apimodel.UploadPhotoTitans;

@SuppressWarnings({"unchecked", "rawtypes"})
public final class BridgeManager {
    private static final BridgeManager INSTANCE = new BridgeManager();
    private static volatile AbstractJSBPerformer bridge;

    private BridgeManager() {
    }

    public static void init(AbstractJSBPerformer performer) {
        bridge = performer;
    }

    public static AbstractJSBPerformer getBridge() {
        return bridge;
    }

    /** The manager, or null while the app has handed in no performer. */
    public static BridgeManager a() {
        return bridge == null ? null : INSTANCE;
    }

    /** Whether the performer supports the numbered method. */
    public boolean b(int api) {
        return bridge.isSupported(api);
    }

    public void a(BindTitans args, IJSHandlerDelegate delegate) {
        bridge.bind(args, delegate);
    }

    public void a(UploadPhotoTitans args, IJSHandlerDelegate delegate) {
        bridge.uploadPhoto(args, delegate);
    }

    public void a(DownloadImageTitans args, IJSHandlerDelegate delegate) {
        bridge.downloadImage(args, delegate);
    }

    public void a(PlayVoiceTitans args, IJSHandlerDelegate delegate) {
        bridge.playVoice(args, delegate);
    }

    public void a(ShareTitans args, IJSHandlerDelegate delegate) {
        bridge.share(args, delegate);
    }
}
