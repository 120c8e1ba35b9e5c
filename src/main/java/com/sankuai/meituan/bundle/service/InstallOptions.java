package com.sankuai.meituan.bundle.service;

/** How a bundle is installed: unzip gives the caller the unpacked folder instead of the zip. */
public class InstallOptions {
    public boolean unzip;
}
