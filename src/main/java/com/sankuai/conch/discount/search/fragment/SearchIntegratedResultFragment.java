/*
 * Shows a combined search result with two sections, places and credit cards, each filled from one
 * serialized result passed in the fragment arguments. onCreate runs readArguments, which copies
 * the arguments into the public fields. onCreateView then inflates the layout and calls bindViews,
 * which reads those fields. This order is needed because bindViews reads the fields that
 * readArguments filled, and the fragment lifecycle calls onCreate before onCreateView. For each
 * section, bindViews hides or shows it, fills its list, reports and opens a row's URL on tap, and
 * may offer a link that opens a typed list screen with that section's whole result.
 */
package com.sankuai.conch.discount.search.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.meituan.android.paybase.utils.CollectionUtils;
import com.meituan.android.paybase.utils.UriUtils;
import com.sankuai.conch.discount.R;
import com.sankuai.conch.discount.adapter.CreditCardListAdapter;
import com.sankuai.conch.discount.adapter.PoiListAdapter;
import com.sankuai.conch.discount.base.ConchDiscountBaseFragment;
import com.sankuai.conch.discount.bean.Poi;
import com.sankuai.conch.discount.common.utils.ViewUtils;
import com.sankuai.conch.discount.search.activity.SearchActivity;
import com.sankuai.conch.discount.search.activity.SearchTypedListActivity;
import com.sankuai.conch.discount.search.bean.CreditCard;
import com.sankuai.conch.discount.search.bean.SearchCardResult;
import com.sankuai.conch.discount.search.bean.SearchPoiResult;
import com.sankuai.conch.discount.search.bean.SearchResult;
import com.sankuai.conch.discount.search.utils.SearchReportUtils;

import java.util.List;

public class SearchIntegratedResultFragment extends ConchDiscountBaseFragment {
    /**
     * Whole result from the arguments; poiResult and cardResult are taken from it, and both stay
     * null when it is absent.
     */
    public SearchResult integratedResult;
    public SearchPoiResult poiResult;
    public SearchCardResult cardResult;
    public String keyword;
    /**
     * Falls back to SearchActivity.SEARCH_RANGE_TYPE_ALL when the argument is missing.
     */
    public int rangeType;
    /**
     * A value of 1, also the default, hides the interval view in bindViews; any other value shows
     * it.
     */
    public int locationStatus;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view is not attached to the container here, because the fragment framework adds the
        // returned view itself.
        View view = inflater.inflate(R.layout.conch_search_integrated_result_layout, container, false);
        bindViews(view);
        return view;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments may return null, in which case readArguments leaves every field at its Java
        // default (null or 0), so both sections are hidden.
        readArguments(getArguments());
    }

    private void readArguments(Bundle args) {
        if (args != null) {
            // If the key is missing or holds null, poiResult and cardResult stay null and
            // bindViews hides both sections.
            integratedResult = (SearchResult) args.getSerializable("integrated_result_serializable");
            if (integratedResult != null) {
                poiResult = integratedResult.getPoiInfos();
                cardResult = integratedResult.getCreditCardInfos();
            }
            // With a bundle present, keyword defaults to an empty string rather than null, so the
            // click report and the forwarded bundles get a non-null value.
            keyword = args.getString("search_bundle_keyword", "");
            rangeType = args.getInt("search_bundle_range_type", SearchActivity.SEARCH_RANGE_TYPE_ALL);
            locationStatus = args.getInt("location_status_for_search_typed_result", 1);
        }
    }

    private void bindViews(View view) {
        LinearLayout poiLayout = view.findViewById(R.id.search_result_poi_layout);
        LinearLayout cardLayout = view.findViewById(R.id.search_result_credit_card_layout);
        ListView poiListView = view.findViewById(R.id.search_result_poi_list);
        final TextView poiMoreView = view.findViewById(R.id.search_result_poi_more);
        final View poiDivider = view.findViewById(R.id.search_result_poi_more_divider);
        ListView cardListView = view.findViewById(R.id.search_result_credit_card_list);
        final TextView cardMoreView = view.findViewById(R.id.search_result_credit_card_more);
        final View cardDivider = view.findViewById(R.id.search_result_card_more_divider);

        final View interval = view.findViewById(R.id.search_integrated_inteval);
        if (locationStatus == 1) {
            interval.setVisibility(View.GONE);
        } else {
            interval.setVisibility(View.VISIBLE);
        }
        // A section is shown only when its result exists and its list has at least one entry;
        // otherwise the whole layout is hidden and no adapter or listener is set up.
        if (poiResult == null || CollectionUtils.isEmpty(poiResult.getPoiList())) {
            poiLayout.setVisibility(View.GONE);
        } else {
            poiLayout.setVisibility(View.VISIBLE);
            final PoiListAdapter poiAdapter = new PoiListAdapter(getContext());
            poiListView.setAdapter(poiAdapter);
            List<Poi> pois = poiResult.getPoiList();
            poiAdapter.replaceItems(pois);
            ViewUtils.setListViewHeightToContent(poiListView);
            poiListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Guards getItemAt on an empty adapter; rows that yield null or have no detail
                    // URL do nothing, and no click is reported for them.
                    if (poiAdapter.isEmpty()) {
                        return;
                    }
                    Poi poi = poiAdapter.getItemAt(position);
                    if (poi != null) {
                        String urlPoi = poi.getDetailUrl();
                        if (!TextUtils.isEmpty(urlPoi)) {
                            // The click is reported before navigation and only when a URL will
                            // actually be opened.
                            SearchReportUtils.reportSearchResultClick(keyword);
                            UriUtils.openUri(getActivity(), urlPoi);
                        }
                    }

                }
            });
            // Offer the "check all" link only when more results exist than are shown
            if (pois != null && pois.size() < poiResult.getTotalCount()) {
                // The text shows the total count, not the listed count; for example, with 3 places
                // listed and a total of 12, the link appears with 12, while 12 listed of 12 hides
                // both the link and its divider.
                poiMoreView.setText(String.format(getString(R.string.conch_search_check_all_result), poiResult.getTotalCount()));
                poiMoreView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Bundle args = new Bundle();
                        // The typed list screen receives this section's whole result rather than
                        // the combined result, together with the keyword.
                        args.putSerializable("typed_result_serializable", poiResult);
                        args.putString("search_bundle_keyword", keyword);
                        // The place link forwards 2 and the card link forwards 3, instead of
                        // passing on the rangeType read from the arguments; from_all_check is set
                        // to true for both.
                        args.putInt("search_bundle_range_type", 2);
                        args.putBoolean("from_all_check", true);
                        SearchTypedListActivity.openTypedListActivity(getActivity(), args);
                    }
                });
            } else {
                poiDivider.setVisibility(View.GONE);
                poiMoreView.setVisibility(View.GONE);
            }
        }
        // The card section follows the same rules as the place section: it is hidden when the
        // result is null or has no cards.
        if (cardResult == null || CollectionUtils.isEmpty(cardResult.getCreditCards())) {
            cardLayout.setVisibility(View.GONE);
        } else {
            cardLayout.setVisibility(View.VISIBLE);
            final CreditCardListAdapter cardAdapter = new CreditCardListAdapter(getContext());
            cardListView.setAdapter(cardAdapter);
            List<CreditCard> cards = cardResult.getCreditCards();
            cardAdapter.replaceItems(cards);
            ViewUtils.setListViewHeightToContent(cardListView);
            cardListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    if (cardAdapter.isEmpty()) {
                        return;
                    }
                    // Uses the same guard chain as the place rows: an empty adapter, a null card
                    // or an empty card URL ends the tap silently.
                    CreditCard card = cardAdapter.getItemAt(position);
                    if (card != null) {
                        String urlCard = card.getCardUrl();
                        if (!TextUtils.isEmpty(urlCard)) {
                            SearchReportUtils.reportSearchResultClick(keyword);
                            UriUtils.openUri(getActivity(), urlCard);
                        }
                    }

                }
            });
            // The link is offered only when fewer cards are listed than cardResult reports in
            // total; otherwise the link and its divider are hidden.
            if (cards != null && cards.size() < cardResult.getTotalCount()) {
                cardMoreView.setText(String.format(getString(R.string.conch_search_check_all_result), cardResult.getTotalCount()));
                cardMoreView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Bundle args = new Bundle();
                        args.putSerializable("typed_result_serializable", cardResult);
                        args.putString("search_bundle_keyword", keyword);
                        args.putInt("search_bundle_range_type", 3);
                        args.putBoolean("from_all_check", true);
                        SearchTypedListActivity.openTypedListActivity(getActivity(), args);
                    }
                });
            } else {
                cardDivider.setVisibility(View.GONE);
                cardMoreView.setVisibility(View.GONE);
            }
        }
    }

}
