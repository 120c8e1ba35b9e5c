/*
 * Declares how child fragments are registered and how arguments are read, either by key or as a
 * whole Bundle.
 */
package com.meituan.passport;

import android.os.Bundle;

public interface ArgumentExtension {

    void registerChild(Object fragment);

    Object getArgument(String key);

    Bundle getArgument();

}
