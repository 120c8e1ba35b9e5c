/*
 * Holds one header as an immutable name and value pair, refusing a null name and storing a null
 * value as the empty string; equality and hashing ignore the name's case but not the value's.
 */
package com.sankuai.meituan.retrofit2;

/**
 * One HTTP header: a name and a value. Names compare without case.
 */
public final class Header {
    private final String name;
    private final String value;

    public Header(String name, String value) {
        if (name == null) {
            throw new NullPointerException("name == null");
        }
        this.name = name;
        this.value = value == null ? "" : value;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof Header)) {
            return false;
        }
        Header other = (Header) o;
        return name.equalsIgnoreCase(other.name) && value.equals(other.value);
    }

    @Override
    public int hashCode() {
        // The name is lowercased before hashing so that headers equal under equalsIgnoreCase get
        // the same hash code.
        return name.toLowerCase().hashCode() * 31 + value.hashCode();
    }

    @Override
    public String toString() {
        return name + ": " + value;
    }
}
