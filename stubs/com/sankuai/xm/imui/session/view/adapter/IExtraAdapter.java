// Stand-in for the IM UI kit's adapter of a custom message type (an IM provider's SDK that no
// registry serves).
package com.sankuai.xm.imui.session.view.adapter;

public interface IExtraAdapter {
}
