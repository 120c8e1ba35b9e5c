/*
 * Combines two values into an android.util.Pair, keeping the first then the second, as an RxJava
 * Func2.
 */
package com.meituan.banma.paotui.modules.address;

import android.util.Pair;

import rx.functions.Func2;

public class ChooseAddressModel$$Lambda$6 implements Func2 {
    /**
     * Holds no state, so one shared instance suffices.
     */
    public static final ChooseAddressModel$$Lambda$6 INSTANCE = new ChooseAddressModel$$Lambda$6();

    @Override
    public Object call(Object first, Object second) {
        return new Pair<>(first, second);
    }
}
