package com.meituan.banma.permission;

/** A request held while the user reads why it is asked: resume asks the system, cancel drops it. */
public interface Rationale extends Cancelable {
    void resume();
}
