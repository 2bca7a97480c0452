package com.iflytek.inputmethod.setting.expression;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Keeps the order the user gave the expression packs in the manager (by file name) and puts a
 * list of packs into that order; packs not in it keep their places after the ordered ones. The
 * keyboard's pack bar takes the same order (arrange).
 */
public final class ExpressionOrderStore {
    private static final String PREFS = "expression_order";
    private static final String KEY = "order";

    private final SharedPreferences prefs;

    public ExpressionOrderStore(Context context) {
        prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    final void updateSummaries(List summaries) {
        StringBuilder builder = new StringBuilder();
        for (Object item : summaries) {
            String name = ((BaseExpressionSummary) item).getFileName();
            if (name != null) {
                if (builder.length() > 0) {
                    builder.append('\n');
                }
                builder.append(name);
            }
        }
        prefs.edit().putString(KEY, builder.toString()).commit();
    }

    final void sort(List summaries) {
        final List order = savedOrder();
        if (order.isEmpty() || summaries == null) {
            return;
        }
        // A stable sort: unknown names rank after all known ones, in their old order.
        Collections.sort(summaries, new Comparator() {
            @Override
            public int compare(Object a, Object b) {
                return rank(a) - rank(b);
            }

            private int rank(Object item) {
                int index = order.indexOf(((BaseExpressionSummary) item).getFileName());
                return index < 0 ? Integer.MAX_VALUE / 2 : index;
            }
        });
    }

    /** The pack names (file names) the order knows take their slots in it; the others keep theirs. */
    public final void arrange(List names) {
        final List order = savedOrder();
        if (order.isEmpty()) {
            return;
        }
        List known = new ArrayList(names);
        known.retainAll(order);
        Collections.sort(known, new Comparator() {
            @Override
            public int compare(Object a, Object b) {
                return order.indexOf(a) - order.indexOf(b);
            }
        });
        for (int i = 0, k = 0; i < names.size(); i++) {
            if (order.contains(names.get(i))) {
                names.set(i, known.get(k++));
            }
        }
    }

    /** The pack names in the order saved; empty when none was saved. */
    private List savedOrder() {
        String saved = prefs.getString(KEY, null);
        return TextUtils.isEmpty(saved) ? new ArrayList() : Arrays.asList(saved.split("\n"));
    }
}
