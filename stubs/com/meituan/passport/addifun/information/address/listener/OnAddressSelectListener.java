/* Stand-in for the passport SDK's address-picked listener (package not in the sources, not served). */
package com.meituan.passport.addifun.information.address.listener;

import com.meituan.passport.pojo.Address;

/** Told the address the user picked from a list. */
public interface OnAddressSelectListener {
    void onSelect(Address address);
}
