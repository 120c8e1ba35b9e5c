/* Stand-in for the passport SDK's request parameter source (package not in the sources, not served). */
package com.meituan.passport.clickaction;

/** Gives a request parameter its current value when the request is made (an input view, a field). */
public interface IParamAction<T> {
    T getParam();
}
