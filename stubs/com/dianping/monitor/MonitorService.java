/* Stand-in for the monitor SDK's reporting service (not served): the type that the image
 * manager's environment holds; none of its members is called. */
package com.dianping.monitor;

public interface MonitorService {
}
