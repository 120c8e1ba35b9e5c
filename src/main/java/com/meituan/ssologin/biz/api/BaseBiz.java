/*
 * Gives subclasses Retrofit NetService objects for the current host set's SSO URL or IAM service
 * URL, read from HostFactory on each call.
 */
package com.meituan.ssologin.biz.api;

import com.meituan.ssologin.HostFactory;
import com.meituan.ssologin.retrofit.NetService;
import com.meituan.ssologin.retrofit.RetrofitManager;

public class BaseBiz {
    public NetService getService(){
        return RetrofitManager.getInstance().getService(HostFactory.getHosts().getSsoUrl());
    }
    public final NetService getBackupService(){
        return RetrofitManager.getInstance().getService(HostFactory.getHosts().getIamServiceUrl());
    }
}
