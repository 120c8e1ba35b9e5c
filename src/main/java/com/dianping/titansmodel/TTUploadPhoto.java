package com.dianping.titansmodel;

/**
 * The answer of the page's uploadPhoto call: the status, error and result fields of TTResult.
 */
public class TTUploadPhoto extends TTResult {
}
