package com.iflytek.inputmethod.expressionconvert.api;

import com.iflytek.inputmethod.expressionconvert.model.ExpressionCategory;
import com.iflytek.inputmethod.expressionconvert.model.ExpressionPackage;

/**
 * 原始表情包
 */
public interface PackageSource {
    /**
     * Each loader takes a path string; export reports its outcome as a boolean.
     */
    ExpressionCategory loadConfig(String path);
    ExpressionPackage loadPackage(String path);
    boolean export(String imagePath, String type, String description, ExpressionCategory category);
}
