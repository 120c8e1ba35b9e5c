package com.meituan.banma.paotui.logcattracker.baselog;

import com.meituan.banma.paotui.logcattracker.baselog.handler.Handler;

import java.util.Vector;

/**
 * As the log source, the logger appends the log event to the handlers if the handler level is below the log level
 * */
public class Logger {

    private static Vector<Logger> loggers = new Vector();

    private static LoggerFactory factory = new DefaultLoggerFactory();
    protected String name;
    protected Vector<Handler> handlers;

    protected Logger(String name) {
        this.name = name;
    }

    public void addHandler(Handler handler) {
        if (handler == null) {
            return;
        }
        // The list is created on the first add. A logger with no handlers keeps it null, and
        // callAppenders allows for that.
        if(handlers==null){
            handlers = new Vector();
        }
        // A handler added twice is stored once, so it receives each event only once. Matching uses
        // the handler's equals.
        if (!handlers.contains(handler)) {
            handlers.addElement(handler);
        }

    }

    public String getName() {
        return this.name;
    }

    public void debug(String tag, String msg) {
        this.log(tag, Level.DEBUG, msg);
    }

    /**
     * Creates an event for the given tag, level and message (a null message becomes empty)
     * and passes it to the handlers.
     * */
    public void log(String tag, Level level, String msg) {
        if (msg == null) {
            msg = "";
        }
        // The event carries this logger's name as its source.
        LogEvent log = new LogEvent(this.name, tag, level, msg);
        this.callAppenders(log);
    }

    /**
     * Passes the event to every handler whose threshold it reaches, stopping after a handler
     * that does not propagate or once the event is consumed.
     * */
    public void callAppenders(LogEvent log) {
        if (this.handlers != null) {
            // The size is read once. A handler added during this loop does not see the current
            // event.
            int size = this.handlers.size();
            for (int i = 0; i < size; i++) {
                final Handler handler = this.handlers.elementAt(i);
                // drop the low level event
                if (!log.getLevel().isGreaterOrEqual(handler.getThreshold())) {
                    continue;
                }


                handler.append(log);


                // Handler order matters. If an earlier handler took the event and does not
                // propagate, later handlers never see it.
                if (!handler.isPropagating() || log.isConsumed()) {
                    break;
                }
            }
        }

    }
    @Override
    public String toString() {
        return "Logger (" + this.name + ")";
    }

}
