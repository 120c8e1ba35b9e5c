/*
 * Holds the resumable-download record for one task: its identity, URL, target path, server
 * validators, byte counts, status and timestamps. Progress grows by adding chunk sizes to
 * downloadedLength. Completeness is judged either from the counters alone or by comparing the file
 * at savePath with totalLength or downloadedLength. Expiry is computed from createTime and a cache
 * type. recycle and removeBreakPoint pass the record to the break-point manager from
 * DownloadCenter. reset deletes the partial file and removes the stored record, while clear only
 * blanks the fields in memory.
 */
package com.dianping.starman.breakpoint;

import android.text.TextUtils;

import com.dianping.starman.DownloadCenter;

import java.io.File;

public class BreakPointModel {
    public String taskId;
    public long totalLength;
    public String eTag;  // 在HTTP／1.1协议（RFC2616）中定义
    public long lastModified;  //下载文件的最后修改时间
    public long expireTime;
    public long createTime;  // 创建时间
    public String downloadUrl;
    public boolean success;
    public String fileName;
    public String savePath;
    public long downloadedLength;  //已经下载的文件长度
    /**
     * Only the value 2 has a meaning here, read by isWaiting; reset and clear set it back to 0.
     */
    public int status;

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }
    public void setExpireTime(long expireTime){
        this.expireTime=expireTime;
    }
    public void setLastModified(long lastModified){
        this.lastModified=lastModified;
    }

    public void updateCreateTime(){
        this.createTime=System.currentTimeMillis();
    }
    public long getCreateTime() {
        return createTime;
    }

    public long getExpireTime(){
        return expireTime;
    }

    public long getLastModified(){
        return lastModified;
    }
    public long getDownloadedLength() {
        return downloadedLength;
    }

    /**
     * Each chunk size is an int, but it is summed into a long, so the total can pass 2 GB.
     */
    public void addDownloadedLength(int byteCount) {
        downloadedLength += byteCount;
    }
    public void setDownloadedLength(long downloadedLength) {
        this.downloadedLength = downloadedLength;
    }

    public void recycle(){
        DownloadCenter.getInstance().getBreakPointManager().recycle(this);
    }

    public void removeBreakPoint(){
        // Skipped when taskId is null or empty, so a cleared record never asks the manager to
        // remove anything.
        if(!TextUtils.isEmpty(taskId)){
            DownloadCenter.getInstance().getBreakPointManager().remove(taskId);
        }
    }

    public boolean isWaiting(){
        return status == 2;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * If a file exists at savePath and the move fails, savePath stays unchanged. If no file exists
     * yet, savePath is switched to the target without moving anything.
     */
    public void rename(String targetSavePath,String targetFilename) {
        File downloadFile = new File(savePath);
        if (downloadFile.isFile()) {
            if (!downloadFile.renameTo(new File(targetSavePath))) {
                return;
            }
        }
        savePath=targetSavePath;
    }

    public int getStatus() {
        return status;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public String getTaskId() {
        return taskId;
    }

    public void setSavePath(String savePath) {
        this.savePath = savePath;
    }

    public String getSavePath(){
        return  savePath;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getFileName() {
        return fileName;
    }

    public void setTotalLength(long totalLength) {
        this.totalLength = totalLength;
    }

    public long getTotalLength() {
        return totalLength;
    }

    public void setETag(String eTag) {
        this.eTag = eTag;
    }

    public String getETag() {
        return eTag;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public boolean isSaveFileComplete(){
        // saveFile is null only when savePath is empty, and the isEmpty check below short-circuits
        // before saveFile is used.
        File saveFile = TextUtils.isEmpty(savePath) ? null : new File(savePath);
        // For example, totalLength 1000 with a 1000-byte file gives true, and a 999-byte file
        // gives false.
        if (!TextUtils.isEmpty(savePath) && saveFile.isFile()&&saveFile.length() == totalLength) {
            return true;
        }
        else {
            return false;
        }
    }

    public boolean isSaveFileMatchDownloaded(){
        File saveFile = TextUtils.isEmpty(savePath) ? null : new File(savePath);
        if (!TextUtils.isEmpty(savePath) && saveFile.isFile() && saveFile.length() == downloadedLength) {
            return true;
        }
        else {
            return false;
        }
    }

    public boolean isExpired(BreakPointCacheType breakPointCacheType){
        long currentTime = System.currentTimeMillis();
        // A createTime of 0 means the record was never stamped, so it is treated as not expired.
        if(0==createTime){
            return false;
        }
        long expire=0;
        switch (breakPointCacheType){
            case DOWNLOADTYPE:

                // For example, createTime 1,000 ms with expireTime 0 gives expire = 2,592,001,000
                // ms.
                if (expireTime == 0) {
                    expire = createTime + 2592000000L;  // 30 days
                }
                else{
                    expire=expireTime;
                }
                break;
            case DONWNLOADCLOUD:
                if (expireTime == 0) {
                    expire = createTime + 2592000000L;  // 30 days
                }
                else{
                    expire=expireTime;
                }
                break;
            case DONWNLOADONLINEPHOTO:
                expire=createTime+ 3600000L;  // 1 hour
                break;
            case LOADPLOTO:
                expire=createTime+86400000L;  // 1 day
                break;
            case LOADTHUMB:
                expire=createTime+2592000000L;  // 30 days
                break;
            // Other types leave expire at 0, so any current time counts as expired.
            default:
                break;
        }

        if (currentTime >= expire) {
            return true;
        }
        else {
            return false;
        }
    }

    public void reset(){
        // The file is deleted while savePath is still set, and taskId is kept, so the final
        // removeBreakPoint can still find the stored record.
        setStatus(0);
        if(!TextUtils.isEmpty(savePath)){
            File downloadFile=new File(savePath);
            if(downloadFile.isFile()){
                downloadFile.delete();
            }
        }
        eTag = null;
        lastModified = 0;
        expireTime = 0;
        createTime = 0;
        downloadedLength = 0;
        status = 0;
        totalLength = 0;
        removeBreakPoint();
    }

    public void initTotalLength(String savePath){
        // Only fills an unknown (zero) total, using the current size of the file at the given
        // path; a missing file yields 0.
        if(!TextUtils.isEmpty(savePath)&&totalLength==0){
            totalLength=new File(savePath).length();
        }
    }

    @Override
    public String toString() {
        return "Download_Status : " + status + " id :" + taskId + " totalLength : " + totalLength + " savePath : " + savePath;
    }

    public boolean isDownloadComplete(){
        // Requiring totalLength > 0 stops a fresh record, with both counts at 0, from counting as
        // complete.
        return this.totalLength>0&&this.totalLength==this.downloadedLength;
    }

    /**
     * Unlike reset, this touches neither the file nor the manager, and it also drops taskId,
     * downloadUrl and fileName.
     */
    public void clear(){
        taskId = null;
        totalLength = 0;
        eTag = null;
        lastModified = 0;
        createTime = 0;
        expireTime = 0;
        downloadUrl = null;
        success = false;
        fileName = null;
        savePath = null;
        downloadedLength = 0;
        status = 0;
    }

}
