/*
 * Sends analytics events for the search screen through AnalyseUtils. Each event is tagged with the
 * "ConchSearchFragment" page name, an event id, a label and an action type. The keyword or result
 * name is wrapped with AnalyseUtils.MapBuilder before logging, and reportFragmentView logs a page
 * view through logMapEvent with null parameters. All methods except reportResultScroll first let
 * PatchProxy take the call.
 */
package com.sankuai.conch.discount.search.utils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.conch.discount.common.analyse.AnalyseUtils;

public class SearchReportUtils {

    public static ChangeQuickRedirect changeQuickRedirect;

    public static void reportManualSearch(String keyword) {
        if (PatchProxy.isSupport(new Object[]{keyword}, null, changeQuickRedirect, true, "292cd265b1bcfee873d868d86b01a75d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{keyword}, null, changeQuickRedirect, true, "292cd265b1bcfee873d868d86b01a75d");
            return;
        }
        // The label marks a search the user started, as opposed to the automatic search event
        // below. The typed keyword is the single parameter.
        AnalyseUtils.logEventWithParams("b_qxa570yr", "ConchSearchFragment", "主动搜索", "click", new AnalyseUtils.MapBuilder()
                .addItem(keyword)
                .build()
        );
    }

    public static void reportAutoSearch() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "0a017348a410cb7b4b5fa3aecc562f0f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "0a017348a410cb7b4b5fa3aecc562f0f");
            return;
        }
        // This event carries no parameters, so the searched text is not recorded for automatic
        // searches.
        AnalyseUtils.logEvent("b_fn84swyx", "ConchSearchFragment", "自动搜索", "click");
    }

    public static void reportSearchResultClick(String wine) {
        if (PatchProxy.isSupport(new Object[]{wine}, null, changeQuickRedirect, true, "65a14141010ef804ebd68acc88ca3063", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{wine}, null, changeQuickRedirect, true, "65a14141010ef804ebd68acc88ca3063");
            return;
        }
        // The parameter is the text of the clicked result, sent under the result-click label.
        AnalyseUtils.logEventWithParams("b_bszooevm", "ConchSearchFragment", "搜索结果点击", "click", new AnalyseUtils.MapBuilder()
                .addItem(wine)
                .build()
        );
    }

    /** The result list of a search was scrolled. */
    public static void reportResultScroll(String keyword) {
        // There is no PatchProxy check here, so this always logs directly, with the "slide" action
        // instead of "click".
        AnalyseUtils.logEventWithParams("b_conch_search_scroll", "ConchSearchFragment", "search_result_scroll", "slide", new AnalyseUtils.MapBuilder()
                .addItem(keyword)
                .build()
        );
    }

    public static void reportFragmentView() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "d0a31319cc3d4e6088d0e3c105d16260", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "d0a31319cc3d4e6088d0e3c105d16260");
            return;
        }
        // Null parameters mean only the page itself is recorded.
        AnalyseUtils.logMapEvent("ConchSearchFragment", null);
    }
}
