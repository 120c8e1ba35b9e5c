/*
 * Stand-in for the web container library's performer base (not served by any registry): the app
 * extends it to do the bridge methods that need the app (bind, pay, logout ...). A method that the
 * app does not override fails the page's call.
 */
package com.dianping.titansadapter;

import com.dianping.titans.js.IJSHandlerDelegate;
import com.dianping.titans.js.JsBridgeResult;
import com.dianping.titansmodel.TTCityInfo;
import com.dianping.titansmodel.TTFingerprint;
import com.dianping.titansmodel.TTPay;
import com.dianping.titansmodel.TTResult;
import com.dianping.titansmodel.TTShare;
import com.dianping.titansmodel.TTUploadPhoto;
import com.dianping.titansmodel.TTUserInfo;
import com.dianping.titansmodel.apimodel.BindTitans;
import com.dianping.titansmodel.apimodel.DownloadImageTitans;
import com.dianping.titansmodel.apimodel.GetFingerprintTitans;
import com.dianping.titansmodel.apimodel.PayTitans;
import com.dianping.titansmodel.apimodel.PlayVoiceTitans;
import com.dianping.titansmodel.apimodel.ShareTitans;
import com.dianping.titansmodel.apimodel.UploadPhotoTitans;

import org.json.JSONObject;

public abstract class AbstractJSBPerformer {

    /** Whether the app does the numbered method itself; none is claimed here. */
    public boolean isSupported(int api) {
        return false;
    }

    public void bind(BindTitans titans, IJSHandlerDelegate<Object> delegate) {
        delegate.failCallback(null);
    }

    public void uploadPhoto(UploadPhotoTitans titans, IJSHandlerDelegate<TTUploadPhoto> delegate) {
        delegate.failCallback(null);
    }

    public void downloadImage(DownloadImageTitans titans, IJSHandlerDelegate<Object> delegate) {
        delegate.failCallback(null);
    }

    public void playVoice(PlayVoiceTitans titans, IJSHandlerDelegate<TTResult> delegate) {
        delegate.failCallback(null);
    }

    public void pay(PayTitans titans, IJSHandlerDelegate<TTPay> delegate) {
        delegate.failCallback(null);
    }

    public void logout(IJSHandlerDelegate<TTResult> delegate) {
        delegate.failCallback(null);
    }

    public void login(IJSHandlerDelegate<TTResult> delegate) {
        delegate.failCallback(null);
    }

    public void getCityInfo(IJSHandlerDelegate<TTCityInfo> delegate) {
        delegate.failCallback(null);
    }

    public void getLocation(JSONObject args, IJSHandlerDelegate<JsBridgeResult> delegate) {
        delegate.failCallback(null);
    }

    public void getUserInfo(IJSHandlerDelegate<TTUserInfo> delegate) {
        delegate.failCallback(null);
    }

    public void getFingerprint(GetFingerprintTitans titans, IJSHandlerDelegate<TTFingerprint> delegate) {
        delegate.failCallback(null);
    }

    public void share(ShareTitans titans, IJSHandlerDelegate<TTShare> delegate) {
        delegate.failCallback(null);
    }
}
