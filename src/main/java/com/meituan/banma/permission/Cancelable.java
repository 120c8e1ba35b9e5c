/*
 * Something an ongoing request can be dropped through.
 */
package com.meituan.banma.permission;

public interface Cancelable {
    void cancel();
}
