package com.meituan.banma.paotui.calendar;

/**
 * One event for the system calendar: its texts, its start and end in epoch milliseconds, the
 * minutes before the start at which a reminder fires (0 for none) and an optional repeat rule.
 */
public class CalendarEvent {
    public String title;
    public String description;
    public String eventLocation;
    public long start;
    public long end;
    public int advanceTime;
    public String rRule;

    public CalendarEvent(String title, String description, String eventLocation, long start, long end, int advanceTime, String rRule) {
        this.title = title;
        this.description = description;
        this.eventLocation = eventLocation;
        this.start = start;
        this.end = end;
        this.advanceTime = advanceTime;
        this.rRule = rRule;
    }
}
