/*
 * Keeps headers as an immutable, ordered list in which a name may repeat, with every lookup
 * matching names without case. Instances come from the static of methods or from a Builder, whose
 * add, set and removeAll edit a mutable list until build copies it. newBuilder starts a Builder
 * from an existing list so that a changed copy can be made without touching the original.
 */
package com.sankuai.meituan.retrofit2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * An ordered list of headers; a name may occur more than once.
 */
public final class Headers {
    private final List<Header> headers;

    private Headers(List<Header> headers) {
        // Copying before wrapping means later edits to the Builder's list or to the caller's list
        // do not show through.
        this.headers = Collections.unmodifiableList(new ArrayList<>(headers));
    }

    public static Headers of(List<Header> headers) {
        return new Headers(headers == null ? Collections.<Header>emptyList() : headers);
    }

    /**
     * Headers come out in the map's own iteration order; a null map gives an empty Headers.
     */
    public static Headers of(Map<String, String> headers) {
        Builder builder = new Builder();
        if (headers != null) {
            for (Map.Entry<String, String> entry : headers.entrySet()) {
                builder.add(entry.getKey(), entry.getValue());
            }
        }
        return builder.build();
    }

    /** The last value set under this name, or null. */
    public String get(String name) {
        // The scan runs from the end, so with "A: 1" added before "a: 2", get("A") returns "2".
        for (int i = headers.size() - 1; i >= 0; i--) {
            if (headers.get(i).getName().equalsIgnoreCase(name)) {
                return headers.get(i).getValue();
            }
        }
        return null;
    }

    public int size() {
        return headers.size();
    }

    public List<Header> toList() {
        return headers;
    }

    public Builder newBuilder() {
        return new Builder().addAll(headers);
    }

    public static final class Builder {
        private final List<Header> headers = new ArrayList<>();

        public Builder add(String name, String value) {
            headers.add(new Header(name, value));
            return this;
        }

        public Builder addAll(List<Header> list) {
            if (list != null) {
                headers.addAll(list);
            }
            return this;
        }

        /** Replaces every header of this name with the one value. */
        public Builder set(String name, String value) {
            removeAll(name);
            return add(name, value);
        }

        public Builder removeAll(String name) {
            // Removal goes through the iterator, since removing from the list inside a for-each
            // loop would throw ConcurrentModificationException.
            for (Iterator<Header> it = headers.iterator(); it.hasNext(); ) {
                if (it.next().getName().equalsIgnoreCase(name)) {
                    it.remove();
                }
            }
            return this;
        }

        public Headers build() {
            return new Headers(headers);
        }
    }
}
