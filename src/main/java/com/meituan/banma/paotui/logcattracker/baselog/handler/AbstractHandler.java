/*
 * Shared base for handlers: holds the layout and, by default, accepts every level from DEBUG up
 * and lets Logger pass each event on to later handlers; close does nothing here.
 */
package com.meituan.banma.paotui.logcattracker.baselog.handler;

import com.meituan.banma.paotui.logcattracker.baselog.Level;
import com.meituan.banma.paotui.logcattracker.baselog.layout.Layout;

/**
 *
 * Implement extendable methods
 * */
public abstract class AbstractHandler implements Handler {

    protected Layout layout;
    protected boolean propagating = true;
    protected Level threshold = Level.DEBUG;
    @Override
    public Level getThreshold() {
        return this.threshold;
    }

    public void setLayout(Layout layout) {
        this.layout = layout;
    }

    @Override
    public boolean isPropagating() {
        return this.propagating;
    }

    public void close() {
    }

}
