/* Stand-in for the statistics SDK's environment interface (not served): the app's values that each event carries. */
package com.meituan.android.common.statistics.Interface;

/**
 * Values the app hands to Statistics at init, read again for each event: l the app name, m the
 * install source, q the city id, r the user id, t the app id; the others are further app values
 * that may be null.
 */
public interface IEnvironment {
    String l();

    String m();

    String n();

    String o();

    String p();

    String q();

    String r();

    String s();

    int t();

    String u();

    String v();
}
