/*
 * Contract for reading a category configuration and an expression package from file paths, and for
 * exporting one image with its type and description into a category.
 */
package com.iflytek.inputmethod.expressionconvert.api;

import com.iflytek.inputmethod.expressionconvert.model.ExpressionCategory;
import com.iflytek.inputmethod.expressionconvert.model.ExpressionItem;

/**
 * 原始表情包
 */
public interface PackageSource {
    ExpressionCategory loadConfig(String path);
    ExpressionItem loadPackage(String path);
    boolean export(String imagePath, String type, String description, ExpressionCategory category);
}
