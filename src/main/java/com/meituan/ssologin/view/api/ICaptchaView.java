/*
 * Callbacks through which a captcha presenter shows the image, given as Base64 text, and reports
 * load and check results.
 */
package com.meituan.ssologin.view.api;

/** The image captcha dialog. */
public interface ICaptchaView extends IBaseView {
    void loadCaptcha(String captchaBase64);

    void onLoadCaptchaFailed(String message);

    void onCheckCaptchaSuccess();

    void onCheckCaptchaFailed(String message);

    void needRefreshCaptcha(String message);
}
