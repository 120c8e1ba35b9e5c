/*
 * Moves a map marker smoothly along a polyline of points, one straight segment at a time.
 * SmoothMoveMarker is the public facade: setPoints hands the points to MarkerStatus, which
 * measures each segment, splits the total duration in proportion to length and places the marker
 * on the first point. MarkerController then chains one ObjectAnimator per segment, starting the
 * next from onAnimationEnd, and tracks started, paused and ending flags so that start can resume
 * or restart. A MoveListener, if set, is told the distance still ahead as each segment begins.
 */
package com.meituan.mtmap.mtsdk.api.utils.overlay;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.TypeEvaluator;
import android.animation.ValueAnimator;
import android.support.annotation.NonNull;

import com.meituan.mtmap.mtsdk.api.Map;
import com.meituan.mtmap.mtsdk.api.model.LatLng;
import com.meituan.mtmap.mtsdk.api.model.Marker;
import com.meituan.mtmap.mtsdk.api.utils.MapUtils;
import com.meituan.mtmap.mtsdk.core.utils.LogUtil;

import java.util.LinkedList;
import java.util.List;

/**
 * 平滑移动的Marker
 */
public class SmoothMoveMarker {

    /**
     * Default time in ms for the whole route, used until setTotalDuration is given a positive
     * value.
     */
    public static final long TOTAL_DURATION = 10000;

    public Map map;

    public MarkerStatus markerStatus;
    public MarkerController markerController;
    public MoveListener moveListener;

    public SmoothMoveMarker(@NonNull Map map, @NonNull Marker marker) {
        this.map = map;
        markerStatus = new MarkerStatus(marker);
        markerController = new MarkerController(markerStatus);
    }

    public void destroy() {
        markerController.stopAnim();
        markerStatus.clear();
    }

    /**
     * 设置Marker的可见性
     */
    public void setVisible(boolean visible) {
        markerStatus.mMarker.setVisible(visible);
    }

    public Marker getMarker() {
        return markerStatus.mMarker;
    }

    /**
     * 设置移动监听
     */
    public void setMoveListener(MoveListener moveListener) {
        this.moveListener = moveListener;
    }

    /**
     * 为平滑移动的Marker设置新的点集
     * @param points
     */
    public void setPoints(List<LatLng> points) {
        if (points == null || points.isEmpty()) {
            return;
        }
        // Stops first so that no animator from the old route keeps running against the new segment
        // arrays.
        markerController.stopAnim();
        markerStatus.setAllPoints(points);
        // Must follow setAllPoints, because allIndex is taken from the freshly built distance
        // array.
        markerController.updateMarkerStatus();
    }

    /**
     * 设置完全移动完点集的时间
     * @param time ms
     */
    public void setTotalDuration(long time) {
        markerStatus.setTotalDuration(time);
    }

    /**
     * 开始在已有的点集上进行运动
     * 每次调用该方法时，我们会判断当前的运动状态
     * 如果是被暂停状态那么继续运动
     * 如果是运动结束状态，那么重新运动
     * 如果是还在运动则不进行处理
     */
    public void startSmoothMove() {
        markerController.startAnim();
    }

    /**
     * 暂停平滑移动
     */
    public void pauseSmoothMove() {
        markerController.pauseAnim();
    }

    /**
     * 停止平滑移动
     */
    public void stopSmoothMove() {
        markerController.stopAnim();
    }

    private class MarkerController extends AnimatorListenerAdapter {
        MarkerStatus mMarkerStatus;
        ValueAnimator mValueAnimator;
        private int currIndex;
        private int allIndex;


        private boolean mIsStarted = false;
        private boolean mIsRunning = false;
        private boolean mIsEnding = false;
        private boolean mIsPaused = false;

        MarkerController(MarkerStatus markerStatus) {
            this.mMarkerStatus = markerStatus;
        }

        void updateMarkerStatus() {
            // Index of the last segment; with 4 points there are 3 segments, so allIndex is 2.
            allIndex = mMarkerStatus.mDistances.length - 1;
        }

        /**
         * 开始运动
         */
        void startAnim() {
            // The starting point is removed from the list, so a route of a single point leaves it
            // empty and nothing can move.
            if (mMarkerStatus.mAllPoints.isEmpty()) {
                LogUtil.d("Smooth Marker has no segment to move along");
                return;
            }
            if (!mIsStarted) {
                mIsStarted = true;
                animateNextSegment();
            } else if (mIsPaused) {
                mIsPaused = false;
                animateNextSegment();
            } else if (mIsEnding) {
                // A finished route is restarted from the first point, because reset puts the
                // marker back at the beginning and the index back to 0.
                reset();
                mIsStarted = true;
                animateNextSegment();
            } else {
                LogUtil.d("Smooth Marker Animation is Running");
            }
        }

        /**
         * 继续运动
         */
        private void animateNextSegment() {
            if (!mIsStarted || mIsPaused || mIsEnding) {
                return;
            }
            // After the start point is removed, entry i of the list is the end of segment i, so
            // the point and mDurations share the same index.
            animateToPoint(mMarkerStatus.mAllPoints.get(currIndex), mMarkerStatus.mDurations[currIndex]);
            currIndex++;
            mIsRunning = true;
            // Ending is flagged as soon as the last segment is launched, so that segment's
            // onAnimationEnd finds mIsEnding set and stops the chain.
            if (currIndex > allIndex) {
                endAnim();
            }
        }

        /**
         * 暂停
         */
        void pauseAnim() {
            if (mIsRunning) {
                // 先置为暂停，避免cancel触发的onAnimationEnd继续下一段
                mIsPaused = true;
                if (mValueAnimator != null) {
                    // 回退到被打断的这一段，继续时重新走完它
                    currIndex--;
                    // If the last segment was interrupted, clearing the ending flag lets resume
                    // animate it again instead of restarting.
                    mIsEnding = false;
                    if (moveListener != null) {
                        // Restores the distance that onAnimationStart already subtracted for this
                        // segment, keeping the reported remainder right after a resume.
                        mMarkerStatus.mRemainDistance += mMarkerStatus.mDistances[currIndex];
                    }
                    mValueAnimator.cancel();
                    mValueAnimator = null;
                }

            } else {
                LogUtil.d("Smooth Marker Animation isn't Running, could not pause it");
            }
        }

        /**
         * 停止运动
         */
        void stopAnim() {
            // Reset runs before cancel so that the onAnimationEnd fired by cancel sees mIsStarted
            // false and does not start another segment.
            reset();
            if (mValueAnimator != null) {
                mValueAnimator.cancel();
                mValueAnimator = null;
            }
        }

        /**
         * 重置为初始状态
         */
        private void reset() {
            mIsStarted = false;
            mIsRunning = false;
            mIsEnding = false;
            mIsPaused = false;
            currIndex = 0;
            mMarkerStatus.resetPosition();
        }

        /**
         * 这次动画结束
         */
        private void endAnim() {
            if (mIsRunning) {
                if (moveListener != null) {
                    // Reports zero remaining distance once the final segment has been launched.
                    moveListener.move(0);
                }
                mIsEnding = true;
            }
        }

        private void animateToPoint(LatLng toPointLatLng, long duration) {
            //设置目的地的旋转角度
            float rotateAngle = calculateBearing(mMarkerStatus.mMarker.getPosition(), toPointLatLng);
            // The map's camera bearing is added so the icon points along the path on screen when
            // the map is rotated.
            mMarkerStatus.mMarker.setRotateAngle((float) ((double) rotateAngle + map.getCameraPosition().bearing));
            //刷新marker.position
            mValueAnimator = ObjectAnimator.ofObject(mMarkerStatus.mMarker, "position", new LatLngEvaluator(),
                    mMarkerStatus.mMarker.getPosition(), toPointLatLng);
            mValueAnimator.setDuration(duration);
            mValueAnimator.addListener(this);
            mValueAnimator.start();
        }

        /**
         * Treats latitude and longitude as flat x and y: atan2 of the longitude change over the
         * latitude change gives degrees clockwise from north, so going from (0,0) to (1,1) yields
         * 45 and due east yields 90. Returns 0 if either point is null.
         */
        private float calculateBearing(LatLng pre, LatLng from) {

            if (pre == null || from == null) {
                return 0f;
            }

            double lat1 = pre.latitude;
            double lat2 = from.latitude;
            double lon1 = pre.longitude;
            double lon2 = from.longitude;

            double y = lon2 - lon1;
            double x = lat2 - lat1;

            double resultAngle = Math.atan2(y, x) / Math.PI * 180;
            return (float) resultAngle;
        }

        @Override
        public void onAnimationStart(Animator animation) {
            // The listener gets the distance left before this segment, which is then subtracted;
            // with segments of 100 and 300 it hears 400, then 300.
            if (moveListener != null) {
                moveListener.move(mMarkerStatus.mRemainDistance);
                mMarkerStatus.mRemainDistance -= mMarkerStatus.mDistances[currIndex];
            }
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            // Also reached after cancel; the flags checked in animateNextSegment decide whether
            // another segment follows.
            mValueAnimator = null;
            animateNextSegment();
        }
    }

    /**
     * 在两个坐标之间线性插值
     */
    private static class LatLngEvaluator implements TypeEvaluator<LatLng> {

        @Override
        public LatLng evaluate(float fraction, LatLng startValue, LatLng endValue) {

            // Plain linear blend of each coordinate, with no great-circle correction; fraction 0.5
            // between (0,0) and (2,4) gives (1,2).
            return new LatLng(startValue.latitude + (endValue.latitude - startValue.latitude) * fraction,
                    startValue.longitude + (endValue.longitude - startValue.longitude) * fraction);
        }
    }

    private class MarkerStatus {
        Marker mMarker;

        List<LatLng> mAllPoints;
        /**
         * Milliseconds per segment, in proportion to that segment's share of the total length.
         */
        long[] mDurations;
        float[] mDistances;
        float mRemainDistance;
        float mTotalDistance;
        long mTotalDuration = TOTAL_DURATION;
        /**
         * First point of the route, kept here because it is removed from mAllPoints and needed
         * again by resetPosition.
         */
        LatLng mBeginning;

        MarkerStatus(Marker marker) {
            mAllPoints = new LinkedList<>();
            mMarker = marker;
        }

        void setAllPoints(List<LatLng> allPoints) {
            mAllPoints.clear();
            mDistances = null;
            mDurations = null;
            mRemainDistance = 0;
            mTotalDistance = 0;
            mAllPoints.addAll(allPoints);
            updateSegments();
        }

        void setTotalDuration(long totalDuration) {
            // Zero or negative values are ignored and the previous duration stays.
            if (totalDuration > 0) {
                mTotalDuration = totalDuration;
                // 尚未设置点集时只保存时长
                if (mDistances == null) {
                    return;
                }
                // Recomputes the per-segment times with the same proportional split updateSegments
                // uses.
                mDurations = new long[mDistances.length];
                for (int i = 0; i < mDurations.length; i++) {
                    // Example: total 10000 ms and segments of 100 and 300 m give 2500 and 7500 ms;
                    // the long cast drops fractions, so the parts can sum to slightly less.
                    mDurations[i] = (long)(mTotalDuration * (mDistances[i] / mTotalDistance));
                }
            }
        }

        private void clear() {
            mAllPoints.clear();
            if (mMarker != null) {
                // Removes the marker from the map, so this object cannot be reused after destroy.
                mMarker.remove();
            }
            mDistances = null;
            mDurations = null;
            mRemainDistance = 0;
            mTotalDistance = 0;
        }

        private void updateSegments() {
            int allPointNum = mAllPoints.size();
            mRemainDistance = 0;
            mTotalDistance = 0;
            int segmentNum = allPointNum - 1;
            mDistances = new float[segmentNum];
            for (int i = 0; i < segmentNum; i++) {
                mDistances[i] = (float) MapUtils.calculateLineDistance(mAllPoints.get(i), mAllPoints.get(i + 1));
                mTotalDistance += mDistances[i];
            }
            // At the start of the route the whole length is still ahead.
            mRemainDistance = mTotalDistance;
            mDurations = new long[segmentNum];
            for (int i = 0; i < mDurations.length; i++) {
                mDurations[i] = (long)(mTotalDuration * (mDistances[i] / mTotalDistance));
            }
            // Removing the first point leaves exactly one point per segment, each the target of
            // that segment's animation.
            mBeginning = mAllPoints.remove(0);
            mMarker.setPosition(mBeginning);
        }

        private void resetPosition() {
            // Puts the marker and the distance counter back to the route start without rebuilding
            // the segments.
            mRemainDistance = mTotalDistance;
            mMarker.setPosition(mBeginning);
        }
    }

    public interface MoveListener {
        /**
         * Distance in the units returned by MapUtils.calculateLineDistance.
         */
        void move(double distance);
    }
}
