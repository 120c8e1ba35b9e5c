/*
 * Stand-in for the app's page navigation library (not served by any registry). The app's graphs
 * add their destinations here (addDestination); a controller shows a destination's page in its
 * container view. A page that asks to go to a destination of a graph that the sources lack has it
 * kept here (lastDestination, lastArguments), since nothing can show it.
 */
package com.sankuai.meituan.navigation;

import android.os.Bundle;
import android.view.View;

import com.sankuai.meituan.navigation.common.NavDestination;

import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ConcurrentHashMap;

public class Navigation {
    public static volatile int lastDestination;
    public static volatile Bundle lastArguments;
    static final Map<Integer, NavDestination> destinations = new ConcurrentHashMap<>();
    private static final Map<View, NavController> controllers = new WeakHashMap<>();

    private Navigation() {
    }

    /** Adds a destination of the app's graphs. */
    public static void addDestination(NavDestination destination) {
        destinations.put(destination.getId(), destination);
    }

    /** The controller of the container that holds the view, else a new one with the view as its container. */
    public static synchronized NavController findNavController(View view) {
        for (View at = view; at != null; at = at.getParent() instanceof View ? (View) at.getParent() : null) {
            NavController controller = controllers.get(at);
            if (controller != null) {
                return controller;
            }
        }
        NavController controller = new NavController(view);
        controllers.put(view, controller);
        return controller;
    }

    /** The same as findNavController(view). */
    public static NavController from(View view) {
        return findNavController(view);
    }
}
