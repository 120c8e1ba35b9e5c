/* Stand-in for the network kernel's factory interface (not served): the call factory for a key. */
package com.sankuai.meituan.kernel.net;

import com.sankuai.meituan.retrofit2.raw.RawCall;

public interface INetFactory {
    RawCall.Factory getCallFactory(String key);
}
