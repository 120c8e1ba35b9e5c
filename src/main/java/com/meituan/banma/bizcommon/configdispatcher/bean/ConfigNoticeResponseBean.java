package com.meituan.banma.bizcommon.configdispatcher.bean;

import com.meituan.banma.base.common.model.BaseBean;

/** One pushed notice that a config type changed: its new version, update 0 (record) or 1 (reload), delay in seconds. */
public class ConfigNoticeResponseBean extends BaseBean {
    public int type;
    public long version;
    public int update;
    public int delay;
}
