/*
 * Data holder for one order's chat context: order ids, source and status numbers, a RiderInfo,
 * send and receive AddressInfo, and template messages. It holds no logic, so its numbers mean
 * whatever the code that fills them sets.
 */
package com.meituan.banma.paotui.im.bean;

import android.support.annotation.Keep;

import com.meituan.banma.paotui.bean.BaseBean;
import com.meituan.robust.ChangeQuickRedirect;

import java.util.List;

@Keep
public class IMBaseInfo extends BaseBean {
    public static ChangeQuickRedirect changeQuickRedirect;
    public List<ImTemplateMsgVO> imTemplateMsgList;
    public String orderId;
    public String orderViewId;
    public int platformId;
    public AddressInfo receiveAddress;
    public long reschedule;
    public RiderInfo riderInfo;
    public AddressInfo sendAddress;
    public int source;
    public String sourceName;
    public String sourceSeq;
    public int status;
    public int supportIm;
}
