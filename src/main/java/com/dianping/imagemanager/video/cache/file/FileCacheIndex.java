/*
 * Keeps an index of which byte ranges of a source of sourceLength bytes are already stored, as a
 * list of inclusive Interval ranges sorted by start. addInterval records a newly stored range and
 * rebuilds the list through mergeIntervals, so overlapping or touching ranges become one entry.
 * The lookups findInterval, findGap, isRangeCached and isComplete walk that sorted list from the
 * front and depend on it staying merged. These methods are synchronized on the index, so additions
 * and lookups from different threads see one list. The index and each Interval are Parcelable:
 * sourceLength is written first, then the list, and both are read back in that same order.
 */
package com.dianping.imagemanager.video.cache.file;

import android.os.Parcel;
import android.os.Parcelable;

import com.dianping.util.Log;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Collections;
import java.util.LinkedList;

public class FileCacheIndex implements Parcelable {
    /**
     * Read by the PatchProxy check that opens most methods; when PatchProxy.isSupport answers
     * true, the accessDispatch result is returned and the body below it is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Total byte count of the source; valid offsets run from 0 to sourceLength - 1, and findGap
     * and isComplete treat sourceLength - 1 as the last byte.
     */
    private int sourceLength;
    /**
     * Inclusive ranges sorted by start; after each addInterval no two entries overlap or touch, so
     * [0,9] and [10,19] are kept as [0,19].
     */
    private LinkedList<Interval> intervals;

    /**
     * Rebuilds an index through the Parcel constructor, which reads the fields in the order
     * writeToParcel wrote them.
     */
    public static final Parcelable.Creator<FileCacheIndex> CREATOR = new Parcelable.Creator() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public FileCacheIndex createFromParcel(Parcel parcel) {
            return createIndex(parcel);
        }

        @Override
        public FileCacheIndex[] newArray(int size) {
            return createArray(size);
        }
        
        public FileCacheIndex[] createArray(int size) {
            return new FileCacheIndex[size];
        }


        public FileCacheIndex createIndex(Parcel parcel) {
            if (PatchProxy.isSupport(new Object[]{parcel}, this, changeQuickRedirect, false, "9bbdf6a1210c225cd82c7f3f284acce8", 4611686018427387904L, new Class[]{Parcel.class}, FileCacheIndex.class)) {
                return (FileCacheIndex) PatchProxy.accessDispatch(new Object[]{parcel}, this, changeQuickRedirect, false, "9bbdf6a1210c225cd82c7f3f284acce8", new Class[]{Parcel.class}, FileCacheIndex.class);
            } else {
                return new FileCacheIndex(parcel);
            }
        }
    };

    public FileCacheIndex(int sourceLength) {
        if (PatchProxy.isSupport(new Object[]{new Integer(sourceLength)}, this, changeQuickRedirect, false, "b3c401158d660015103802f9bb6c6290", 4611686018427387904L, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(sourceLength)}, this, changeQuickRedirect, false, "b3c401158d660015103802f9bb6c6290", new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        this.intervals = new LinkedList<>();
        this.sourceLength = sourceLength;
    }

    public FileCacheIndex(Parcel in) {
        if (PatchProxy.isSupport(new Object[]{in}, this, changeQuickRedirect, false, "4d87747d5d8c382245cca957154532b7", 4611686018427387904L, new Class[]{Parcel.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{in}, this, changeQuickRedirect, false, "4d87747d5d8c382245cca957154532b7", new Class[]{Parcel.class}, Void.TYPE);
            return;
        }
        // The list must exist before readTypedList runs, because that call fills a list it is
        // given rather than returning a new one.
        this.intervals = new LinkedList<>();
        // Reads sourceLength first and the intervals second, mirroring writeToParcel; the list
        // read back is not merged again, so it keeps whatever order the written list had.
        this.sourceLength = in.readInt();
        in.readTypedList(this.intervals, Interval.CREATOR);
        Log.a("FileCacheIndex", "Create from Parcel: sourceLength=" + this.sourceLength + " " + describeIntervals());
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
        if (PatchProxy.isSupport(new Object[]{dest, new Integer(flags)}, this, changeQuickRedirect, false, "aecb600ba96bff2138836837b765ee52", 4611686018427387904L, new Class[]{Parcel.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{dest, new Integer(flags)}, this, changeQuickRedirect, false, "aecb600ba96bff2138836837b765ee52", new Class[]{Parcel.class, Integer.TYPE}, Void.TYPE);
            return;
        }
        dest.writeInt(this.sourceLength);
        dest.writeTypedList(this.intervals);
        Log.a("FileCacheIndex", "write To Parcel: sourceLength=" + this.sourceLength + " " + describeIntervals());
    }

    /**
     * The given object goes into the list itself and may be widened in place by mergeIntervals, so
     * the caller's Interval can end up with a larger end than it was created with.
     */
    public synchronized void addInterval(Interval interval) {
        if (PatchProxy.isSupport(new Object[]{interval}, this, changeQuickRedirect, false, "3a37b45757941b9fc5203e08ceffb8e5", 4611686018427387904L, new Class[]{Interval.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{interval}, this, changeQuickRedirect, false, "3a37b45757941b9fc5203e08ceffb8e5", new Class[]{Interval.class}, Void.TYPE);
            return;
        }
        this.intervals.add(interval);
        // The merged list replaces the old one as a whole; the old list, now sorted in place, is
        // dropped.
        this.intervals = mergeIntervals();
    }

    //精要：合并集合，使区间集合不相重
    private synchronized LinkedList<Interval> mergeIntervals() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "6648d6b1c5e91060cfedf3a8766729d1", 4611686018427387904L, new Class[0], LinkedList.class)) {
            return (LinkedList) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "6648d6b1c5e91060cfedf3a8766729d1", new Class[0], LinkedList.class);
        }
        LinkedList<Interval> result = new LinkedList<>();
        if (intervals == null || intervals.size() < 1) {
            return result;
        }
        // Sorting by start in place lets one pass do the merge, since each range then only needs
        // comparing with the last range kept.
        Collections.sort(this.intervals);
        Interval last = null;
        for (Interval interval : intervals) {
            // A new entry starts only when at least one byte lies between the two ranges: with
            // last=[0,9], [11,19] stays separate because 10 < 11, while [10,19] or [5,12] is
            // folded into last.
            if (last == null || last.end + 1 < interval.start) {
                result.add(interval);
                last = interval;
            } else {
                // Folding keeps the larger end, so [0,20] absorbing [5,12] stays [0,20]; last is
                // an object from the input list, so its end is changed in place.
                last.end = last.end < interval.end ? interval.end : last.end;
            }
        }
        return result;
    }

    //精要：查找第一个结束位置大于指定位置的区间
    public synchronized Interval findInterval(int requestedPos) {
        if (PatchProxy.isSupport(new Object[]{new Integer(requestedPos)}, this, changeQuickRedirect, false, "ce62a54b0423c8890c4c768ac738b249", 4611686018427387904L, new Class[]{Integer.TYPE}, Interval.class)) {
            return (Interval) PatchProxy.accessDispatch(new Object[]{new Integer(requestedPos)}, this, changeQuickRedirect, false, "ce62a54b0423c8890c4c768ac738b249", new Class[]{Integer.TYPE}, Interval.class);
        }
        if (intervals == null || intervals.size() < 1) {
            return null;
        }
        for (Interval interval : intervals) {
            // The comparison is strict: with [0,9] and [20,29], position 5 gives [0,9] but
            // position 9 gives [20,29]. The result can start after requestedPos, so it need not
            // contain that position, and null means no entry ends after it.
            if (interval.end > requestedPos) {
                return interval;
            }
        }
        return null;
    }

    //精要：查找从指定位置开始的第一个未缓存区间
    public synchronized Interval findGap(int requiredOffset) {
        if (PatchProxy.isSupport(new Object[]{new Integer(requiredOffset)}, this, changeQuickRedirect, false, "556c549e0fff4a322d6e1e5b18272608", 4611686018427387904L, new Class[]{Integer.TYPE}, Interval.class)) {
            return (Interval) PatchProxy.accessDispatch(new Object[]{new Integer(requiredOffset)}, this, changeQuickRedirect, false, "556c549e0fff4a322d6e1e5b18272608", new Class[]{Integer.TYPE}, Interval.class);
        }
        // Offsets at or past the end of the source have nothing left to fetch.
        if (requiredOffset >= sourceLength) {
            return null;
        }
        if (intervals == null || intervals.size() < 1) {
            Log.a("FileCacheIndex", "intervals == null || intervals.size() < 1");
            // With nothing cached, the rest of the source from requiredOffset is returned.
            return new Interval(Math.max(requiredOffset, 0), sourceLength - 1);
        }
        Log.a("FileCacheIndex", "offset=" + requiredOffset);
        // end of the previous cached interval; -1 means nothing cached before
        int nextGapStart = -1;
        // Because entries are sorted and merged, the first interval that starts after the offset
        // bounds the gap on the right. With sourceLength 100 and [0,9],[20,29], offset 5 sets
        // nextGapStart to 9 and then returns [10,19], and offset 15 returns [15,19].
        for (Interval interval : intervals) {
            Log.a("FileCacheIndex", "current " + interval.toString());
            if (interval.start > requiredOffset) {
                return new Interval(Math.max(requiredOffset, nextGapStart + 1), interval.start - 1);
            }
            nextGapStart = interval.end;
        }
        // Past the last interval, the gap runs to the end of the source unless the last entry
        // already reaches sourceLength - 1; in the example, offset 25 gives [30,99].
        return nextGapStart >= sourceLength - 1 ? null : new Interval(Math.max(requiredOffset, nextGapStart + 1),
                sourceLength - 1);
    }

    //精要：判断指定区域是否已经被缓存，即判断指定区域是否在区间集合中的单个区间中
    public synchronized boolean isRangeCached(int offset, int length) {
        if (PatchProxy.isSupport(new Object[]{new Integer(offset), new Integer(length)}, this, changeQuickRedirect, false, "827d814f5dcb87849c9225d6607c39ff", 4611686018427387904L, new Class[]{Integer.TYPE, Integer.TYPE}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{new Integer(offset), new Integer(length)}, this, changeQuickRedirect, false, "827d814f5dcb87849c9225d6607c39ff", new Class[]{Integer.TYPE, Integer.TYPE}, Boolean.TYPE)).booleanValue();
        }
        if (intervals == null || intervals.size() < 1) {
            return false;
        }
        // In a sorted, merged list only one entry can start at or before offset and still reach
        // the end of the range, because a range spanning two entries would cross a gap. With
        // [0,9], offset 2 with length 8 needs end 9 and is cached, while length 9 needs end 10 and
        // is not.
        for (Interval interval : intervals) {
            // Once an entry starts after offset, no later entry can cover offset either.
            if (interval.start > offset) {
                return false;
            }
            if (interval.end >= (offset + length) - 1) {
                return true;
            }
        }
        return false;
    }

    public synchronized boolean isComplete() {
        // True only when exactly one entry covers [0, sourceLength - 1], which the merge step
        // produces once every byte has been added; an empty list gives false.
        return PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "4987a8726bd2dc97335b343bf0a34f4e", 4611686018427387904L, new Class[0], Boolean.TYPE) ? ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "4987a8726bd2dc97335b343bf0a34f4e", new Class[0], Boolean.TYPE)).booleanValue() : intervals.size() == 1 && intervals.get(0).start == 0 && intervals.get(0).end == this.sourceLength - 1;
    }

    /**
     * Builds the text for the Parcel log lines, such as "intervals:[0,9] [20,29] ".
     */
    private synchronized String describeIntervals() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "3ce8b209e4eb3dce9266001dbf143c3a", 4611686018427387904L, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "3ce8b209e4eb3dce9266001dbf143c3a", new Class[0], String.class);
        }
        if (this.intervals == null) {
            return "intervals == null";
        }
        if (this.intervals.size() < 1) {
            return "intervals.size() < 1";
        }
        StringBuilder stringBuilder = new StringBuilder("intervals:");
        for (Interval interval : this.intervals) {
            stringBuilder.append("[").append(interval.start).append(",").append(interval.end).append("] ");
        }
        return stringBuilder.toString();
    }

    //精要：区间类
    public static class Interval implements Parcelable, Comparable {
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * Rebuilds an Interval through its Parcel constructor, which reads start and then end.
         */
        public static final Parcelable.Creator<Interval> CREATOR = new Parcelable.Creator() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public Interval createFromParcel(Parcel parcel) {
                return createInterval(parcel);
            }

            @Override
            public Interval[] newArray(int size) {
                return createArray(size);
            }

            public Interval[] createArray(int size) {
                return new Interval[size];
            }

            public Interval createInterval(Parcel parcel) {
                if (PatchProxy.isSupport(new Object[]{parcel}, this, changeQuickRedirect, false, "40cb16a5bba3e97367b44766ef6fcd7f", 4611686018427387904L, new Class[]{Parcel.class}, Interval.class)) {
                    return (Interval) PatchProxy.accessDispatch(new Object[]{parcel}, this, changeQuickRedirect, false, "40cb16a5bba3e97367b44766ef6fcd7f", new Class[]{Parcel.class}, Interval.class);
                } else {
                    return new Interval(parcel);
                }
            }
        };
        /**
         * Both bounds are inclusive byte offsets.
         */
        public int start;
        public int end;

        @Override
        public int compareTo(Object o) {
            // Casts the argument, so comparing with anything but an Interval throws
            // ClassCastException; the order is by start only, and Collections.sort is stable, so
            // ties keep their list order.
            return this.compareByStart((Interval) o);
        }

        public Interval(int start, int end) {
            if (PatchProxy.isSupport(new Object[]{new Integer(start), new Integer(end)}, this, changeQuickRedirect, false, "674a4c006dc4c06b92fdf3e531a486fc", 4611686018427387904L, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{new Integer(start), new Integer(end)}, this, changeQuickRedirect, false, "674a4c006dc4c06b92fdf3e531a486fc", new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE);
                return;
            }
            this.start = start;
            this.end = end;
        }

        public Interval(Parcel in) {
            if (PatchProxy.isSupport(new Object[]{in}, this, changeQuickRedirect, false, "4e589c6386829474382c1542ecac6932", 4611686018427387904L, new Class[]{Parcel.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{in}, this, changeQuickRedirect, false, "4e589c6386829474382c1542ecac6932", new Class[]{Parcel.class}, Void.TYPE);
                return;
            }
            this.start = in.readInt();
            this.end = in.readInt();
        }

        public int getLength() {
            // Inclusive bounds add one: [10,19] is 10 bytes.
            return (this.end - this.start) + 1;
        }

        public String toString() {
            // hashCode is not overridden here, so the findGap log lines can tell apart distinct
            // objects that have equal bounds.
            return PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "b37f3f073b69300a69055cc1b14a8ddb", 4611686018427387904L, new Class[0], String.class) ? (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "b37f3f073b69300a69055cc1b14a8ddb", new Class[0], String.class) : "Interval@" + hashCode() + "=[" + this.start + "," + this.end + "]";
        }

        public int describeContents() {
            return 0;
        }

        public void writeToParcel(Parcel dest, int flags) {
            if (PatchProxy.isSupport(new Object[]{dest, new Integer(flags)}, this, changeQuickRedirect, false, "9610fe3b479d2853bc319f45c635c331", 4611686018427387904L, new Class[]{Parcel.class, Integer.TYPE}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{dest, new Integer(flags)}, this, changeQuickRedirect, false, "9610fe3b479d2853bc319f45c635c331", new Class[]{Parcel.class, Integer.TYPE}, Void.TYPE);
                return;
            }
            // The write order must match the Parcel constructor: start, then end.
            dest.writeInt(this.start);
            dest.writeInt(this.end);
        }

        public int compareByStart(Interval another) {
            // Negative when this interval starts earlier, zero when both have the same start.
            return this.start - another.start;
        }
    }
}
