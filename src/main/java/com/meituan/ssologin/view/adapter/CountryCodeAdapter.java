/*
 * Lists country dialing codes, showing each entry's Chinese name and its code prefixed with '+'.
 * The list passed to the constructor is kept by reference, so its size and entries are read
 * straight from it whenever rows are counted or bound. Each row's container carries its
 * CountryCode as a tag and forwards taps to the one shared View.OnClickListener. That listener
 * receives the container view and can read the chosen code back with getTag().
 */
package com.meituan.ssologin.view.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.meituan.ssologin.R;
import com.meituan.ssologin.entity.CountryCode;

import java.util.ArrayList;
import java.util.List;

public class CountryCodeAdapter extends RecyclerView.Adapter {

    public List<? extends CountryCode> countryCodes;
    public View.OnClickListener clickListener;

    public CountryCodeAdapter(List<? extends CountryCode> codes,View.OnClickListener listener) {
        countryCodes = codes;
        clickListener = listener;
        // A null list is replaced by an empty one, so getItemCount returns 0 rather than throwing.
        if (countryCodes == null) {
            countryCodes = new ArrayList<>();
        }
    }

    public ViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        ViewHolder holder = new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_country_code, parent, false));
        return holder;
    }

    @Override
    public int getItemCount() {
        return countryCodes.size();
    }

    public void bindItem(ViewHolder holder, int position) {
        holder.bind(countryCodes.get(position));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((ViewHolder) holder, position);
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        public TextView countryNameText;
        public TextView codeText;
        public View itemContainer;

        public ViewHolder(View view) {
            super(view);

            countryNameText = (TextView) view.findViewById(R.id.mCountryNameText);
            codeText = (TextView) view.findViewById(R.id.mCodeText);
            itemContainer = view.findViewById(R.id.mItem);
        }

        public void bind(CountryCode code) {
            // A null entry is skipped entirely, so a recycled row keeps the text, tag and listener
            // from its previous binding.
            if (code != null) {
                countryNameText.setText(code.getZh());
                // For a code of 86 this shows '+86'.
                codeText.setText("+" + code.getCode());
                itemContainer.setTag(code);
                itemContainer.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (clickListener != null){
                            clickListener.onClick(view);
                        }
                    }
                });
            }
        }
    }

}
