/*
 * Keeps a running total on top of QuietWriter; only the single-string write adds to it, while the
 * array and offset writes inherited from QuietWriter do not.
 */
package com.meituan.banma.paotui.logcattracker.baselog.helpers;

import java.io.IOException;
import java.io.Writer;

/**
 * Quiet writer that counts the characters written through {@link #write(String)}.
 */
public class CountingQuietWriter extends QuietWriter {
    protected long byteCount;
    @Override
    public void write(String string){
        try{
            this.out.write(string);
            // Added only after the write succeeds; the total is in chars, so "abc" adds 3 whatever
            // the encoding.
            byteCount+=string.length();
        }
        catch(IOException e){
            System.err.println("Could not write to the stream, " + e.getMessage());
        }
    }
    public CountingQuietWriter(Writer out){
        super(out);
    }
    public long getCount(){
        return byteCount;
    }
    public void setCount(long byteCount){
        this.byteCount=byteCount;
    }
}
