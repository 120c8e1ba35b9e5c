// Stand-in for the IM UI kit's message list adapters (an IM provider's SDK that no registry serves).
package com.sankuai.xm.imui.session.view.adapter;

public interface IMsgViewAdapter {
    ICommonAdapter getCommonAdapter();

    IExtraAdapter getExtraAdapter(int contentType);
}
