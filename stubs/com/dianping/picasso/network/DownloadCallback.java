/* Stand-in for the Picasso renderer's download callback (a renderer is not rebuilt here). */
package com.dianping.picasso.network;

public interface DownloadCallback {
    void onFinished(JSRequest request, JSResponse response);

    void onFailed(JSRequest request, JSResponse response);
}
