package com.sankuai.meituan.mtnetwork.codePreChange;

/**
 * Maps a response's business code before the builder judges it, per URL.
 */
public interface ICodeConfig {
    int changeCode(int oldCode, String url);
}
