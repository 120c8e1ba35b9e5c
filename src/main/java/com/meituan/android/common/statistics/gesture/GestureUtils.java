/*
 * Holds three static helpers for gesture statistics: a wrapping sequence counter, a
 * Ramer–Douglas–Peucker style reduction of a gesture's point list, and a page-view event report.
 * Each method first asks PatchProxy whether changeQuickRedirect claims it; if so, the call is
 * forwarded there and its result returned instead of running the body. simplify recurses on itself
 * and uses distance for every side length. nextSequence and resetSequence share sequenceNumber
 * under the class lock.
 */
package com.meituan.android.common.statistics.gesture;

import com.meituan.android.common.statistics.Statistics;
import com.meituan.android.common.statistics.dispatcher.EventManager;
import com.meituan.android.common.statistics.entity.EventLevel;
import com.meituan.android.common.statistics.entity.EventName;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public final class GestureUtils {
    /**
     * Robust热修补开关
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Starts at -1 so the first nextSequence call returns 0; resetSequence restores this value.
     */
    public static int sequenceNumber = -1;

    /**
     * 序列号自增，达到 Integer.MAX_VALUE 后归零
     */
    public static synchronized int nextSequence() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 9558388)) {
            return ((Integer) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 9558388)).intValue();
        }
        // Checking before incrementing avoids int overflow: at Integer.MAX_VALUE the next call
        // returns 0 instead of Integer.MIN_VALUE, so results stay in 0..MAX_VALUE.
        if (sequenceNumber < Integer.MAX_VALUE) {
            sequenceNumber++;
        } else {
            sequenceNumber = 0;
        }
        return sequenceNumber;
    }

    public static synchronized void resetSequence() {
        sequenceNumber = -1;
    }

    /**
     * 把从手机上获取的原始手势点数据化简成稀疏的手势点
     * @param pointList 原始点序列
     * @param threshold 阀值，值越大点越少
     * @return 化简的点集合
     */
    public static List<GesturePoint> simplify(List<GesturePoint> pointList, int threshold) {
        Object[] objArr = {pointList, new Integer(threshold)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 9607812)) {
            return (List) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 9607812);
        }
        // If no interior point lies farther than zero from the A–B line, maxDist stays 0 and index
        // stays 0, which leads to the two-endpoint branch for any non-negative threshold.
        double maxDist = 0;
        int index = 0;
        final int end = pointList.size();

        // 计算节点到底边的距离，选取最远点
        for (int i = 1; i < (end - 1); i++) {
            GesturePoint pointC = pointList.get(i);
            GesturePoint pointA = pointList.get(0);
            GesturePoint pointB = pointList.get(end - 1);
            double lineLength = distance(pointA, pointB);
            double dist1 = distance(pointC, pointA);
            double dist2 = distance(pointC, pointB);
            double s = (lineLength + dist1 + dist2) / 2; // 海伦公式: S= SQRT(s * (s - a) * (s - b) * (s - l));
            // 面积
            double area = Math.sqrt(s * (s - dist1) * (s - dist2) * (s - lineLength));
            // 高度 h = 2*S/l
            double distance = lineLength == 0 ? dist1 : (area * 2) / lineLength;
            // A closed stroke with matching endpoints makes lineLength zero, so the distance to the
            // start point is used instead. Degenerate triangles where rounding makes the Heron
            // product negative give NaN here, and NaN > maxDist is false, so such points are never
            // picked.
            if (distance > maxDist) {
                maxDist = distance;
                index = i;
            }
        }
        List<GesturePoint> retPointList = new ArrayList<>();
        // Example: (0,0),(1,3),(2,0) with threshold 1 gives base 2, both other sides about 3.162
        // and area 3, so h = 3 > 1; the list is split at index 1 and the result keeps all three
        // points.
        if (maxDist > threshold) {
            List<GesturePoint> recResultList;
            List<GesturePoint> pointList1 = new ArrayList<>();
            List<GesturePoint> pointList2 = new ArrayList<>();
            // The farthest point goes into both halves, so each recursive call keeps it as an
            // endpoint and each half has at least two points.
            for (int i = 0; i < end; i++) {
                if (i <= index) {
                    pointList1.add(pointList.get(i));
                }
                if (i >= index) {
                    pointList2.add(pointList.get(i));
                }
            }
            recResultList = simplify(pointList1, threshold);
            List<GesturePoint> recResultList2 = simplify(pointList2, threshold);
            // The first element of the second result is the shared split point, which already ends
            // the first result, so it is dropped to avoid a duplicate.
            recResultList2.remove(0);
            recResultList.addAll(recResultList2);
            retPointList = recResultList;
        } else {
            // An empty pointList fails here with IndexOutOfBoundsException, because get(0) has no
            // element to return.
            retPointList.add(pointList.get(0));
            retPointList.add(pointList.get(end - 1));
        }
        return retPointList;
    }

    private static double distance(GesturePoint p1, GesturePoint p2) {
        Object[] objArr = {p1, p2};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 9490)) {
            return ((Double) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 9490)).doubleValue();
        }
        double x1 = p1.x;
        double y1 = p1.y;
        double x2 = p2.x;
        double y2 = p2.y;
        double dx = x1 - x2;
        double dy = y1 - y2;
        // Plain Euclidean length. simplify uses it for the base and both sides of each triangle.
        double s = Math.sqrt(dx * dx + dy * dy);
        return s;
    }

    public static void reportPageView() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 15274143)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 15274143);
            return;
        }
        // Builds the page-view event with an empty val_lab label object. A JSONException is
        // swallowed, so the report step below still runs.
        JSONObject obj = new JSONObject();
        try {
            obj.put("nm", EventName.PAGE_VIEW);
            JSONObject labob = new JSONObject();
            labob.put("lx_specified_gesture", "");
            obj.put("val_lab", labob);
        } catch (JSONException ignore) {
        }
        // The event is passed to EventManager with URGENT level only when Statistics.a() is
        // non-null; otherwise nothing is sent.
        if (Statistics.a() != null) {
            EventManager.a().a(null, EventLevel.URGENT, null, obj);
        }
    }

}
