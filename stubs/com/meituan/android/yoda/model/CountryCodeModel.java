/* Stand-in for the risk-verification SDK's country code model: reads the country code list that
 * ships with the app (res/raw/yoda_country_codes.json). */
package com.meituan.android.yoda.model;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.meituan.android.singleton.ContextSingleton;
import com.meituan.android.yoda.R;
import com.meituan.android.yoda.bean.CountryCodeTemplate;
import com.meituan.android.yoda.interfaces.IEventParamCallback;

import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.List;

public final class CountryCodeModel {
    private static final CountryCodeModel INSTANCE = new CountryCodeModel();

    public static CountryCodeModel getInstance() {
        return INSTANCE;
    }

    /** Hands the list, grouped by letter, to the callback; null when it can't be read. */
    public void requestCountryCodes(IEventParamCallback<List<CountryCodeTemplate>> callback) {
        List<CountryCodeTemplate> templates = null;
        try (Reader reader = new InputStreamReader(ContextSingleton.getInstance().getResources()
                .openRawResource(R.raw.yoda_country_codes), StandardCharsets.UTF_8)) {
            templates = new Gson().fromJson(reader, new TypeToken<List<CountryCodeTemplate>>() {
            }.getType());
        } catch (Exception e) {
            e.printStackTrace();
        }
        callback.onEvent(templates);
    }
}
