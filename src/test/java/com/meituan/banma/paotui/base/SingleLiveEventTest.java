/*
 * Checks that SingleLiveEvent hands each set value to just one of its active observers and does
 * not replay it to an observer added later. It also checks that clearValue dispatches again.
 */
package com.meituan.banma.paotui.base;

import static org.junit.Assert.assertEquals;

import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleOwner;
import android.arch.lifecycle.LifecycleRegistry;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SingleLiveEventTest {

    private static LifecycleOwner startedOwner() {
        // The one-element array lets the lambda return a registry that is created after it, since
        // the registry needs the owner in its constructor; ON_START makes the owner's observers
        // active.
        final LifecycleRegistry[] registry = new LifecycleRegistry[1];
        LifecycleOwner owner = () -> registry[0];
        registry[0] = new LifecycleRegistry(owner);
        registry[0].handleLifecycleEvent(Lifecycle.Event.ON_START);
        return owner;
    }

    @Test
    public void eachValueReachesOneObserverOnceAndIsNotReplayed() {
        SingleLiveEvent<String> event = new SingleLiveEvent<>();
        List<String> first = new ArrayList<>();
        List<String> second = new ArrayList<>();
        event.observe(startedOwner(), first::add);
        event.observe(startedOwner(), second::add);

        event.setValue("shown");
        assertEquals(1, first.size() + second.size());

        // An observer that comes later does not get the value that was already delivered.
        List<String> late = new ArrayList<>();
        event.observe(startedOwner(), late::add);
        assertEquals(0, late.size());

        event.clearValue();
        // clearValue reaches one more observer, so the total goes from 1 to 2.
        assertEquals(2, first.size() + second.size() + late.size());
    }
}
