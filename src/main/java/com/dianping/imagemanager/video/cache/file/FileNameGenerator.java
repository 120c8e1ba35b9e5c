/*
 * Maps a video url to the cache file name that identifies that resource.
 */
package com.dianping.imagemanager.video.cache.file;

//建立视频资源的唯一标识
public interface FileNameGenerator {
    String generateName(String url);
}
