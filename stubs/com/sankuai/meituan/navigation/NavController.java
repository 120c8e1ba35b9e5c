/*
 * Stand-in for the navigation library's controller (not served): it shows each destination's page
 * in its container view, keeps them as a back stack (back returns to the page before), and tells
 * its listeners the destination after each navigation.
 */
package com.sankuai.meituan.navigation;

import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.sankuai.meituan.navigation.common.NavDestination;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class NavController {

    public interface OnNavigatedListener {
        void onNavigated(NavController controller, NavDestination destination);
    }

    private final WeakReference<View> container;
    private final List<NavDestination> backStack = new ArrayList<>();
    private final List<OnNavigatedListener> listeners = new CopyOnWriteArrayList<>();
    private int backStackEntries;

    NavController(View container) {
        this.container = new WeakReference<>(container);
    }

    public void addOnNavigatedListener(OnNavigatedListener listener) {
        listeners.add(listener);
    }

    /**
     * Shows the destination's page, opened with the arguments, in the container above the page
     * before. A destination that no graph added is only kept (Navigation.lastDestination).
     */
    public void navigate(int destinationId, Bundle arguments) {
        Navigation.lastDestination = destinationId;
        Navigation.lastArguments = arguments;
        NavDestination destination = Navigation.destinations.get(destinationId);
        View view = container.get();
        if (destination == null || view == null) {
            return;
        }
        FragmentManager fragments = activityOf(view.getContext()).getSupportFragmentManager();
        if (backStack.isEmpty()) {
            fragments.addOnBackStackChangedListener(() -> onBackStackChanged(fragments));
        }
        Fragment page = Fragment.instantiate(view.getContext(), destination.getPage().getName(), arguments);
        FragmentTransaction transaction = fragments.beginTransaction().replace(view.getId(), page);
        if (!backStack.isEmpty()) {
            transaction.addToBackStack(destination.getLabel().toString());
        }
        backStack.add(destination);
        transaction.commit();
        onNavigated(destination);
    }

    /** Goes to the destination (as navigate does, without arguments). */
    public void switchTo(int destinationId) {
        navigate(destinationId, null);
    }

    /** Back took pages off: the page under them is the destination now. */
    private void onBackStackChanged(FragmentManager fragments) {
        int entries = fragments.getBackStackEntryCount();
        if (entries < backStackEntries) {
            for (int i = entries; i < backStackEntries; i++) {
                backStack.remove(backStack.size() - 1);
            }
            onNavigated(backStack.get(backStack.size() - 1));
        }
        backStackEntries = entries;
    }

    private void onNavigated(NavDestination destination) {
        for (OnNavigatedListener listener : listeners) {
            listener.onNavigated(this, destination);
        }
    }

    private static FragmentActivity activityOf(Context context) {
        while (!(context instanceof FragmentActivity) && context instanceof ContextWrapper) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        return (FragmentActivity) context;
    }
}
