/*
 * Declares the GET endpoints for offline packages, each placed under a per-group path segment
 * relative to the base URL chosen in OfflineRetrofit. Every method returns an RxJava Observable.
 */
package com.meituan.android.offline.net;

import com.sankuai.meituan.retrofit2.Response;
import com.sankuai.meituan.retrofit2.ResponseBody;
import com.sankuai.meituan.retrofit2.http.GET;
import com.sankuai.meituan.retrofit2.http.Path;
import com.sankuai.meituan.retrofit2.http.Streaming;

import rx.Observable;

public interface OfflineService {
    @GET("{group}/package/{name}/{md5}.tar.gz")
    @Streaming
    Observable<ResponseBody> downloadFullData(@Path("group") String group, @Path("name") String name, @Path("md5") String md5);

    /**
     * Example: group g, name n, newMd5 b and preMd5 a resolve to g/package/n/b-a. Unlike the full
     * download, this path has no file extension.
     */
    @GET("{group}/package/{name}/{newMd5}-{preMd5}")
    @Streaming
    Observable<ResponseBody> downloadPatchData(@Path("group") String group, @Path("name") String name, @Path("newMd5") String newMd5, @Path("preMd5") String preMd5);

    @GET("{group}/config.json")
    Observable<OfflineConfig> getConfig(@Path("group") String group);

    @GET("{group}/pre/{version}")
    Observable<Response<Object>> getUpdateInfo(@Path("group") String group, @Path("version") int version);
}
