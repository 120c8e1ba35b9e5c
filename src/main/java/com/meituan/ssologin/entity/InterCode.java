/*
 * Lists a fixed set of countries, each with an English name, a Chinese name and a calling code
 * kept as digits without a plus sign; the getters return these values unchanged.
 */
package com.meituan.ssologin.entity;

/** The countries whose phones the SSO login accepts, with their calling codes. */
public enum InterCode {
    CN("China", "中国", "86"),
    HK("Hong Kong", "中国香港", "852"),
    MO("Macao", "中国澳门", "853"),
    TW("Taiwan", "中国台湾", "886"),
    /**
     * The calling code is not unique: US here and CA below both carry "1", so a code alone cannot
     * pick one constant.
     */
    US("United States", "美国", "1"),
    GB("United Kingdom", "英国", "44"),
    JP("Japan", "日本", "81"),
    KR("Korea", "韩国", "82"),
    SG("Singapore", "新加坡", "65"),
    MY("Malaysia", "马来西亚", "60"),
    TH("Thailand", "泰国", "66"),
    AU("Australia", "澳大利亚", "61"),
    DE("Germany", "德国", "49"),
    FR("France", "法国", "33"),
    CA("Canada", "加拿大", "1");

    private final String enName;
    private final String chName;
    private final String code;

    InterCode(String enName, String chName, String code) {
        this.enName = enName;
        this.chName = chName;
        this.code = code;
    }

    public String getEn_name() {
        return enName;
    }

    public String getCh_name() {
        return chName;
    }

    public String getCode() {
        return code;
    }
}
