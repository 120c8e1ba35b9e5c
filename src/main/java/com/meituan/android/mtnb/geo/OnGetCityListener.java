/*
 * Another empty interface, declaring no methods, constants or nested types.
 */
package com.meituan.android.mtnb.geo;

public interface OnGetCityListener {
}
