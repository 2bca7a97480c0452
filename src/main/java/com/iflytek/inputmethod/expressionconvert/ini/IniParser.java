package com.iflytek.inputmethod.expressionconvert.ini;

import com.iflytek.inputmethod.expressionconvert.source.Expression;
import com.iflytek.inputmethod.expressionconvert.source.ExpressionFile;
import com.iflytek.inputmethod.expressionconvert.source.ExpressionItem;
import com.iflytek.inputmethod.newui.view.skin.IniSkin;

import java.io.FileInputStream;
import java.io.IOException;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

/**
 * Reads the info.ini of a Baidu expression pack into an Expression. Section [INFO] holds ID,
 * NAME, ICON, SIGN, FOLDER, PREVIEW and PAGE_COUNT; every other section is one image with FILE,
 * LABEL, CHECKSUM and SIZE (the image's format is its file extension). Keys are
 * case-insensitive.
 */
public final class IniParser {
    private static final String INFO = "INFO";

    /**
     * null when the file cannot be read or has no [INFO] section.
     */
    public static Expression parse(String path) {
        IniSkin ini;
        FileInputStream in = null;
        try {
            in = new FileInputStream(path);
            ini = new IniSkin(in);
        } catch (IOException e) {
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                }
            }
        }
        TreeMap info = findSection(ini, INFO);
        if (info == null) {
            return null;
        }
        Expression expression = new Expression();
        expression.setId(get(info, "ID"));
        expression.setName(get(info, "NAME"));
        expression.setIcon(get(info, "ICON"));
        expression.setSign(get(info, "SIGN"));
        expression.setFolder(get(info, "FOLDER"));
        expression.setPreview(get(info, "PREVIEW"));
        try {
            expression.setPageCount(Integer.parseInt(get(info, "PAGE_COUNT")));
        } catch (NumberFormatException e) {
            expression.setPageCount(0);
        }
        TreeMap sections = ini.getSections();
        for (Iterator it = sections.entrySet().iterator(); it.hasNext();) {
            Map.Entry entry = (Map.Entry) it.next();
            if (INFO.equalsIgnoreCase((String) entry.getKey())) {
                continue;
            }
            TreeMap section = (TreeMap) entry.getValue();
            String fileName = get(section, "FILE");
            if (fileName == null) {
                continue;
            }
            ExpressionItem item = new ExpressionItem();
            item.setFileName(fileName);
            item.setLabel(get(section, "LABEL"));
            item.setChecksum(get(section, "CHECKSUM"));
            item.setSize(get(section, "SIZE"));
            ExpressionFile file = new ExpressionFile();
            file.setFileName(fileName);
            int dot = fileName.lastIndexOf('.');
            file.setFormat(dot < 0 ? "png" : fileName.substring(dot + 1));
            file.setChecksum(get(section, "CHECKSUM"));
            file.setSize(get(section, "SIZE"));
            item.addFile(file);
            expression.addItem(item);
        }
        return expression;
    }

    private static TreeMap findSection(IniSkin ini, String name) {
        TreeMap sections = ini.getSections();
        if (sections == null) {
            return null;
        }
        for (Iterator it = sections.entrySet().iterator(); it.hasNext();) {
            Map.Entry entry = (Map.Entry) it.next();
            if (name.equalsIgnoreCase((String) entry.getKey())) {
                return (TreeMap) entry.getValue();
            }
        }
        return null;
    }

    private static String get(TreeMap section, String key) {
        for (Iterator it = section.entrySet().iterator(); it.hasNext();) {
            Map.Entry entry = (Map.Entry) it.next();
            if (key.equalsIgnoreCase((String) entry.getKey())) {
                return (String) entry.getValue();
            }
        }
        return null;
    }
}
