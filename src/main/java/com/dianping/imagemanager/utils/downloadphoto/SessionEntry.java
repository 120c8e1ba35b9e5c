package com.dianping.imagemanager.utils.downloadphoto;

/**
 * One caller's request within a session, the content it is answered with and who is told.
 */
public class SessionEntry {
    public final BaseImageRequest request;
    public final DownloadListener listener;
    public DownloadContent content;

    public interface DownloadListener {
        void onDownloadSucceed(BaseImageRequest request, DownloadContent content);

        void onDownloadFailed(BaseImageRequest request, DownloadContent content);
    }

    public SessionEntry(BaseImageRequest request, DownloadListener listener) {
        this.request = request;
        this.listener = listener;
    }
}
