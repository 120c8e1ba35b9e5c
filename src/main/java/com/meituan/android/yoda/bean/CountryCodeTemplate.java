package com.meituan.android.yoda.bean;

import java.util.List;

/**
 * One letter's group of the country code list.
 */
public class CountryCodeTemplate {
    private String letter;
    private List<CountriesBean> countries;

    public String getLetter() {
        return letter;
    }

    public List<CountriesBean> getCountries() {
        return countries;
    }

    /**
     * A country and its calling code ("+86").
     */
    public static class CountriesBean {
        private String name;
        private String code;

        public String getName() {
            return name;
        }

        public String getCode() {
            return code;
        }
    }
}
