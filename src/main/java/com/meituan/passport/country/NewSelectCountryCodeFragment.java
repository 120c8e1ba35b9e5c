package com.meituan.passport.country;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.meituan.passport.R;

/**
 * The list of countries to pick the mobile number's country code from (passport_country_codes:
 * "name +code" each). The pick is answered as "country" and "code" to the opening screen, and
 * broadcast in the app to the input that opened the list, under the class name it gave as "mark".
 */
public class NewSelectCountryCodeFragment extends Fragment {

    public static Fragment newInstance(Class<? extends Fragment> page) {
        try {
            return page.newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException(page.getName(), e);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ListView list = new ListView(inflater.getContext());
        final String[] countries = getResources().getStringArray(R.array.passport_country_codes);
        list.setAdapter(new ArrayAdapter<>(inflater.getContext(), android.R.layout.simple_list_item_1, countries));
        list.setOnItemClickListener((parent, view, position, id) -> {
            String item = countries[position];
            int split = item.lastIndexOf(' ');
            Intent result = new Intent(getActivity().getIntent().getStringExtra("mark"))
                    .putExtra("country", item.substring(0, split)).putExtra("code", item.substring(split + 1));
            LocalBroadcastManager.getInstance(getContext()).sendBroadcast(result);
            getActivity().setResult(Activity.RESULT_OK, result);
            getActivity().finish();
        });
        return list;
    }
}
