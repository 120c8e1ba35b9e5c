package com.sankuai.meituan.mtnetwork;

public final class R {

    public static final class string {
        public static final int app_name = 2131689548;

        public static final int GENERIC_ERROR = 2131689483; // 通用错误
        public static final int NO_INTERNET_CONNECTION = 2131689485; // 网络未连接
        public static final int PARSE_ERROR = 2131689487; // 解析错误
        public static final int SERVER_PROBLEM = 2131689491; //服务器出问题
        public static final int TIME_OUT_ERROR = 2131689492; //网络连接超时
        public static final int WIFI_NOT_LOGIN_ERROR = 2131689493; //wifi问题
        public static final int RESPONSE_DATA_IS_NULL = 2131689488; // 从服务器获取的数据为空
    }

}
