/*
 * Receives from its presenter the country codes to list, with the index letters that go beside
 * them.
 */
package com.meituan.ssologin.view.api;

import com.meituan.ssologin.entity.CountryCode;

import java.util.List;

/** The country-code picker. */
public interface ICountryCodeView extends IBaseView {
    void showCountryCodes(List<? extends CountryCode> countryCodes, List<String> indexList);
}
