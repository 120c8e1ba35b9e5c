/* Stand-in for the MRN container's city interface: the members that the project calls. */
package com.meituan.android.mrn.config.city;

/** What the host app tells the MRN container about the user's city. */
public interface ICityControl {
    /** The current city's id, -1 when unknown. */
    long a();

    /** The city of that id, or null when the host does not know it. */
    CityData a(long cityId);
}
