package com.meituan.epassport.base.i18n;

import java.util.Map;

/**
 * 国际化接口
 */
public interface II18nInterface {
    /**
     * 国际化翻译
     *
     * @param key          i18nKey
     * @param defaultValue 默认值
     * @return 国际化文案
     */
    String translate(String key, String defaultValue);

    /**
     * 国际化翻译
     *
     * @param key          i18nKey
     * @param params       参数
     * @param defaultValue 默认值
     * @return 国际化文案
     */
    String translateWithArgs(String key, Map<String, Object> params, String defaultValue);
}
