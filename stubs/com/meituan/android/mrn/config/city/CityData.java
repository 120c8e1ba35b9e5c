/* Stand-in for the MRN container's city record: the host app answers none yet. */
package com.meituan.android.mrn.config.city;

/** One city as the host app knows it. */
public class CityData {
}
