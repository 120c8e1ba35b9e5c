/* Stand-in for the long-connection network SDK's service handle (not served): runs one request to its end. */
package com.dianping.nvnetwork;

public interface NVNetworkService {
    Response execSync(Request request);
}
