package com.iflytek.inputmethod.business.inputdecode.impl.keystoke.cloud;

import com.iflytek.inputmethod.business.inputdecode.impl.keystoke.entity.PinyinCloudResult;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads the pinyin cloud's answer (after decryption): UTF-8 lines "word&lt;TAB&gt;code", the
 * code (what the engine learns when the word is chosen, as a SmartResult's code) being optional.
 * Blank lines are skipped.
 */
final class WorkMessage
{
    /** The words in the order sent; null when the data is not UTF-8. */
    static List<PinyinCloudResult> parse(byte[] data)
    {
        String text;
        try
        {
            text = new String(data, "UTF-8");
        }
        catch (UnsupportedEncodingException e)
        {
            return null;
        }
        List<PinyinCloudResult> results = new ArrayList<PinyinCloudResult>();
        for (String line : text.split("\n"))
        {
            line = line.trim();
            if (line.length() == 0)
            {
                continue;
            }
            int tab = line.indexOf('\t');
            if (tab < 0)
            {
                results.add(new PinyinCloudResult(line, null));
            }
            else
            {
                results.add(new PinyinCloudResult(line.substring(0, tab), line.substring(tab + 1).trim()));
            }
        }
        return results;
    }
}
