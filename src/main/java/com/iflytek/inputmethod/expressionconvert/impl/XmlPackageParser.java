/*
 * Pulls a package description out of an XML file into an ExpressionPackInfo holding a list of
 * ExpressionPack entries. A single event loop keeps the current pack, entry list and tag list as
 * local state. START_TAG events create or fill them, and END_TAG events for search_tags, exp and
 * expList attach each finished piece to its parent. Malformed XML or an I/O failure returns null.
 */
package com.iflytek.inputmethod.expressionconvert.impl;

import android.util.Xml;

import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import com.iflytek.inputmethod.expressionconvert.api.Formatter2;
import com.iflytek.inputmethod.expressionconvert.model2.ExpressionPack;
import com.iflytek.inputmethod.expressionconvert.model2.ExpressionPackInfo;

/**
 * 数字表情包配置读取器，xml格式
 */
public final class XmlPackageParser implements Formatter2 {

    /**
     * Package-level elements (pkg_name, pkg_id, icon) fill the result directly; exp-level elements
     * are written to the current entry only once an exp start tag has created it. pkg_id and
     * exp_id are parsed as int, and a non-numeric value throws NumberFormatException, which is not
     * among the caught exceptions.
     */
    public static ExpressionPackInfo parseXml(String filepath) {
        ExpressionPackInfo expresspack = null;
        ExpressionPack itemPack = null;
        List<ExpressionPack> itemList = null;
        List<String> tagList = null;

        XmlPullParser parser = Xml.newPullParser();
        FileInputStream is = null;
        try {
            is = new FileInputStream(filepath);
            // An explicit UTF-8 encoding is handed to the parser for the raw byte stream.
            parser.setInput(is, "UTF-8");
            int eventType = parser.getEventType();
            while (eventType != XmlPullParser.END_DOCUMENT) {
                switch (eventType) {
                case XmlPullParser.START_DOCUMENT:// 文档开始
                    // The result object is created at document start, so later handlers can rely
                    // on it being non-null.
                    expresspack = new ExpressionPackInfo();
                    break;

                case XmlPullParser.START_TAG: // 开始元素
                    if (parser.getName().equals("pkg_name")) {
                        // For a text-only element, next() moves to its text; an empty element
                        // moves straight to its end tag, where getText() gives null, hence the
                        // null checks. In that case the end tag is consumed here and never reaches
                        // the END_TAG case, which has no handling for these names anyway.
                        parser.next();
                        String temp = parser.getText();
                        if (temp != null) {
                            expresspack.setName(temp);
                        }
                    } else if (parser.getName().equals("pkg_id")) {
                        parser.next();
                        String temp = parser.getText();
                        if (temp != null) {
                            expresspack.setVersion(Integer.parseInt(temp));
                        }
                    } else if (parser.getName().equals("icon")) {
                        parser.next();
                        String temp = parser.getText();
                        if (temp != null) {
                            expresspack.setPath(temp);
                        }
                    } else if (parser.getName().equals("expList")) {
                        // A new expList or exp start tag replaces the current list or entry; the
                        // previous one survives only if its end tag already attached it.
                        itemList = new ArrayList<ExpressionPack>();
                    } else if (parser.getName().equals("exp")) {
                        itemPack = new ExpressionPack();
                    } else if (parser.getName().equals("file_name")) {
                        if (itemPack != null) {
                            parser.next();
                            String temp = parser.getText();
                            if (temp != null) {
                                itemPack.setName(temp);
                            }
                        }
                    } else if (parser.getName().equals("exp_id")) {
                        if (itemPack != null) {
                            parser.next();
                            String temp = parser.getText();
                            if (temp != null) {
                                itemPack.setVersion(Integer.parseInt(temp));
                            }
                        }
                    } else if (parser.getName().equals("desc")) {
                        if (itemPack != null) {
                            parser.next();
                            String temp = parser.getText();
                            if (temp != null) {
                                itemPack.setPath(temp);
                            }
                        }
                    } else if (parser.getName().equals("url")) {
                        if (itemPack != null) {
                            parser.next();
                            String temp = parser.getText();
                            if (temp != null) {
                                itemPack.setThumbnail(temp);
                            }
                        }
                    } else if (parser.getName().equals("search_tags")) {
                        // Each search_tags element starts a fresh list; tag elements append to
                        // whichever list is current, and that list is attached to the current
                        // entry at the search_tags end tag.
                        tagList = new ArrayList<String>();
                    } else if (parser.getName().equals("tag")) {
                        parser.next();
                        String temp = parser.getText();
                        if (temp != null && tagList != null) {
                            tagList.add(temp);
                        }
                    }
                    break;

                case XmlPullParser.END_TAG: // 结束元素
                    // Attachment happens at end tags, so a piece is added to its parent only after
                    // all of its child elements have been read.
                    if (parser.getName().equals("search_tags")) {
                        if (tagList != null && itemPack != null) {
                            itemPack.setItems(tagList);
                        }
                    } else if (parser.getName().equals("expList")) {
                        if (expresspack != null && itemList != null) {
                            expresspack.setItems(itemList);
                        }
                    } else if (parser.getName().equals("exp")) {
                        // Each exp end tag appends the current entry, so entries keep document
                        // order; e.g. two exp elements yield a two-entry list, set on the result
                        // at the expList end tag.
                        if (itemList != null && itemPack != null) {
                            itemList.add(itemPack);
                        }
                    }
                    break;
                }
                eventType = parser.next();
            }
        } catch (XmlPullParserException e) {
            // On a parse or read failure the partly built result is discarded; the finally block
            // still closes the stream.
            return null;
        } catch (IOException e) {
            return null;
        }finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return expresspack;
    }

    @Override
    public final String format(Object expression, boolean simple) {
        return null;
    }
}
