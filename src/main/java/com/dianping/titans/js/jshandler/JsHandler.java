package com.dianping.titans.js.jshandler;

import com.dianping.titans.js.JsBean;
import com.dianping.titans.js.JsHost;

/**
 * One bridge method: runs a page's call in its host and answers it.
 */
public interface JsHandler {
    JsHost jsHost();

    JsBean jsBean();

    void handle();
}
