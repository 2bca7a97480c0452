/*
 * Toggles the selection of a tapped expression and reports the change. The pack index comes from
 * the grid's id, which ExpressionCategoryAdapter sets to the row position. The item index is the
 * tapped grid position. After flipping the flag, the listener refreshes that grid's adapter so the
 * check icon redraws. It then sends message 4 to the category adapter's handler, with arg1 set to
 * 1 for a new selection or -1 for a cleared one.
 */
package com.iflytek.inputmethod.expressionconvert.view;

import android.os.Message;
import android.view.View;
import android.widget.AdapterView;

import com.iflytek.inputmethod.expressionconvert.model.ExpressionItem;
import com.iflytek.inputmethod.expressionconvert.model.ExpressionPack;

/**
 * See {@link ExpressionCategoryAdapter#itemClickListener}
 * @category com.iflytek.inputmethod.expressionconvert.view
 */
final class ExpressionItemClickListener implements AdapterView.OnItemClickListener {
    
    final ExpressionCategoryAdapter adapter;
    
    ExpressionItemClickListener(ExpressionCategoryAdapter adapter) {
        this.adapter = adapter;
    }

    /**
     * listener
     */
    public final void onItemClick(AdapterView parent, View view,
            int location, long id) {

        // get position
        int position = parent.getId();
        
        // first get the item
        boolean select = !(((ExpressionItem)((ExpressionPack) (adapter.categories.get(position))).getItems().get(location)).isSelected());

        ((ExpressionItem)((ExpressionPack) (adapter.categories.get(position))).getItems().get(location)).setSelected(select);

        
        //  refresh views
        ExpressionAdapter adp = (ExpressionAdapter) parent.getAdapter();
        adp.notifyDataSetChanged();
        
        // notify the selection count change
        Message m = adapter.handler.obtainMessage();
        m.what = 4;
        m.arg1 = (select) ? 1 : -1;
        adapter.handler.sendMessage(m);
    }
}
