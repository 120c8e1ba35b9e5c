/*
 * Queues data messages for resending on the DataRetryImpl base and handles its retry and timeout
 * callbacks through the DataMessageProcessor. Every entry is keyed as "data:" plus the message
 * UUID, so scheduleRetry, getMessage and cancelRetry reach the same entry for a given message. The
 * constructor registers this object as the listener, so notifyRetry and notifyTimeout get the
 * queued DataMessage back.
 */
package com.sankuai.xm.coredata.retry;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.xm.base.util.TextUtils;
import com.sankuai.xm.coredata.bean.DataMessage;
import com.sankuai.xm.coredata.processor.DataMessageProcessor;
import com.sankuai.xm.login.net.taskqueue.DataRetryImpl;

public class DataRetryController extends DataRetryImpl implements DataRetryImpl.IRetryListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Sends again from notifyRetry and receives the result report from notifyTimeout.
     */
    public DataMessageProcessor processor;

    public DataRetryController(DataMessageProcessor dataMessageProcessor) {
        Object[] objArr = {dataMessageProcessor};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "b0a1d4739b8d27eb089de5c6d6a8dfd3", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "b0a1d4739b8d27eb089de5c6d6a8dfd3");
            return;
        }
        this.processor = dataMessageProcessor;
        // Registering itself routes the base's retry and timeout events into notifyRetry and
        // notifyTimeout below.
        addListener(this);
    }

    public void scheduleRetry(DataMessage dataMessage) {
        Object[] objArr = {dataMessage};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "2641eec04b30ed06ab22990406c95585", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "2641eec04b30ed06ab22990406c95585");
        } else if (dataMessage == null) {
        } else {
            // A null message is ignored. Otherwise the entry for UUID "abc" gets the key
            // "data:abc" and carries the message itself, with a 30000 ms delay and both retryCount
            // and maxRetries set to 0.
            DataRetryImpl.RetryInfo retryInfo = new DataRetryImpl.RetryInfo();
            retryInfo.key = "data:" + dataMessage.getMsgUuid();
            retryInfo.data = dataMessage;
            retryInfo.delay = 30000L;
            retryInfo.retryCount = 0;
            retryInfo.maxRetries = 0;
            scheduleRetry(retryInfo);
        }
    }

    public DataMessage getMessage(String str) {
        Object[] objArr = {str};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "234908f623b8fe8761f271492d068afc", 4611686018427387904L)) {
            return (DataMessage) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "234908f623b8fe8761f271492d068afc");
        }
        // A null or empty UUID returns null without touching the queue. A found entry is returned
        // only when its payload is a DataMessage; any other payload under the same key also gives
        // null.
        if (TextUtils.isEmpty(str)) {
            return null;
        }
        DataRetryImpl.RetryInfo retryInfo = getRetryInfo("data:" + str);
        if (retryInfo == null) {
            return null;
        }
        Object obj = retryInfo.data;
        if (!(obj instanceof DataMessage)) {
            return null;
        }
        return (DataMessage) obj;
    }

    public void cancelRetry(DataMessage dataMessage) {
        Object[] objArr = {dataMessage};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "34886097118a33594213d17cce518af9", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "34886097118a33594213d17cce518af9");
        } else if (dataMessage == null) {
        } else {
            // Uses the same "data:" prefix as scheduleRetry and getMessage. Changing the prefix in
            // only one of them would leave entries this call cannot reach.
            cancelRetry("data:" + dataMessage.getMsgUuid());
        }
    }

    @Override // com.sankuai.xm.login.net.taskqueue.DataRetryImpl.IRetryListener
    public void notifyRetry(String str, Object obj) {
        Object[] objArr = {str, obj};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "79799f9f8d7558941ff21661ec8182bf", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "79799f9f8d7558941ff21661ec8182bf");
        } else if (!(obj instanceof DataMessage)) {
        } else {
            // The payload queued by scheduleRetry is handed back unchanged and sent again through
            // the processor. Other payload types are ignored.
            this.processor.sendMessage((DataMessage) obj);
        }
    }

    @Override // com.sankuai.xm.login.net.taskqueue.DataRetryImpl.IRetryListener
    public void notifyTimeout(String str, Object obj) {
        Object[] objArr = {str, obj};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "02ec7b5ba00a4d7d61c76a6cd10a998a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "02ec7b5ba00a4d7d61c76a6cd10a998a");
        } else if (!(obj instanceof DataMessage)) {
        } else {
            DataMessage dataMessage = (DataMessage) obj;
            // Passes result code 10020, the message UUID, 0 and the getCts() value to
            // notifySendResult. Payloads that are not a DataMessage produce no report.
            this.processor.notifySendResult(10020, dataMessage.getMsgUuid(), 0L, dataMessage.getCts());
        }
    }
}
