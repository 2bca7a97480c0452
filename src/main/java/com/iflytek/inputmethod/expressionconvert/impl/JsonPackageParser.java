/*
 * Reads a JSON package description from a file into an Expression. parseFile opens the file,
 * readJson joins its lines and parses them into a JSONObject, and parseObject copies the top-level
 * fields and the Emoji array into model objects. Each emoji's Submit entries become file records
 * attached to that emoji. Read or parse failures make parseFile return null instead of throwing.
 */
package com.iflytek.inputmethod.expressionconvert.impl;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.iflytek.inputmethod.expressionconvert.api.Formatter2;
import com.iflytek.inputmethod.expressionconvert.source.entity.EmojiItem;
import com.iflytek.inputmethod.expressionconvert.source.Expression;
import com.iflytek.inputmethod.expressionconvert.source.ExpressionFile;

/**
 * 数字表情包配置读取器,Json格式
 */
public final class JsonPackageParser implements Formatter2 {

    /**
     * Opens the file with the platform default charset and an 8K-character buffer. A missing or
     * unreadable file ends in the caught IOException and a null result, and the reader is closed
     * whenever it was opened.
     */
    public static Expression parseFile(String filepath) {
        Expression expression = null;
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new InputStreamReader(new FileInputStream(filepath)), 8 * 1024);
            // readJson returns null for text that is not a JSON object; parseObject is then
            // skipped and the result stays null.
            JSONObject jsonObject = readJson(reader);
            if (jsonObject != null) {
                expression = parseObject(jsonObject);
            }
        } catch (IOException e) {

        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                }
            }
        }
        return expression;
    }

    /**
     * Missing keys do not fail: optString yields an empty string and optInt yields 0, so every
     * field is set even when absent from the file.
     */
    private static Expression parseObject(JSONObject jsonObject) {
        Expression expression = new Expression();

        String id, name, icon, sign, folder, preview;
        int pageCount;
        id = jsonObject.optString("Uid");
        name = jsonObject.optString("Name");
        // Each key is stored through the setter on its matching line below, e.g. Description
        // through setIcon and Flag through setPageCount.
        icon = jsonObject.optString("Description");
        sign = jsonObject.optString("Author");
        folder = jsonObject.optString("MinImeCode");
        pageCount = jsonObject.optInt("Flag");
        preview = jsonObject.optString("Icon");
        expression.setId(id);
        expression.setName(name);
        expression.setIcon(icon);
        expression.setSign(sign);
        expression.setFolder(folder);
        expression.setPageCount(pageCount);
        expression.setPreview(preview);

        JSONArray jsonExpArray = jsonObject.optJSONArray("Emoji");
        if (jsonExpArray != null) {
            for (int i = 0; i < jsonExpArray.length(); i++) {
                // Array elements that are not objects give null from optJSONObject and are
                // skipped.
                JSONObject jsonExp = jsonExpArray.optJSONObject(i);
                if (jsonExp != null) {
                    EmojiItem item = new EmojiItem();
                    String itemName, cand, type, size;
                    itemName = jsonExp.optString("Name");
                    cand = jsonExp.optString("Cand");
                    type = jsonExp.optString("Type");
                    size = jsonExp.optString("Size");
                    item.setName(itemName);
                    item.setCand(cand);
                    item.setType(type);
                    item.setSize(size);
                    JSONArray jsonFiles = jsonExp.optJSONArray("Submit");
                    if (jsonFiles != null) {
                        String app, value;
                        for (int j = 0; j < jsonFiles.length(); j++) {
                            JSONObject jsonFile = jsonFiles.optJSONObject(j);
                            if (jsonFile != null) {
                                ExpressionFile file = new ExpressionFile();
                                app = jsonFile.optString("App");
                                value = jsonFile.optString("Value");
                                // type and size are reused here; the emoji item already received
                                // its own values above, so overwriting them only affects this file
                                // entry.
                                type = jsonFile.optString("Type");
                                size = jsonFile.optString("Size");
                                file.setApp(app);
                                file.setValue(value);
                                file.setType(type);
                                file.setSize(size);
                                item.addFile(file);
                            }
                        }
                    }
                    expression.addItem(item);
                }
            }
        }

        return expression;
    }

    /**
     * Lines are concatenated without separators, which JSON tolerates between tokens. A read error
     * is printed and whatever was read so far is still parsed; a JSONException, including one for
     * empty input, gives null.
     */
    private static JSONObject readJson(BufferedReader reader) {
        StringBuffer buffer = new StringBuffer();
        try {
            String line;
            while ((line = reader.readLine()) != null) {
                buffer.append(line);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(buffer.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return jsonObject;
    }

    @Override
    public final String format(Object expression, boolean simple) {
        return null;
    }
}
