package com.sankuai.meituan.retrofit2;

import java.io.IOException;
import java.lang.reflect.Type;

/**
 * Turns the text of an answer into the type that a service method returns.
 */
public interface Converter<F, T> {
    T convert(F value) throws IOException;

    abstract class Factory {
        /** A converter for the given type, or null if this factory cannot read it. */
        public Converter<String, ?> responseBodyConverter(Type type) {
            return null;
        }
    }
}
