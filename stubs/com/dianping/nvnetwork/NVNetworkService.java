// Stand-in for the long-connection network SDK's service handle, which these machines lack.
package com.dianping.nvnetwork;

public interface NVNetworkService {
}
