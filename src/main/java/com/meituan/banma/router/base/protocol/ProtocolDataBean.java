package com.meituan.banma.router.base.protocol;

/** A route's data, read from the protocol into the class that the route asks for. */
public class ProtocolDataBean<T> {
    private final T data;

    public ProtocolDataBean(T data) {
        this.data = data;
    }

    public T getData() {
        return data;
    }

    @Override
    public String toString() {
        return String.valueOf(data);
    }
}
