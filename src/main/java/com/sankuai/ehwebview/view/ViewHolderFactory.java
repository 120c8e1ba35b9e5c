/*
 * Gives EHViewGroup a new ViewHolder each time it adds a page.
 */
package com.sankuai.ehwebview.view;

public interface ViewHolderFactory {
    ViewHolder createViewHolder();
}
