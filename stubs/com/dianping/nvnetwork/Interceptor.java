/* Stand-in for the NV network SDK's interceptor type (not served): the shark configuration lists them for its service. */
package com.dianping.nvnetwork;

public interface Interceptor {
}
