package com.iflytek.inputmethod.newui.entity.newparser.impl.datasource;

import com.iflytek.inputmethod.newui.entity.newparser.api.ResourceMapLoader;

/**
 * 数据源。不同的数据源有不同的解析方式
 *
 */
public abstract class AbsDataSource implements ResourceMapLoader {
}
