/*
 * Geometry helpers for keyboard areas: point hit tests, point distance, shrinking text to fit a
 * box, and choosing between two AreaDisplay objects when focus moves in a direction. findNearest
 * compares the edge that faces the move. Only on a tie does it defer to findNearestInDirection,
 * which compares how much of each area overlaps the base rectangle across the move, using
 * getOverlapLength. Both selectors return one of their two areas or null, so a caller can reduce
 * many areas to one by passing the running best as target.
 */
package com.iflytek.inputmethod.newui.view.skin;

import android.graphics.Paint;
import android.graphics.RectF;

import com.iflytek.animation.PaintCreator;
import com.iflytek.inputmethod.newui.entity.data.ElementBounds;
import com.iflytek.inputmethod.newui.view.control.interfaces.OnKeyActionListener;
import com.iflytek.inputmethod.newui.view.display.api.AreaDisplay;

public final class SkinLayoutUtils {

    /**
     * Length of the span shared by the element and the base, along x when isHorizontal is set and
     * along y otherwise; the value is negative when they are apart. Example: an element spanning
     * 10..30 against a base spanning 25..50 gives 30 - 25 = 5, and 0..10 against 20..30 gives -10.
     */
    private static float getOverlapLength(ElementBounds areaBounds, RectF base,
                                          boolean isHorizontal) {
        float length;
        if (isHorizontal) {
            float headX = Math.max(areaBounds.getX(), base.left);
            float tailX = Math.min(areaBounds.getX() + areaBounds.getWidth(), base.right);
            length = tailX - headX;
        } else {
            float headY = Math.max(areaBounds.getY(), base.top);
            float tailY = Math.min(areaBounds.getY() + areaBounds.getHeight(), base.bottom);
            length = tailY - headY;
        }
        return length;
    }

    /**
     * If the text already fits at the paint's current size, textSize is returned unchanged, so the
     * paint must already be set to textSize. Otherwise the method binary-searches 1..textSize for
     * the largest size that fits. The paint keeps the last size it probed, not necessarily the
     * returned one.
     */
    public static int fitTextSize(int textSize, int availWidth, int availHeight, String text,
                                  Paint paint) {
        int textWidth = (int) paint.measureText(text);
        Paint.FontMetricsInt metricsRTInt = PaintCreator.getFontMetricsInt(paint);
        int textHeight = metricsRTInt.bottom - metricsRTInt.top;

        // In the search, left is treated as fitting and right as overflowing. The result is never
        // below 1, even if size 1 still overflows.
        int left = 1;
        int right = textSize;

        if (textWidth > availWidth || textHeight > availHeight) {
            // binary search
            while (left + 1 < right) {
                int middle = (left + right) / 2;
                paint.setTextSize(middle);
                metricsRTInt = PaintCreator.getFontMetricsInt(paint);
                textWidth = (int) paint.measureText(text);
                textHeight = metricsRTInt.bottom - metricsRTInt.top;
                if (textWidth > availWidth || textHeight > availHeight) {
                    right = middle;
                } else {
                    left = middle;
                }
            }
            textSize = left;
        }
        return textSize;
    }

    /**
     * Keeps whichever area's edge facing the move is closer to the base. For LEFT that is the
     * rightmost right edge, for RIGHT the smallest x, for DOWN the smallest y, and for UP the
     * largest bottom edge. Equal edges defer to findNearestInDirection, and any other direction
     * yields null. direction must not be null when the two areas differ, because a switch on a
     * null enum throws NullPointerException.
     */
    public static AreaDisplay findNearest(OnKeyActionListener.Direction direction, RectF base,
            AreaDisplay target, AreaDisplay candidate) {
        AreaDisplay nearest = null;
        if (target == null) {
            nearest = candidate;
        } else if (candidate == null || target == candidate) {
            nearest = target;
        } else {
            ElementBounds oldData = target.getAreaData();
            ElementBounds newData = candidate.getAreaData();
            switch (direction) {
                case LEFT:
                    if (oldData.getX() + oldData.getWidth() > newData.getX() + newData.getWidth()) {
                        nearest = target;
                    } else if (oldData.getX() + oldData.getWidth() == newData.getX() + newData
                            .getWidth()) {
                        nearest = findNearestInDirection(direction, base, target, candidate);
                    } else {
                        nearest = candidate;
                    }
                    break;
                case RIGHT:
                    if (oldData.getX() < newData.getX()) {
                        nearest = target;
                    } else if (oldData.getX() == newData.getX()) {
                        nearest = findNearestInDirection(direction, base, target, candidate);
                    } else {
                        nearest = candidate;
                    }
                    break;
                case DOWN:
                    if (oldData.getY() < newData.getY()) {
                        nearest = target;
                    } else if (oldData.getY() == newData.getY()) {
                        nearest = findNearestInDirection(direction, base, target, candidate);
                    } else {
                        nearest = candidate;
                    }
                    break;
                case UP:
                    if (oldData.getY() + oldData.getHeight() > newData.getY() + newData.getHeight
                            ()) {
                        nearest = target;
                    } else if (oldData.getY() + oldData.getHeight() == newData.getY() + newData
                            .getHeight()) {
                        nearest = findNearestInDirection(direction, base, target, candidate);
                    } else {
                        nearest = candidate;
                    }
                    break;
                default:
                    nearest = null;
            }
        }
        return nearest;
    }

    /**
     * The test is half-open: the left and top edges are inside and the right and bottom edges are
     * not. With x 0 and width 10, a point at x 10 lies outside. Null bounds contain nothing.
     */
    public static boolean contains(ElementBounds bounds, float x, float y) {
        if (bounds == null) {
            return false;
        }
        float left = bounds.getX();
        float top = bounds.getY();
        float right = bounds.getX() + bounds.getWidth();
        float bottom = bounds.getY() + bounds.getHeight();
        return x >= left && x < right && y >= top && y < bottom;
    }

    /**
     * Null bounds give Float.MAX_VALUE, so they lose any smallest-distance comparison.
     */
    public static float distanceTo(ElementBounds bounds, float x, float y) {
        if (bounds == null) {
            return Float.MAX_VALUE;
        }
        float left = bounds.getX();
        float top = bounds.getY();
        float right = bounds.getX() + bounds.getWidth();
        float bottom = bounds.getY() + bounds.getHeight();
        float distance;

        // Inside the horizontal span, only the vertical gap to the nearer of top and bottom
        // counts, even for a point inside the box. The checks are strict, so a point exactly on an
        // edge line falls through to the next branch.
        if (left < x && x < right) {
            distance = Math.min(Math.abs(top - y), Math.abs(bottom - y));
        } else if (top < y && y < bottom) {
            distance = Math.min(Math.abs(left - x), Math.abs(right - x));
        } else {
            float dist2left = Math.min(Math.abs(left - x), Math.abs(right - x));
            float dist2top = Math.min(Math.abs(top - y), Math.abs(bottom - y));
            distance = (float) Math.sqrt(Math.pow(dist2left, 2)
                    + Math.pow(dist2top, 2));
        }
        return distance;
    }

    /**
     * Returns null for a null or CENTER direction and handles null or identical areas as
     * findNearest does. Otherwise it keeps the area whose overlap with base across the move is the
     * larger fraction, and a tie keeps the target.
     */
    public static AreaDisplay findNearestInDirection(
            OnKeyActionListener.Direction direction, RectF base,
            AreaDisplay target, AreaDisplay candidate) {
        AreaDisplay nearest = null;

        if (direction == null || direction == OnKeyActionListener.Direction.CENTER) {
            nearest = null;
        } else if (target == null) {
            nearest = candidate;
        } else if (candidate == null || target == candidate) {
            nearest = target;
        } else {
            // get the area data
            ElementBounds oldData = target.getAreaData();
            ElementBounds newData = candidate.getAreaData();

            // check area overlap
            float oldOverlapLength;
            float newOverlapLength;
            // isHorizontal is true for UP and DOWN because a vertical move measures overlap along
            // x; LEFT and RIGHT measure it along y.
            boolean isHorizontal = direction == OnKeyActionListener.Direction.UP
                    || direction == OnKeyActionListener.Direction.DOWN;
            if (isHorizontal) {
                // Dividing by the smaller extent makes an area that fully covers, or is fully
                // covered by, the base score 1. Example for UP with base x 0..100: a target at x 0
                // with width 50 scores 50/50 = 1, and a candidate at x 80 with width 40 scores
                // 20/40 = 0.5, so the target stays.
                oldOverlapLength = getOverlapLength(oldData, base, true /*isHorizontal*/)
                        / Math.min(oldData.getWidth(), base.width());
                newOverlapLength = getOverlapLength(newData, base, true /*isHorizontal*/)
                        / Math.min(newData.getWidth(), base.width());
            } else {
                oldOverlapLength = getOverlapLength(oldData, base, false /*isHorizontal*/)
                        / Math.min(oldData.getHeight(), base.height());
                newOverlapLength = getOverlapLength(newData, base, false /*isHorizontal*/)
                        / Math.min(newData.getHeight(), base.height());
            }
            if (oldOverlapLength - newOverlapLength >= 0) {
                nearest = target;
            } else {
                nearest = candidate;
            }
        }

        return nearest;
    }
}
