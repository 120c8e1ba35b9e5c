/* Stand-in for the MRN container's text converter (its package is not in the project and no registry serves it): turns a value into the text that a persisted map keeps, and back. */
package com.meituan.android.mrn.utils.collection;

public interface IStringConverter<T> {
    /** Keeps a text as it is. */
    IStringConverter<String> STRING_CONVERTER = new IStringConverter<String>() {
        @Override
        public String serialize(String t) {
            return t;
        }

        @Override
        public String deserialize(String s) {
            return s;
        }
    };

    String serialize(T t);

    T deserialize(String s);
}
