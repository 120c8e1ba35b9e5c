/*
 * Mutable holder for one camera frame. It carries a primary byte buffer with its size, an optional
 * secondary buffer, an enabled flag, a region, an index, and start and end times. It can also hold
 * one linked frame. Setters return `this` for chaining. Only the primary buffer decides validity,
 * which requires exactly one byte per pixel.
 */
package com.google.zxing.client.android.decode;

import android.graphics.Rect;
import android.support.annotation.Nullable;

public class FrameData {

    //图像数据
    private byte[] data;
    private int width;
    private int height;

    private byte[] secondaryData;
    private int secondaryWidth;
    private int secondaryHeight;

    private boolean enabled;

    private Rect region;
    private int index;
    private long startTime;
    private long endTime;

    private FrameData next; //这个数据的连接或缓存数据

    /**
     * No buffer is set yet, so `hasValidData` stays false until `setData` is called.
     */
    public FrameData(int index, long startTime, long endTime){
        this.index = index;
        this.startTime = startTime;
        this.endTime = endTime;
    }

    public FrameData setData(byte[] data, int width, int height) {
        this.data = data;
        this.width = width;
        this.height = height;
        return this;
    }

    public byte[] getData() {
        return data;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public int getIndex(){
        return index;
    }

    public long getStartTime(){
        return startTime;
    }

    public long getEndTime(){
        return endTime;
    }

    public FrameData setEnabled(boolean enabled) {
        this.enabled = enabled;
        return this;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public FrameData setSecondaryData(byte[] secondaryData, int secondaryWidth, int secondaryHeight) {
        this.secondaryData = secondaryData;
        this.secondaryWidth = secondaryWidth;
        this.secondaryHeight = secondaryHeight;
        return this;
    }

    public byte[] getSecondaryData() {
        return secondaryData;
    }

    public int getSecondaryWidth() {
        return secondaryWidth;
    }

    public int getSecondaryHeight() {
        return secondaryHeight;
    }

    public FrameData setRegion(Rect region) {
        this.region = region;
        return this;
    }

    public Rect getRegion() {
        return region;
    }

    /**
     * Cuts the linked frame's own link, so a chain from this frame is at most two deep. For
     * example, a.setNext(b) where b already points to c drops the b to c link. The nested call
     * stops at once because it passes null.
     */
    public FrameData setNext(FrameData next){
        this.next = next;
        if(next != null){
            //避免连接结构的链条过长
            next.setNext(null);
        }
        return this;
    }
    @Nullable
    public FrameData getNext(){
        return next;
    }

    /**
     * For 640x480 the buffer must be exactly 307200 bytes. A buffer of 640*480*3/2 = 460800 bytes
     * is rejected.
     */
    public boolean hasValidData(){
        return data != null && width > 0 && height > 0
                && (width * height == data.length);
    }
}
