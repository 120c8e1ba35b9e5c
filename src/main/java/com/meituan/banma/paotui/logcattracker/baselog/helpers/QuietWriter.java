/*
 * Each write, flush and close is forwarded to the wrapped writer inside its own try block, so
 * StreamHandler's append and close carry on past a stream failure; close, unlike the others,
 * prints nothing.
 */
package com.meituan.banma.paotui.logcattracker.baselog.helpers;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.io.Writer;

/**
 * Wraps a writer and reports IOExceptions to standard error instead of throwing them.
 * */
public class QuietWriter extends Writer {
    protected Writer out;
    public QuietWriter(Writer writer){
        // Passing the writer to super makes it the lock object for this writer's synchronized
        // operations.
        super(writer);
        this.out=writer;
    }
    @Override
    public void write(String string){
        try{
            this.out.write(string);
        }
        catch(IOException e){
            System.err.println("Could not write to the stream, " + e.getMessage());
        }
    }
    public void write(char[] cbuf, int off, int len){
        try{
            this.out.write(cbuf,off,len);
        }
        catch(IOException e){
            System.err.println("Could not write to the stream, " + e.getMessage());
        }
    }
    public void write(String str, int off, int len){
        try{
            this.out.write(str,off,len);
        }
        catch(IOException e){
            System.err.println("Could not write to the stream, " + e.getMessage());
        }
    }
    public void flush() {
        try {
            this.out.flush();
        } catch (IOException e) {
            System.err.println("Could not flush the stream, " + e.getMessage());
        }
    }
    @Override
    public void close(){
        try{
            this.out.close();
        }
        catch(IOException e){
            // A failed close is not reported; for an interrupted I/O it only restores the thread's
            // interrupt flag so callers further up can still see the interruption.
            if(e instanceof InterruptedIOException){
                Thread.currentThread().interrupt();
            }
        }
    }
}
