package com.meituan.banma.paotui.defend;

/**
 * The app's description given to LaunchDefendModel when the launch defence starts.
 */
public class LaunchDefendInfo {
}
