/*
 * Holds one downloaded debug payload: a template file name paired with its text content.
 */
package com.dianping.picassocontroller.debug;

public class PicassoDebugData {

    /**
     * 模板文件名
     */
    public String layoutFileName;
    /**
     * 文件内容
     */
    public String content;
}
