package com.meituan.metrics;

/**
 * The launch defence layer that Env creates; it wraps a defence implementation, or none.
 */
public class LaunchDefenderAbsLayer implements ILaunchDefender {
    public final ILaunchDefender impl;

    public LaunchDefenderAbsLayer(ILaunchDefender impl) {
        this.impl = impl;
    }
}
