package com.sankuai.xm.file.transfer.upload;

/**
 * 单次上传文件
 */
public interface ISingleUpload {
    /**
     * 上传文件前的准备工作
     *
     * @return true: 准备成功, false: 准备失败
     */
    boolean prepare();

    /**
     * 上传单个文件
     *
     * @return true: 上传成功, false: 上传失败
     */
    boolean uploadSingleFile();
}
