// Stand-in for the IM SDK's push-token plugin (an IM provider's SDK that no registry serves): there is no IM server here, so an upload only counts.
package com.sankuai.xm.login.plugins;

public class TokenPlugin {
    private int uploads;

    public synchronized void uploadToken() {
        uploads++;
    }

    public synchronized int getUploads() {
        return uploads;
    }
}
