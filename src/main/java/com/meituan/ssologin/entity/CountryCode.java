package com.meituan.ssologin.entity;

/** One row of the country-code picker: the country's names, its calling code and its index letter. */
public class CountryCode {
    public String en;
    public String zh;
    public String code;
    public String pyFirst;

    public CountryCode(String en, String zh, String code, String pyFirst) {
        this.en = en;
        this.zh = zh;
        this.code = code;
        this.pyFirst = pyFirst;
    }

    public String getEn() {
        return en;
    }

    public String getZh() {
        return zh;
    }

    public String getCode() {
        return code;
    }

    public String getPyFirst() {
        return pyFirst;
    }
}
