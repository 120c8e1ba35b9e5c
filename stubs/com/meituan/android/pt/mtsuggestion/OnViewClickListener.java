/* Stand-in for the suggestion platform SDK's click listener of its suggestion view (not served);
 * the app sets one and defines no callback of its own. */
package com.meituan.android.pt.mtsuggestion;

public interface OnViewClickListener {
}
