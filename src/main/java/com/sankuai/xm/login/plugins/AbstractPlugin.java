/*
 * Base connection listener that holds a plugin's integer type, its connection manager and a list
 * of items of type T, with a duplicate-free add.
 */
package com.sankuai.xm.login.plugins;

import com.sankuai.xm.login.manager.BaseConnectionListener;
import com.sankuai.xm.login.manager.ConnectionManager;

import java.util.ArrayList;
import java.util.List;

public abstract class AbstractPlugin<T> extends BaseConnectionListener {
    public int type;
    public List<T> items;
    public ConnectionManager connectionManager;

    public AbstractPlugin(int type, ConnectionManager manager) {
        this.type = type;
        connectionManager = manager;
        items = new ArrayList<>();
    }

    public void add(T t) {
        // Locking the list itself stops two concurrent callers from both passing the contains
        // check, so an item equal to one already present is never added twice.
        synchronized (this.items) {
            if (!this.items.contains(t)) {
                this.items.add(t);
            }
        }
    }
}
