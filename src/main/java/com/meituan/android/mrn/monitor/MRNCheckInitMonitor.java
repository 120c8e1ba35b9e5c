/*
 * Collects timings and flags for one check-init pass and reports them to a dashboard metric.
 * Callers fill the fields through chained setters, which store booleans as 1 or 0. report(endTime)
 * tags the three flags unconditionally and tags each cost only when it exceeds 5. It then logs the
 * total duration and sends the "MRNAsyncCheckInit" metric with value endTime minus startCheckInit.
 */
package com.meituan.android.mrn.monitor;

import com.meituan.android.mrn.utils.LoganUtil;

import org.jetbrains.annotations.NotNull;

public class MRNCheckInitMonitor {
    /**
     * 是否异步执行Check
     */
    public int isAsyncInit = 0;
    /**
     * Cost fields are reported through addCost under their own tag keys; a value of 5 or less,
     * including the default 0, adds no tag.
     */
    public long toThreadCost = 0;
    public long toUiThreadCost = 0;

    public long runApplicationCost = 0;

    public long createUIManagerCost = 0;

    public long checkInitThreadCost;
    /**
     * Stored as 1 or 0 by setIsTimeout and always sent as a tag.
     */
    public int isTimeout;

    /**
     * 检查Init流程开始的时间
     */
    public long startCheckInit;
    /**
     * Although named like a start time, this value is reported as a cost under the
     * "startReactApplication" tag and plays no part in the total duration.
     */
    public long startReactApplicationCost;

    /**
     * 此次检查是否成功初始化
     */
    public int isSuccess;

    /**
     * Each setter returns this, so one monitor can be filled in a single chained expression.
     */
    public MRNCheckInitMonitor setStartCheckInit(long startCheckInit) {
        this.startCheckInit = startCheckInit;
        return this;
    }

    public MRNCheckInitMonitor setStartReactApplicationCost(long startReactApplicationCost) {
        this.startReactApplicationCost = startReactApplicationCost;
        return this;
    }

    /**
     * Converted to 1 or 0 so the dashboard tag reads "1" or "0".
     */
    public MRNCheckInitMonitor setIsSuccess(boolean isSuccess) {
        this.isSuccess = isSuccess ? 1 : 0;
        return this;
    }

    public MRNCheckInitMonitor setIsAsyncInit(boolean isAsyncInit) {
        this.isAsyncInit = isAsyncInit ? 1 : 0;
        return this;
    }

    public MRNCheckInitMonitor setCheckInitThreadCost(long checkInitThreadCost) {
        this.checkInitThreadCost = checkInitThreadCost;
        return this;
    }

    public MRNCheckInitMonitor setIsTimeout(boolean isTimeout) {
        this.isTimeout = isTimeout ? 1 : 0;
        return this;
    }

    public MRNCheckInitMonitor setToThreadCost(long toThreadCost) {
        this.toThreadCost = toThreadCost;
        return this;
    }

    public MRNCheckInitMonitor setToUiThreadCost(long toUiThreadCost) {
        this.toUiThreadCost = toUiThreadCost;
        return this;
    }

    public MRNCheckInitMonitor setRunApplicationCost(long runApplicationCost) {
        this.runApplicationCost = runApplicationCost;
        return this;
    }

    public MRNCheckInitMonitor setCreateUIManagerCost(long createUIManagerCost) {
        this.createUIManagerCost = createUIManagerCost;
        return this;
    }

    /**
     * endTime must use the same clock as startCheckInit; if startCheckInit was never set it stays
     * 0, and the metric value becomes endTime itself.
     */
    public void report(long endTime) {
        MRNDashboard mrnDashboard = MRNDashboard.create();

        // The flags are always tagged, so a 0 is still reported explicitly.
        mrnDashboard.appendTag("isAsyncInit", String.valueOf(this.isAsyncInit))
                .appendTag("isSuccess", String.valueOf(this.isSuccess))
                .appendTag("isTimeout", String.valueOf(this.isTimeout));

        // checkInitThreadCost is reported under the key "threadSwitchCost", not under its own
        // name.
        addCost(mrnDashboard, "threadSwitchCost", this.checkInitThreadCost);
        addCost(mrnDashboard, "toThreadCost", this.toThreadCost);
        addCost(mrnDashboard, "toUIThreadCost", this.toUiThreadCost);
        addCost(mrnDashboard, "runApplicationCost", this.runApplicationCost);
        addCost(mrnDashboard, "createUIManagerCost", this.createUIManagerCost);
        addCost(mrnDashboard, "startReactApplication", this.startReactApplicationCost);
        // Logs the same total duration that is sent below, together with this monitor object.
        LoganUtil.log("[MRNCheckInitMonitor@report]", "cost", endTime - this.startCheckInit, this);

        mrnDashboard.sendMetric("MRNAsyncCheckInit", endTime - this.startCheckInit);
    }

    private void addCost(@NotNull MRNDashboard mrnDashboard, @NotNull String key, long cost) {
        // 耗时不超过5时不上报
        if (cost <= 5) {
            return;
        }
        mrnDashboard.appendTag(key, String.valueOf(cost));
    }

    @Override
    public String toString() {
        // The labels carry an "m" prefix that the field names lack.
        return "MRNCheckInitMonitor{" +
                "mIsAsyncInit=" + isAsyncInit +
                ", mCheckInitThreadCost=" + checkInitThreadCost +
                ", mIsTimeout=" + isTimeout +
                ", mToThreadCost=" + toThreadCost +
                ", mToUiThreadCost=" + toUiThreadCost +
                ", mRunApplicationCost=" + runApplicationCost +
                ", mCreateUIManagerCost=" + createUIManagerCost +
                ", mStartCheckInit=" + startCheckInit +
                ", mIsSuccess=" + isSuccess +
                ", mStartReactApplicationCost=" + startReactApplicationCost +
                "}";
    }
}
