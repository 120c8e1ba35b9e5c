package com.dianping.imagemanager.utils;

/**
 * Looks at every content the image manager loads; the environment keeps the registered ones.
 */
public interface GlobalDownloadContentInterceptor {
}
