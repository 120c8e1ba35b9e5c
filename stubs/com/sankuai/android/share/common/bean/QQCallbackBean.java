// Stand-in for the share library's QQ result bean (its package is not in the project and no
// registry serves it): what a QQ share gave, for whom.
package com.sankuai.android.share.common.bean;

import com.sankuai.android.share.bean.ShareBaseBean;
import com.sankuai.android.share.interfaces.IShareBase;
import com.sankuai.android.share.interfaces.OnShareListener;

public class QQCallbackBean {
    public ShareBaseBean data;
    public OnShareListener shareListener;
    public OnShareListener.ShareStatus shareStatus;
    public IShareBase.ShareType type;
}
