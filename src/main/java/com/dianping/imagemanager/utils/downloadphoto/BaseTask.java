package com.dianping.imagemanager.utils.downloadphoto;

/**
 * A load run on a download service's pool for one session.
 */
public abstract class BaseTask implements Runnable {
    public final Session session;

    public BaseTask(Session session) {
        this.session = session;
    }
}
