/*
 * Holds one inclusive index range of a SegmentLayout axis and whether that range is covered.
 */
package com.iflytek.inputmethod.newui.entity.data.bitmap;

//内部规划段类
final class Segment
{

    int targetStart;
    boolean covered;
    int start;
    int length;
    int targetLength;
    final SegmentLayout owner;

    Segment(SegmentLayout segmentLayout, boolean covered, int start, int end)
    {
        owner = segmentLayout;
        this.covered = covered;
        this.start = start;
        // End is inclusive, so start 3 and end 5 give length 3.
        length = (end - start) + 1;
    }
}
