package com.dianping.imagemanager.video.cache;

/**
 * What the video cache keeps about one source.
 */
public class SourceInfo {
}
