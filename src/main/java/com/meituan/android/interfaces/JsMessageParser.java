package com.meituan.android.interfaces;

/**
 * Turns the text that the page sends into a {@link JsMessage}.
 */
public interface JsMessageParser {
    JsMessage parse(String s);
}
