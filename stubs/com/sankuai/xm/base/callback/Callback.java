// Stand-in for the IM SDK's base result callback (an IM provider's SDK that no registry serves):
// the same contract as the IM client's callback.
package com.sankuai.xm.base.callback;

public interface Callback<T> extends com.sankuai.xm.im.Callback<T> {
}
