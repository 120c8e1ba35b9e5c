package com.meituan.android.offline.net;

import android.support.annotation.Keep;

import java.util.ArrayList;
import java.util.List;

/**
 * The offline packages' config.json: its version, the packages (units) it lists and the URLs
 * whose resources are served offline.
 */
@Keep
public class OfflineConfig {
    public int version;
    public List<UnitConfig> data = new ArrayList<>();
    public List<String> interceptList = new ArrayList<>();
}
