/*
 * Formats log events through the layout and writes them to a character stream, flushing after each
 * event. Setting a new writer or stream first closes the current one, writing the layout's footer,
 * and then reopens the handler. Byte streams are wrapped using the configured encoding when one is
 * given.
 */
package com.meituan.banma.paotui.logcattracker.baselog.handler;

import com.meituan.banma.paotui.logcattracker.baselog.LogEvent;
import com.meituan.banma.paotui.logcattracker.baselog.helpers.QuietWriter;

import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.io.Writer;

/**
 *
 * Append to a stream
 *
 */
public class StreamHandler extends AbstractHandler {
    // guard flag
    private boolean closed;
    protected QuietWriter quietWriter;
    protected String encoding;

    public void setQuietWriter(QuietWriter writer) {
        // Closing first writes the footer to the previous writer and releases it, so swapping
        // writers does not leave the old one open.
        close();
        this.quietWriter = writer;
        // Clearing the flag reopens the handler, because close() above always sets it.
        this.closed = false;
    }
    public void setWriter(Writer writer) {
        setQuietWriter(new QuietWriter(writer));
    }
    // as a wrapper
    public void setOutputStream(OutputStream os) {
        setWriter(createWriter(os));
    }

    public Writer createWriter(OutputStream os) {
        Writer writer = null;
        if (encoding != null) {
            try {
                writer = new OutputStreamWriter(os, encoding);
            } catch (UnsupportedEncodingException e) {
                // An unsupported encoding name falls back to the platform default charset instead
                // of failing.
                writer = new OutputStreamWriter(os);
            }
        }
        else {
            writer = new OutputStreamWriter(os);
        }
        return writer;
    }

    @Override
    synchronized public void append(LogEvent log) {
        if (this.closed) {
            // Events that arrive after close() are dropped silently until a new writer is set.
            return;
        }
        // A layout and a writer must be set before the first event, because neither is
        // null-checked here.
        this.quietWriter.write(this.layout.format(log));
        this.quietWriter.flush();
    }
    @Override
    public synchronized void close() {
        // The writer is closed and released whenever one is set; the footer is written only when
        // a layout is set. The closed flag is set in every case.
        if (this.quietWriter != null) {
            if (this.layout != null) {
                String footer = this.layout.getContentType();
                if (footer != null) {
                    this.quietWriter.write(footer);
                }
            }
            this.quietWriter.close();
            this.quietWriter = null;
        }
        this.closed = true;
    }


}
