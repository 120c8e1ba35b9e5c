/*
 * Writes events to the device calendar through the CalendarContract content provider. insertEvent
 * finds or creates a calendar with obtainCalendarId and inserts the row built by toValues, adding
 * the calendar id and the default time zone. It then adds an alert reminder when advanceTime is
 * positive. updateEvent and deleteCalendarEvent address an existing row by the id insertEvent
 * returned, so callers have to keep that id.
 */
package com.meituan.banma.paotui.calendar;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.CalendarContract;

import java.util.TimeZone;

/**
 * Writes the app's events into the system calendar. insertEvent answers the new event's id, or -2
 * when the calendar cannot take it; updateEvent and deleteCalendarEvent answer the number of rows
 * changed, or -2 on failure.
 */
public class CalendarProviderManager {
    /**
     * Used as the calendar name, display name, account name and owner of the local calendar this
     * class creates.
     */
    private static final String ACCOUNT_NAME = "paotui";

    public static long insertEvent(Context context, CalendarEvent event) {
        long calendarId = obtainCalendarId(context);
        // A -1 from obtainCalendarId, meaning the query or the creation failed, becomes the public
        // -2 before anything is inserted.
        if (calendarId < 0) {
            return -2;
        }
        ContentValues values = toValues(event);
        values.put(CalendarContract.Events.CALENDAR_ID, calendarId);
        // Only insert sets the calendar and time zone; updateEvent rewrites just the fields from
        // toValues.
        values.put(CalendarContract.Events.EVENT_TIMEZONE, TimeZone.getDefault().getID());
        Uri uri = context.getContentResolver().insert(CalendarContract.Events.CONTENT_URI, values);
        if (uri == null) {
            return -2;
        }
        long eventId = ContentUris.parseId(uri);
        // Adds a reminder of advanceTime minutes, e.g. 15 for an alert a quarter hour before
        // start. Zero or less adds none, which matches HAS_ALARM in toValues.
        if (event.advanceTime > 0) {
            ContentValues reminder = new ContentValues();
            reminder.put(CalendarContract.Reminders.EVENT_ID, eventId);
            reminder.put(CalendarContract.Reminders.MINUTES, event.advanceTime);
            reminder.put(CalendarContract.Reminders.METHOD, CalendarContract.Reminders.METHOD_ALERT);
            context.getContentResolver().insert(CalendarContract.Reminders.CONTENT_URI, reminder);
        }
        return eventId;
    }

    public static int updateEvent(Context context, long eventId, CalendarEvent event) {
        // Builds the URI of one event row, e.g. the events URI ending in /42 for id 42, so only
        // that row is touched.
        Uri uri = ContentUris.withAppendedId(CalendarContract.Events.CONTENT_URI, eventId);
        try {
            return context.getContentResolver().update(uri, toValues(event), null, null);
        } catch (Exception e) {
            return -2;
        }
    }

    public static int deleteCalendarEvent(Context context, long eventId) {
        Uri uri = ContentUris.withAppendedId(CalendarContract.Events.CONTENT_URI, eventId);
        try {
            // Returns the number of rows removed; any exception from the provider becomes -2.
            return context.getContentResolver().delete(uri, null, null);
        } catch (Exception e) {
            return -2;
        }
    }

    private static ContentValues toValues(CalendarEvent event) {
        ContentValues values = new ContentValues();
        values.put(CalendarContract.Events.TITLE, event.title);
        values.put(CalendarContract.Events.DESCRIPTION, event.description);
        values.put(CalendarContract.Events.EVENT_LOCATION, event.eventLocation);
        values.put(CalendarContract.Events.DTSTART, event.start);
        values.put(CalendarContract.Events.DTEND, event.end);
        values.put(CalendarContract.Events.HAS_ALARM, event.advanceTime > 0 ? 1 : 0);
        // A null rule puts no RRULE key into the values at all, rather than a null one.
        if (event.rRule != null) {
            values.put(CalendarContract.Events.RRULE, event.rRule);
        }
        return values;
    }

    // The first calendar on the device, else a local one made for the app; -1 when neither works.
    private static long obtainCalendarId(Context context) {
        ContentResolver resolver = context.getContentResolver();
        // Asks only for _id and takes the first row; try-with-resources closes the cursor on every
        // path.
        try (Cursor cursor = resolver.query(CalendarContract.Calendars.CONTENT_URI, new String[]{CalendarContract.Calendars._ID}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getLong(0);
            }
        } catch (Exception e) {
            // A failed query gives up at once instead of trying to create a calendar.
            return -1;
        }
        ContentValues values = new ContentValues();
        values.put(CalendarContract.Calendars.NAME, ACCOUNT_NAME);
        values.put(CalendarContract.Calendars.ACCOUNT_NAME, ACCOUNT_NAME);
        values.put(CalendarContract.Calendars.ACCOUNT_TYPE, CalendarContract.ACCOUNT_TYPE_LOCAL);
        values.put(CalendarContract.Calendars.CALENDAR_DISPLAY_NAME, ACCOUNT_NAME);
        values.put(CalendarContract.Calendars.CALENDAR_ACCESS_LEVEL, CalendarContract.Calendars.CAL_ACCESS_OWNER);
        values.put(CalendarContract.Calendars.OWNER_ACCOUNT, ACCOUNT_NAME);
        values.put(CalendarContract.Calendars.VISIBLE, 1);
        // Calendars can be inserted only as a sync adapter, with the account name and type on the
        // URI. The local account type ties the calendar to no synced account.
        Uri uri = CalendarContract.Calendars.CONTENT_URI.buildUpon()
                .appendQueryParameter(CalendarContract.CALLER_IS_SYNCADAPTER, "true")
                .appendQueryParameter(CalendarContract.Calendars.ACCOUNT_NAME, ACCOUNT_NAME)
                .appendQueryParameter(CalendarContract.Calendars.ACCOUNT_TYPE, CalendarContract.ACCOUNT_TYPE_LOCAL).build();
        try {
            Uri created = resolver.insert(uri, values);
            // parseId reads the new row id from the end of the returned URI.
            return created == null ? -1 : ContentUris.parseId(created);
        } catch (Exception e) {
            return -1;
        }
    }
}
