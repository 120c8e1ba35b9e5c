/* Stand-in for the NV network SDK's service (not served). */
package com.dianping.nvnetwork;

public interface NVNetworkService {
    Response execSync(Request request);
}
