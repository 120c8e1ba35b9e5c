package com.meituan.android.cipstorage;

import android.content.Context;

/**
 * Makes the strategy controller that the storage metrics run with.
 */
public class CIPSStrategyController {
    private static final CIPSStrategyController INSTANCE = new CIPSStrategyController();

    public static CIPSStrategyController getInstance() {
        return INSTANCE;
    }

    public ICIPSStrategyController create(Context context) {
        return new ICIPSStrategyController.Default();
    }
}
