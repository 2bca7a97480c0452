package com.iflytek.inputmethod.expressionconvert.constant;

/**
 * The kinds of other apps' expression packs that can be converted: WeChat (zip), Sogou (xml),
 * Baidu (ini) and QQ.
 */
public enum ExpressionConvertorType {
    Wx2iFlyek_ExpressionConvertor,
    Sg2iFlyek_ExpressionConvertor,
    Bd2iFlyek_ExpressionConvertor,
    QQ2iFlyek_ExpressionConvertor
}
