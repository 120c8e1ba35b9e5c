/*
 * Supplies the message pager with one page, the event list, or with two pages, waybill messages at
 * position 0 and events at position 1. Both fragments are created in the constructor and are
 * returned again on every getItem call. onPageSelected is not a pager callback, so it must be
 * called by the host; it switches the waybill fragment's visibility flag and the event fragment's
 * stats flag to match the selected page.
 */
package com.meituan.banma.paotui.modules.messages.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.meituan.banma.paotui.modules.messages.ui.EventMessagesFragment;
import com.meituan.banma.paotui.modules.messages.ui.WaybillMessagesFragment;

public class MessagePagerAdapter extends FragmentPagerAdapter {

    public boolean hasWaybillTab = false;
    public EventMessagesFragment eventFragment;
    public WaybillMessagesFragment waybillFragment;

    public MessagePagerAdapter(FragmentManager fm, boolean hasWaybillTab) {
        super(fm);
        this.hasWaybillTab = hasWaybillTab;
        eventFragment = new EventMessagesFragment();
        // With two tabs the waybill page opens first, so it starts visible. With one tab the event
        // page is the only page, so it reports stats from the start.
        if (hasWaybillTab) {
            waybillFragment = WaybillMessagesFragment.newInstance();
            waybillFragment.userVisible = true;
        } else {
            eventFragment.shouldReportStats = true;
        }
    }

    @Override
    public int getCount() {
        return hasWaybillTab ? 2 : 1;
    }

    @Override
    public Fragment getItem(int position) {
        if (hasWaybillTab) {
            return position == 0 ? waybillFragment : eventFragment;
        }
        return eventFragment;
    }

    public void onPageSelected(int position) {
        // In single-tab mode this does nothing, and the event fragment keeps the stats flag set in
        // the constructor.
        if (hasWaybillTab) {
            waybillFragment.setUserVisible(position == 0);
            eventFragment.setShouldReportStats(position == 1);
        }
    }
}
