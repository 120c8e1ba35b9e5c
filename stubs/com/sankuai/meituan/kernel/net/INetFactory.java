// Stand-in for the network kernel's factory of call factories: gives the transport for a key such
// as "oknv" or "defaultokhttp".
package com.sankuai.meituan.kernel.net;

import com.sankuai.meituan.retrofit2.raw.RawCall;

public interface INetFactory {
    RawCall.Factory a(String key);
}
