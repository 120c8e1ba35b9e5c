/* Stand-in for the MRN container's network module hook (its package is not in the project): the members that the project calls. */
package com.meituan.android.mrn.module;

import com.sankuai.meituan.retrofit2.Interceptor;

import java.util.List;

/** A business's interceptors for the requests that its pages send; registered in the service loader. */
public interface MRNRequestInterceptor {
    List<Interceptor> getInterceptors();
}
