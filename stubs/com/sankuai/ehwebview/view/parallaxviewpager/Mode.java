/* Stand-in for the parallax pager's modes (its package is not in the project and no registry serves it): which page overlays the other while paging. */
package com.sankuai.ehwebview.view.parallaxviewpager;

public enum Mode {
    LEFT_OVERLAY, RIGHT_OVERLAY, NONE
}
