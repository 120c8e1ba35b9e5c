package com.dianping.titansmodel;

/**
 * The answer of the page's share call: the status, error and result fields of TTResult.
 */
public class TTShare extends TTResult {
}
