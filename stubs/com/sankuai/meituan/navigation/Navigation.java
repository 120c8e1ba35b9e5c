/*
 * Stand-in for the app's page navigation library (not served by any registry), whose navigation
 * graphs are not in the sources either: a page asks to go to a destination of its graph, which is
 * kept here (lastDestination, lastArguments) since no graph can show it.
 */
package com.sankuai.meituan.navigation;

import android.os.Bundle;
import android.view.View;

public class Navigation {
    public static volatile int lastDestination;
    public static volatile Bundle lastArguments;

    private Navigation() {
    }

    /** The navigation of the graph that the view's page belongs to. */
    public static Navigation from(View view) {
        return new Navigation();
    }

    /** The same as from(view). */
    public static Navigation findNavController(View view) {
        return from(view);
    }

    public void navigate(int destination, Bundle arguments) {
        lastDestination = destination;
        lastArguments = arguments;
    }

    /** Goes to the destination in place of the current page. */
    public void switchTo(int destination) {
        navigate(destination, null);
    }
}
