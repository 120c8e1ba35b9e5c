/*
 * Stand-in for the statistics SDK's page-log bridge handler (not served by any registry): the
 * page's "lxlog" call hands its event; with no statistics service here the event is written to
 * the log and the page is answered with success.
 */
package com.meituan.android.common.statistics.mock;

import android.util.Log;

import com.dianping.titans.js.jshandler.BaseJsHandler;

public class StatisticsJsHandler extends BaseJsHandler {
    @Override
    public void exec() {
        Log.i("lxlog", String.valueOf(jsBean() == null ? null : jsBean().args));
        successCallback();
    }
}
