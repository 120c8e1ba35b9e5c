/*
 * Orders values by an integer and keeps a label for display; Level extends it, and Logger uses
 * isGreaterOrEqual to skip handlers whose threshold an event does not reach.
 */
package com.meituan.banma.paotui.logcattracker.baselog;

public class Priority implements Comparable {

    private int value;

    private String label;

    @Override
    public int compareTo(Object other) {
        return compare((Priority) other);
    }

    protected Priority(int value, String label) {
        this.value = value;
        this.label = label;
    }

    public int getValue() {
        return this.value;
    }
    /**
     * For example DEBUG.isGreaterOrEqual(INFO) compares 10000 with 20000 and is false.
     */
    public boolean isGreaterOrEqual(Priority other) {
        return compare(other) >= 0;
    }
    public String toString() {
        return this.label;
    }
    /**
     * Equality compares only the value, not the label.
     */
    public boolean equals(Object other) {
        if (other instanceof Priority) {
            return compare((Priority) other) == 0;
        }
        return false;
    }

    /**
     * Returns -1, 0 or 1 from comparisons rather than a subtraction.
     */
    public int compare(Priority other) {
        int otherInt = other.getValue();
        if (this.value < otherInt) {
            return -1;
        } else if (this.value > otherInt) {
            return 1;
        } else {
            return 0;
        }
    }
}
