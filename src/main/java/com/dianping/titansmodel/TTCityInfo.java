package com.dianping.titansmodel;

/**
 * The answer of the page's getCityInfo call: the status, error and result fields of TTResult.
 */
public class TTCityInfo extends TTResult {
}
