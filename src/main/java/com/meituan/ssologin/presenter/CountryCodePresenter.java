/*
 * Builds the country-code picker data locally, with no network call. It makes one CountryCode per
 * InterCode value, each tagged with the uppercase first letter of the pinyin of its Chinese name.
 * The view receives that list sorted by letter, plus a sorted, duplicate-free list of the letters
 * for the sidebar.
 */
package com.meituan.ssologin.presenter;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.ssologin.entity.CountryCode;
import com.meituan.ssologin.entity.InterCode;
import com.meituan.ssologin.view.api.ICountryCodeView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import net.sourceforge.pinyin4j.PinyinHelper;

/**
 * 获取国家码 Presenter
 */

public class CountryCodePresenter extends BasePresenter {
    public static ChangeQuickRedirect changeQuickRedirect;
    public ICountryCodeView view;

    public CountryCodePresenter(ICountryCodeView view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, 13948012)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, 13948012);
            return;
        }
        this.view = view;
    }

    public void loadCountryCodes() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, 16284476)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, 16284476);
            return;
        }
        try {
            List<CountryCode> list = new ArrayList<>();
            List<String> sidebarList = new ArrayList<>();
            for (InterCode interCode : InterCode.values()) {
                // The initial is taken from the first pinyin reading of the name's first
                // character; for example, a reading "zhong1" gives "Z". If any name yields no
                // reading, the exception is caught below and the view receives nothing.
                CountryCode item = new CountryCode(interCode.getEn_name(), interCode.getCh_name(), interCode.getCode(),
                        String.valueOf(PinyinHelper.toHanyuPinyinStringArray(interCode.getCh_name().charAt(0))[0].charAt(0)).toUpperCase());
                list.add(item);
                // The contains check keeps each letter in the sidebar once, however many countries
                // share it.
                if (!sidebarList.contains(item.getPyFirst())) {
                    sidebarList.add(item.getPyFirst());
                }
            }
            Collections.sort(sidebarList);

            // Collections.sort is stable, so countries with the same initial keep their InterCode
            // declaration order.
            Collections.sort(list, new Comparator<CountryCode>() {
                @Override
                public int compare(CountryCode tmp1, CountryCode tmp2) {
                    return (tmp1).getPyFirst().compareToIgnoreCase((tmp2).getPyFirst());
                }
            });
            view.showCountryCodes(list, sidebarList);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
