/* Stand-in for the Firefly Thrift library's type adapter (not served): a(value, protocol) writes a value, a(protocol) reads one. */
package com.meituan.firefly;

import org.apache.thrift.TException;
import org.apache.thrift.protocol.TProtocol;

public interface TypeAdapter<T> {
    void a(T value, TProtocol protocol) throws TException;

    T a(TProtocol protocol) throws TException;
}
