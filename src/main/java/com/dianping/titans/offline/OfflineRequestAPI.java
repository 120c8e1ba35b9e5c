package com.dianping.titans.offline;

import com.dianping.titans.offline.entity.OfflineServerEntity;
import com.sankuai.meituan.retrofit2.Call;
import com.sankuai.meituan.retrofit2.http.Body;
import com.sankuai.meituan.retrofit2.http.POST;
import com.sankuai.meituan.retrofit2.http.Url;

import org.json.JSONObject;

/** The bundle server's update check: the scopes, groups and local hashes in, what to do with each out. */
public interface OfflineRequestAPI {
    @POST
    Call<OfflineServerEntity.ServerResponseList> getOfflineBundles(@Url String url, @Body JSONObject body);
}
