package com.meituan.banma.paotui.jshandler;

import com.dianping.titans.js.jshandler.BaseJsHandler;
import com.meituan.banma.paotui.bean.AbnormalWaybillInfo;
import com.meituan.banma.paotui.utility.AppPrefs;

/**
 * paotuib.getAbnormalWaybillInfo: answers with the cancel time of the last cancelled waybill that
 * a push brought (PushModel saves it), 0 when none came.
 */
public class GetAbnormalWaybillInfoHandler extends BaseJsHandler {
    @Override
    public void exec() {
        AbnormalWaybillInfo info = new AbnormalWaybillInfo();
        info.cancelTime = AppPrefs.getPushWaybillCancelTime();
        jsCallback(info.toString());
    }
}
