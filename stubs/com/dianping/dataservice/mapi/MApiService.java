/* Stand-in for the data service SDK's API service (not served): the type that the image manager's
 * environment holds; none of its members is called. */
package com.dianping.dataservice.mapi;

public interface MApiService {
}
