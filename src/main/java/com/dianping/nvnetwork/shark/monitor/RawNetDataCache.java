/*
 * Keeps recent samples for each network type and turns them into a time-weighted average. add
 * pushes each cell to the front of its type's list and caps that list at 16. count tracks the
 * total number of cells across all types.
 */
package com.dianping.nvnetwork.shark.monitor;

import android.util.SparseArray;

import java.util.LinkedList;

/**
 * 目前值缓存最近5秒的网络状态, 若5秒内无数据, 则返回0
 * 最近一秒以2的底数降低权重
 */

public class RawNetDataCache {
    public SparseArray<LinkedList<RawNetDataCell>> cellsByKey;
    public int count;

    public RawNetDataCache() {
        cellsByKey = new SparseArray<>(8);
    }

    public void add(RawNetDataCell cell) {
        LinkedList<RawNetDataCell> cacheList = cellsByKey.get(cell.getType());
        if (cacheList == null) {
            cacheList = new LinkedList<>();
            cellsByKey.put(cell.getType(), cacheList);
        }

        if (cacheList.size() >= 16) {
            cacheList.removeLast();
            count--;
        }
        cacheList.addFirst(cell);
        count++;
    }


    public double getWeightedAverage(long now, int type) {
        LinkedList<RawNetDataCell> cacheList = cellsByKey.get(type);
        if (cacheList == null || cacheList.isEmpty()) {
            return 0;
        }

        double sum = 0;
        double sumWeight = 0;
        for (RawNetDataCell cell : cacheList) {
            // The age in whole seconds sets the weight 1/2^age, so a cell 2.7 s old gets 1/4. The
            // loop stops at the first cell older than 5 s or stamped in the future, which relies
            // on the newest-first order. Values 100 at age 0 and 40 at age 1 give (100 + 20) / 1.5
            // = 80.
            int weight = (int) ((now - cell.getTimestamp()) / 1000);
            if (weight > 5 || weight < 0) {
                break;
            }
            double denominator = 1/ Math.pow(2, weight);
            sumWeight += denominator;
            sum += denominator * cell.getValue();
        }

        return sumWeight != 0 ? sum/sumWeight : 0;
    }

    public void clear() {
        cellsByKey.clear();
        count = 0;
    }

    public int getCount() {
        return count;
    }
}
