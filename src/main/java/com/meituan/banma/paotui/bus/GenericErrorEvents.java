/*
 * Groups error event types that carry no data; an Unauthorized instance signals its condition by
 * its type alone.
 */
package com.meituan.banma.paotui.bus;

public class GenericErrorEvents {

    public static class Unauthorized {
    }
}
