/*
 * Event message record in which read equal to 1 means read; createTime and updateTime are whole
 * seconds.
 */
package com.meituan.banma.paotui.modules.messages.bean;

import com.meituan.banma.paotui.bean.BaseBean;

public class EventMessageBean extends BaseBean{

    public long msgId;
    public String msgTitle;
    public int read;
    public int createTime;
    public int updateTime;

    public boolean isRead(){
        return read == 1;
    }

    public void setRead(){
        read = 1;
    }
}
