package com.iflytek.inputmethod.business.inputdecode.impl.hcr.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * Points of handwriting strokes, x and y kept in two parallel lists. A stroke ends with the point
 * (-1, -1).
 */
public class Coordinate
{
    private final ArrayList<Integer> xList = new ArrayList<Integer>();
    private final ArrayList<Integer> yList = new ArrayList<Integer>();

    public synchronized void addPoint(int x, int y)
    {
        xList.add(x);
        yList.add(y);
    }

    /** Appends the points of other lists; pairs beyond the shorter list are dropped. */
    public synchronized void addPoint(List<Integer> xs, List<Integer> ys)
    {
        int n = Math.min(xs.size(), ys.size());
        for (int i = 0; i < n; i++)
        {
            xList.add(xs.get(i));
            yList.add(ys.get(i));
        }
    }

    public synchronized void clearPoints()
    {
        xList.clear();
        yList.clear();
    }

    public synchronized boolean isEmpty()
    {
        return xList.isEmpty();
    }

    public synchronized List<Integer> getXList()
    {
        return new ArrayList<Integer>(xList);
    }

    public synchronized List<Integer> getYList()
    {
        return new ArrayList<Integer>(yList);
    }

    public synchronized int[] getXArray()
    {
        return toArray(xList);
    }

    public synchronized int[] getYArray()
    {
        return toArray(yList);
    }

    private static int[] toArray(List<Integer> list)
    {
        int[] array = new int[list.size()];
        for (int i = 0; i < array.length; i++)
        {
            array[i] = list.get(i);
        }
        return array;
    }
}
