package com.sankuai.meituan.bundle.service;

/** A bundle of the bundle service: its id (the version that names its files), where to fetch it and its MD5. */
public class BundleInfo {
    public String id;
    public String url;
    public String checksum;
}
