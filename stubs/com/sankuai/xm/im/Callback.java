// Stand-in for the IM SDK's result callback (an IM provider's SDK that no registry serves).
package com.sankuai.xm.im;

public interface Callback<T> {
    void onSuccess(T result);

    void onFailure(int code, String message);
}
