/*
 * Callbacks a module uses to open URLs, run JavaScript and report exit.
 */
package com.sankuai.ehwebview.module;

import android.os.Bundle;

public interface IEHModulePerformer {
    boolean handleOpenUrl(String url, Bundle data);

    void evaluateJs(String js);

    void onExited();
}
