/*
 * Shows city search results and colors the first place where the current keyword appears in each
 * city name. setKeyword sets the keyword, and getView reads it and builds a span over the match in
 * the highlight color. With no keyword or no match, the plain name is shown. Items, count and
 * refresh come from the base Adapter.
 */
package com.meituan.banma.paotui.adapter;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.meituan.banma.errand.R;
import com.meituan.banma.paotui.bean.LegworkCityInfo;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class SearchCityListAdapter extends Adapter<LegworkCityInfo> {
    public static ChangeQuickRedirect changeQuickRedirect;
    public Context context;
    /**
     * Text to highlight; null or empty means names are shown plain. setKeyword does not refresh
     * rows by itself, so callers need notifyDataSetChanged before visible rows change.
     */
    public String keyword;

    public SearchCityListAdapter(Context context) {
        Object[] objArr = {context};
        ChangeQuickRedirect changeQuickRedirect = SearchCityListAdapter.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 6386467)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 6386467);
        } else {
            this.context = context;
        }
    }

    @Override // android.widget.Adapter
    public View getView(int position, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        Object[] objArr = {Integer.valueOf(position), view, viewGroup};
        ChangeQuickRedirect changeQuickRedirect = SearchCityListAdapter.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 7651300)) {
            return (View) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 7651300);
        }
        if (view == null) {
            view = View.inflate(this.context, R.layout.view_search_city_list_item, null);
            viewHolder = new ViewHolder(view);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        LegworkCityInfo item = getItem(position);
        // Every branch sets the text, so a recycled row never keeps an older city name.
        if (item == null) {
            viewHolder.tvName.setText("");
            return view;
        } else if (TextUtils.isEmpty(item.cityName) || TextUtils.isEmpty(this.keyword)) {
            viewHolder.tvName.setText(TextUtils.isEmpty(item.cityName) ? "" : item.cityName);
            return view;
        } else {
            // String.indexOf is case-sensitive and finds only the first match. For the name
            // Newport and the keyword port it returns 3, and the span covers 3 up to 7.
            int indexOf = item.cityName.indexOf(this.keyword);
            if (indexOf != -1) {
                ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(this.context.getResources().getColor(R.color.common_text_height_light_color));
                SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(item.cityName);
                // SPAN_EXCLUSIVE_EXCLUSIVE keeps the color from spreading to text later inserted
                // at either edge of the match.
                spannableStringBuilder.setSpan(foregroundColorSpan, indexOf, indexOf + this.keyword.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                viewHolder.tvName.setText(spannableStringBuilder);
            } else {
                viewHolder.tvName.setText(TextUtils.isEmpty(item.cityName) ? "" : item.cityName);
            }
            return view;
        }
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    /**
     * Holds the name TextView of one row, tied to the city_name id by its BindView annotation.
     */
    static class ViewHolder {
        public static ChangeQuickRedirect changeQuickRedirect;
        @BindView(R.id.city_name)
        public TextView tvName;

        public ViewHolder(View view) {
            Object[] objArr = {view};
            ChangeQuickRedirect changeQuickRedirect = ViewHolder.changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 493661)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 493661);
            } else {
                ButterKnife.a(this, view);
            }
        }
    }
}
