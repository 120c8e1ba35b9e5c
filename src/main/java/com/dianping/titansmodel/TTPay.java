package com.dianping.titansmodel;

/**
 * The answer of the page's pay call: the status, error and result fields of TTResult.
 */
public class TTPay extends TTResult {
}
