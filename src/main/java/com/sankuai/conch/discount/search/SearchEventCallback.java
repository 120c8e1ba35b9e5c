/*
 * Receives two search events: clearing the query and submitting one.
 */
package com.sankuai.conch.discount.search;

public interface SearchEventCallback {

    void onSearchClear();

    void onQuerySubmit(String query);
}
