package com.sankuai.xm.extend;

/**
 * 平台相关信息
 * 实现该接口以提供平台相关信息。
 */

public interface IPlatformHelper {
    /**
     * 设备ID
     *
     * @return 设备ID
     */
    String getDeviceId();

    /**
     * 获取当前进程是否属于前台
     *
     * @return true为前台，false为后台
     */
    boolean isForeground();

    /**
     * 获取用户环境信息
     *
     * @return 用户环境信息
     */
    String getUserAgent();

    /**
     * 获取网络类型
     *
     * @return 网络类型
     */
    int getNetworkType();

    /**
     * 获取设备IP信息
     *
     * @return 设备IP信息
     */
    String getIpAddress(boolean bAddPrefix);

    /**
     * 获取当前网络名称
     *
     * @return 网络名称
     */
    String getNetworkName(boolean connected);

    /**
     * 获取客户端类别
     *
     * @return 客户端类别
     */
    short getClientType();

    /**
     * 获取应用ID
     *
     * @return 应用ID
     */
    String getAppId();

    /**
     * 获取平台类型
     *
     * @return 平台类型
     */
    int getPlatformType();

    /**
     * 获取应用版本号
     *
     * @return 应用版本号
     */
    int getAppVersionCode();

    /**
     * 获取应用渠道号
     *
     * @return 应用渠道号
     */
    String getChannel();

    /**
     * 获取系统版本号
     *
     * @return 系统版本号
     */
    String getOsVersion();

    /**
     * 获取应用版本
     *
     * @return 应用版本
     */
    String getAppVersion();

    /**
     * 是否为调试模式
     *
     * @return true表示调试模式
     */
    boolean isDebugMode();

    /**
     * 获取设备的厂商
     *
     * @return 获取设备的厂商
     */
    String getManufacturer();

    /**
     * 获取设备的型号
     *
     * @return 获取设备的型号
     */
    String getDeviceModel();

    /**
     * 获取设备类型
     *
     * @return 获取设备类型
     */
    short getDeviceType();

    /**
     * 判断是不是模拟器
     *
     * @return true表示是模拟器，false表示非模拟器
     */
    boolean isEmulator();

    /**
     * 获取开机时长
     *
     * @return 开机时长
     */
    long getUptime();

    /**
     * 获取cpu核数
     *
     * @return cpu核数
     */
    int getCpuCount();

    /**
     * 启动线程
     *
     * @param name 线程名
     * @param run  Runnable
     * @return 线程
     */
    Thread startThread(String name, Runnable run);

    /**
     * 设置线程优先级
     *
     * @param thread   线程
     * @param priority 优先级
     */
    void setThreadPriority(Thread thread, int priority);

    /**
     * 16进制数据转二进制数据
     *
     * @param hexString 十六进制数据
     * @return 二进制数据
     */
    byte[] toBytes(String hexString);

    /**
     * 二进制数据转16进制数据
     *
     * @param bytes 二进制数据
     * @return 十六进制数据
     */
    String toHexString(byte[] bytes);


    /**
     * Callback type taken by registerLocalIpCallback. As a member of an interface, it is
     * implicitly public and static, so it can be implemented without an IPlatformHelper instance.
     * When and on which thread onIpReceived runs depends on the implementation.
     */
    interface LocalIpCallback {
        /**
         * 设备IP信息
         *
         * @param ip 设备ip信息
         */
        void onIpReceived(String ip);
    }

    /**
     * 注册获取本地IP信息的监听接口
     *
     * @param callback 获取本地ip信息的接口
     */
    void registerLocalIpCallback(LocalIpCallback callback);

    /** The platform facts that the SDK's wrapper also asks for. */
    String getRealDeviceId(boolean flag);

    String getDXDeviceId();

    String getPackageName();

    Thread newThread(String name, Runnable runnable);

    String getVersionName();

    int getVersionCode();

    String getAppVersionName();

    String getReleaseVersion();

    int getIspReal();

    int getNetType();

    boolean hasNetwork();

    int detectNetwork();

    boolean isUseVpn();

    boolean isExistIpv6Address();

    String getAPNName(boolean isReal);

    String getLocalIP();

    void getLocalIpAsync(LocalIpCallback cb);

    String getFilesSaveDir();

    String encodeBase64(byte[] data);

    byte[] decodeBase64(String data);

    short getServerOSType();

    short getServerDeviceType();
}
