/*
 * Replaces the list's default group click so that at most one group is left open by this handler.
 * expandedGroup on the dialog records the last clicked group and starts at -1, meaning none. A
 * click on another group closes that one first, and a click on the same group toggles it.
 */
package com.iflytek.inputmethod.process.sms;

import android.view.View;
import android.widget.ExpandableListView;

/**
 * 组点击监听器
 * 
 */
final class GroupClickListener implements ExpandableListView.OnGroupClickListener {
    
    final SmsRecommendDialog recommendDialog;

    GroupClickListener(SmsRecommendDialog recommendDialog) {
        this.recommendDialog = recommendDialog;
    }

    public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition,
            long id) {
        // -1 means no group has been clicked yet, so there is nothing to close first.
        if (recommendDialog.expandedGroup == -1) {
            // 展开新点的项目.
            recommendDialog.listView.expandGroup(groupPosition);
        } else if (recommendDialog.expandedGroup != -1 && recommendDialog.expandedGroup != groupPosition) {
            // 不是展开的项目.关闭展开的项,展开新点的项
            recommendDialog.listView.collapseGroup(recommendDialog.expandedGroup);
            recommendDialog.listView.expandGroup(groupPosition);
        } else if (recommendDialog.expandedGroup == groupPosition) {
            // 是展开的项. 判断该项的节点是否展开,若展开则收起,若收起则展开.
            if (recommendDialog.listView.isGroupExpanded(groupPosition)) {
                recommendDialog.listView.collapseGroup(groupPosition);
            } else if (!recommendDialog.listView.isGroupExpanded(groupPosition)) {
                recommendDialog.listView.expandGroup(groupPosition);
            }
        }
        // Recorded even when the click just closed this group, so the next click on it takes the
        // toggle branch and opens it again.
        recommendDialog.expandedGroup = groupPosition;
        // Example: with 10 groups, a click on group 9 also selects it so the list scrolls to the
        // opened group at the bottom.
        if (groupPosition == recommendDialog.adapter.getGroupCount() - 1) {
            // Expand the item when the user choose it, and then scroll down the
            // listview.
            recommendDialog.listView.setSelectedGroup(groupPosition);
        }
        // Returning true tells the list the click was handled, so it does not also expand or
        // collapse the group itself.
        return true;
    }

}
