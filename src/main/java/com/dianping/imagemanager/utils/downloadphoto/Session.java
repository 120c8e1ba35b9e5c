package com.dianping.imagemanager.utils.downloadphoto;

import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The load of one image shared by the entries that asked for it; the first entry's request says
 * what to load. It is finished when its last entry has been answered.
 */
public class Session {
    public final BaseImageRequest request;
    private final List<SessionEntry> entries = new CopyOnWriteArrayList<>();
    private volatile SessionState state = SessionState.WAITING;

    public Session(SessionEntry entry) {
        request = entry.request;
        entries.add(entry);
    }

    public SessionState getState() {
        return state;
    }

    public String getUrl() {
        return request.getUrl();
    }

    public int getImageType() {
        return request.getImageType();
    }

    public int getWidth() {
        return request.getWidth();
    }

    public int getHeight() {
        return request.getHeight();
    }

    public boolean isAutoResize() {
        return request.isAutoResize();
    }

    /** A snapshot of the entries; removeEntry takes the entry last returned off the session. */
    public Iterator<SessionEntry> entryIterator() {
        return new Iterator<SessionEntry>() {
            private final Iterator<SessionEntry> it = entries.iterator();
            private SessionEntry last;

            @Override
            public boolean hasNext() {
                return it.hasNext();
            }

            @Override
            public SessionEntry next() {
                last = it.next();
                return last;
            }

            @Override
            public void remove() {
                entries.remove(last);
                if (entries.isEmpty()) {
                    state = SessionState.FINISHED;
                }
            }
        };
    }

    public void removeEntry(Iterator<SessionEntry> iterator) {
        iterator.remove();
    }
}
