package com.meituan.epassport.plugins.callbacks;

/**
 * Hook an app registers through EPassportSDK to take part in verifying the user.
 */
public class EpassportVerifyUserHook {
}
