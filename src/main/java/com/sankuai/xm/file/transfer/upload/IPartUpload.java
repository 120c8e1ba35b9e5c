/*
 * Contract for block-by-block uploads: it queries completion, cancellation and pause state, and
 * offers resume, cancel and per-block upload calls.
 */
package com.sankuai.xm.file.transfer.upload;

import com.sankuai.xm.file.bean.Block;
import com.sankuai.xm.file.proxy.WrapObject;

public interface IPartUpload {

    /**
     * 查询上传任务是否结束
     */
    boolean isComplete();

    /**
     * 查询上传任务是否取消
     */
    boolean isCancelled();

    /**
     * 查询上传任务是否暂停
     */
    boolean isPaused();

    boolean hasNextBlock();

    /**
     * 恢复上传任务
     */
    boolean resume();

    /**
     * 上传当前block
     */
    boolean uploadBlock(Block block);

    boolean uploadBlockWithResult(WrapObject<Boolean> result);

    /**
     * 取消上传任务
     */
    boolean cancel();
}
