/* Stand-in for the Picasso renderer's pluggable downloader (a renderer is not rebuilt here). */
package com.dianping.picasso.network;

public interface DownloadInterface {
    void download(JSRequest request, DownloadCallback callback);

    boolean cancel(JSRequest request);
}
