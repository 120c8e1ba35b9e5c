package com.meituan.banma.paotui.logcattracker.baselog;

public class LogEvent {

    /**
     * tag, level and message of the log
     * */
    private String tag;
    private Level level;
    private String message;

    /**
     * Logger.callAppenders checks this after each handler. True stops delivery to the handlers
     * that follow.
     */
    public boolean isConsumed() {
        return consumed;
    }

    /**
     * the source that generate the event, the logger's name.
     * */
    private String loggerName;

    /**
     * time stamp for the event generation
     * */
    private long timestamp;

    /**
     * if the event is consumed, skip
     * */
    private  boolean consumed=false;

    public LogEvent(String loggerName, String tag,Level level,String msg){
        this.loggerName = loggerName;
        this.tag = tag;
        this.level = level;
        this.message = msg;
        // The timestamp is taken when the logger creates the event, not when a handler writes it.
        this.timestamp = System.currentTimeMillis();
    }

    public String getTag() {
        return tag;
    }

    public Level getLevel() {
        return level;
    }

    public String getMessage() {
        return message;
    }


}
