package com.meituan.ssologin.utils.base64;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

/** The charset that the codecs read and write text in. */
public class Charsets {
    public static final Charset DEFAULT_CHARSET = StandardCharsets.UTF_8;
}
