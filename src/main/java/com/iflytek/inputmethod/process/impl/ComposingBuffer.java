/*
 * Holds the composing text in buffer and a parallel list charInfos, where the string at each index
 * belongs to the character at that index. insertChar and deleteSegment change both together, so
 * their sizes stay equal. An apostrophe acts as a separator, and both methods keep two separators
 * from ever sitting next to each other.
 */
package com.iflytek.inputmethod.process.impl;

import java.util.ArrayList;

final class ComposingBuffer
{

    final DecodeHelperImpl decoder;
    StringBuffer buffer;
    ArrayList charInfos;

    ComposingBuffer(DecodeHelperImpl decodehelperimpl)
    {
        decoder = decodehelperimpl;
        buffer = new StringBuffer();
        charInfos = new ArrayList();
    }

    /**
     * Deletes the character before index count and returns how many characters were removed, 0
     * when count <= 0. Example: "x'a'b" with count 3 removes 'a', leaving two adjacent separators,
     * then removes one of them to give "x'b" and returns 2. With "a'b" and count 1 it removes 'a'
     * and then the leading separator, also returning 2.
     */
    final int deleteSegment(int count)
    {
        int size = 0;
        int ch;
        if(count > 0)
        {
            boolean flag = false;
            if(count < buffer.length())
            {
                ch = buffer.charAt(count);
                if(ch == '\'')
                    flag = true;
            }
            do
            {
                buffer.delete(count - 1, count);
                charInfos.remove(count - 1);
                ch = size + 1;
                if(!flag)
                    return ch;
                if(count == 1)
                {
                    // the separator now sits at the start and is removed in the next pass
                    flag = false;
                } else
                {
                    if(count <= 1 || buffer.charAt(count - 2) != '\'')
                        return ch;
                    count--;
                }
                size = ch;
            } while(count > 0);
            return ch;
        } else
        {
            return size;
        }
    }

    /**
     * Returns 1 after inserting, or 0 when an apostrophe is refused: on an empty buffer, or next
     * to an existing apostrophe on either side.
     */
    final int insertChar(int position, char c, String s)
    {
        if(c == '\'')
        {
            int len = buffer.length();
            if(len == 0)
             return 0;
            if(position > 0 && buffer.charAt(position - 1) == '\'')
            {
                return 0;
            }
            if(position < len)
            {
                char ch = buffer.charAt(position);
                if(ch == '\'')
                {
                    return 0;
                }
            }
        }
        buffer.insert(position, c);
        charInfos.add(position, s);
        return 1;
    }
}
