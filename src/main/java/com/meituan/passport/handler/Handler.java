package com.meituan.passport.handler;

/**
 * One link of a chain of handlers: each passes what it does not take to the next one. The chain
 * is built in order with HandlerBuilder, whose build() gives its first link.
 */
public abstract class Handler {
    protected Handler next;

    public Handler getNext() {
        return next;
    }

    public static class HandlerBuilder {
        private Handler first;
        private Handler last;

        public static HandlerBuilder create() {
            return new HandlerBuilder();
        }

        public HandlerBuilder add(Handler handler) {
            if (first == null) {
                first = handler;
            } else {
                last.next = handler;
            }
            last = handler;
            return this;
        }

        public Handler build() {
            return first;
        }
    }
}
