package com.dianping.imagemanager.utils.downloadphoto;

/**
 * Where a session stands: waiting for its load, or done once every entry had its answer.
 */
public enum SessionState {
    WAITING,
    FINISHED
}
