/*
 * Symbol entry holding raw text, a base name and an int index. The one-string constructor splits a
 * trailing backslash and number off the text using ItemGroup.pattern. getText returns the raw text
 * when it is present, and otherwise rebuilds base plus backslash plus index.
 */
package com.iflytek.inputmethod.newui.entity.data;

//数据包含了原始文本，基础名和index三段
public final class SymbolItem
{

    private String rawText;
    private String base;
    private int index;

    public SymbolItem()
    {
        rawText = null;
        base = null;
        index = 0;
    }

    //解析形如 基础名\索引 的文本
    public SymbolItem(String s)
    {
        rawText = s;
        //如果文本以\加数字结尾，则拆分出基础名和索引
        if (rawText != null && rawText.lastIndexOf("\\") != -1 && ItemGroup.pattern.matcher(rawText).matches())
        {
            // The last backslash is the split point. Example: ab\+12 gives base ab and suffix +12,
            // with the plus removed before parsing, so the index is 12; ab\-3 gives -3.
            int i = rawText.lastIndexOf("\\");
            base = rawText.substring(0, i);
            String s1 = rawText.substring(i + 1, rawText.length());
            int j = 0;
            try
            {
                // Digits too large for an int throw here; the exception is caught and the index
                // stays 0.
                j = Integer.valueOf(s1.replace("+", ""));
            }
            catch (NumberFormatException numberformatexception)
            {
                numberformatexception.printStackTrace();
            }
            index = j;
        } else
        {
            // Text with no matching suffix becomes the base (which may be null), with index 0.
            base = rawText;
            index = 0;
        }
    }

    public SymbolItem(String s, int i)
    {
        // rawText stays null, so getText rebuilds the text: ("ab", 5) gives ab\5, and ("ab", 0)
        // gives ab.
        base = s;
        index = i;
    }

    public final String getText()
    {
        String s;
        if (rawText != null)
        {
            s = rawText;
        } else
        {
            if (index != 0)
            {
                String s1 = (new StringBuilder("\\")).append(String.valueOf(index)).toString();
                s = (new StringBuilder()).append(base).append(s1).toString();
            } else
            {
                s = base;
            }
        }
        return s;
    }

    public final String getBase()
    {
        return base;
    }

    public final int getIndex()
    {
        return index;
    }
}
