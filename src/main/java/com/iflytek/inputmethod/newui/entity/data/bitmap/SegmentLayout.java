/*
 * Splits each of two axes, of lengths first and second, into an ordered list of Segments that tile
 * 0 to length-1. Ranges named by start/end pairs are marked covered, and the gaps between them are
 * marked uncovered. The constructor runs buildSegments once per axis, and each run fills that
 * axis's segment list, segment count and summed covered width. The pair arrays are clamped in
 * place, so callers see their own arrays altered.
 */
package com.iflytek.inputmethod.newui.entity.data.bitmap;

import java.util.ArrayList;

//横纵拉伸布局规划类
public final class SegmentLayout
{
    int firstLength;
    int secondLength;
    int firstCoveredLength;
    int secondCoveredLength;
    int firstSegmentCount;
    int secondSegmentCount;
    ArrayList firstSegments;
    ArrayList secondSegments;

    /**
     * A null array counts as zero pairs, which buildSegments turns into one uncovered segment over
     * the whole axis. The local counts shadow the fields; the fields are set later from the sizes
     * of the built lists.
     */
    public SegmentLayout(int first, int second, int[] firstSegment, int[] secondSegment)
    {
        firstLength = first;
        secondLength = second;
        int firstSegmentCount = 0;
        if(firstSegment != null)
            firstSegmentCount = firstSegment.length;
        int secondSegmentCount = 0;
        if(secondSegment != null)
            secondSegmentCount = secondSegment.length;
        buildSegments(firstSegment, firstSegmentCount, first, true);
        buildSegments(secondSegment, secondSegmentCount, second, false);
    }

    /**
     * Each pair is a start (inclusive) and an end (exclusive); an empty or odd-length array is
     * ignored. Example with totalLength 10 and pairs {2,4,6,8}: uncovered 0-1, covered 2-3,
     * uncovered 4-5, covered 6-7, uncovered 8-9, giving coveredLength 4.
     */
    private void buildSegments(int[] segments, int segmentCount, int totalLength, boolean first)
    {
        ArrayList segmentList;
        int coveredLength = 0;
        segmentList = new ArrayList();
        if(segmentCount != 0 && segmentCount % 2 == 0)
        {
            int length = segmentCount / 2;
            int lastEnd = 0;
            for(int i = 0; i < length * 2; i += 2)
            {
                int segmentStart = segments[i];
                int segmentEnd = segments[i + 1];
                // Clamps start into 0..totalLength-1 and end into 1..totalLength, writing the
                // clamped values back into the caller's array.
                if(segmentStart < 0)
                {
                    segments[i] = 0;
                    segmentStart = 0;
                }
                if(segmentStart >= totalLength)
                {
                    segments[i] = totalLength - 1;
                    segmentStart = totalLength - 1;
                }
                if(segmentEnd <= 0)
                {
                    segments[i + 1] = 1;
                    segmentEnd = 1;
                }
                if(segmentEnd > totalLength)
                {
                    segments[i + 1] = totalLength;
                    segmentEnd = totalLength;
                }
                // A zero-width pair is widened to one unit, e.g. (5,5) becomes (5,6), so every
                // covered segment has a positive length.
                if(segmentStart == segmentEnd)
                    if(segmentEnd < totalLength)
                    {
                        segmentStart = segments[i];
                        segmentEnd = segmentStart + 1;
                        segments[i + 1] = segmentEnd;
                    } else
                    {
                        segmentStart = totalLength - 1;
                        segmentEnd = totalLength;
                        segments[i] = segmentStart;
                        segments[i + 1] = segmentEnd;
                    }
                // An uncovered segment is added before each pair that leaves a gap, and a trailing
                // one only after the last.
                if(segmentStart > lastEnd)
                    segmentList.add(new Segment(this, false, lastEnd, segmentStart - 1));
                segmentList.add(new Segment(this, true, segmentStart, segmentEnd - 1));
                // Gaps are measured from this end, so the pairs are read strictly in array order.
                lastEnd = segmentEnd;
                coveredLength += segmentEnd - segmentStart;
                if(i == (length - 1) * 2 && segmentEnd < totalLength)
                    segmentList.add(new Segment(this, false, segmentEnd, totalLength - 1));
            }

        } else
        {
            segmentList.add(new Segment(this, false, 0, totalLength - 1));
        }
        if(first)
        {
            firstCoveredLength = coveredLength;
            firstSegmentCount = segmentList.size();
            firstSegments = segmentList;
        } else
        {
            secondCoveredLength = coveredLength;
            secondSegmentCount = segmentList.size();
            secondSegments = segmentList;
        }
    }
}
