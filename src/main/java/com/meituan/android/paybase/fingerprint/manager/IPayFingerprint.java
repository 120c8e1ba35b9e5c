package com.meituan.android.paybase.fingerprint.manager;

/**
 * 定义指纹常用接口
 */
public interface IPayFingerprint {

    /**
     * 指纹授权 sdk 可用性
     *
     * @return sdk 是否可用
     */
    boolean isAvailable();

    /**
     * 开始指纹验证
     */
    void startAuthenticate();

    /**
     * 取消指纹验证
     */
    void cancelAuthenticate();

    /**
     * 是否正在指纹验证
     *
     * @return 是否正在指纹验证
     */
    boolean isAuthenticating();

    /**
     * 是否有录入指纹
     *
     * @return 是否有录入指纹
     */
    boolean hasEnrolledFingerprints();

    /**
     * 指纹是否已被锁定
     *
     * @return 指纹是否已被锁定
     */
    boolean isLocked();

}
