package com.iflytek.inputmethod.newui.entity.data;

import java.util.ArrayList;

/**
 * A menu shown as a list: the logo menu's notice, update, hot word, skin and plugin entries.
 */
public class ListMenuData extends MenuData {
    private ArrayList items;

    public ListMenuData() {
        menuType = MenuType.LIST;
    }

    /** Never null: callers add to and size the list of a fresh menu data. */
    public ArrayList getItems() {
        if (items == null) {
            items = new ArrayList();
        }
        return items;
    }

    public void setItems(ArrayList items) {
        this.items = items;
    }

    /** Same list as getItems. */
    public ArrayList getSubItems() {
        return getItems();
    }

    public int getSubItemCount() {
        return items == null ? 0 : items.size();
    }

    public void addItem(SubItem item) {
        if (items == null) {
            items = new ArrayList();
        }
        items.add(item);
    }

    public void clearItems() {
        if (items != null) {
            items.clear();
        }
    }

    /** Shallow copy with its own item list (the items themselves are shared). */
    @Override
    public MenuData copy() {
        ListMenuData data = (ListMenuData) super.copy();
        if (data != null && items != null) {
            data.items = new ArrayList(items);
        }
        return data;
    }

    /** What a list entry stands for. */
    public enum ListMenuDataType {
        UPDATE, NOTIFY, HOTWORD, SKIN, PLUGIN_UPDATE, OFFLINE_SPEECH
    }

    /**
     * One entry of the list. itemCode is the action code the menu runs when the entry is chosen
     * (-14 update, -15 hot words, -16 notice, -35 skin, -42 plugin update, -43 offline speech);
     * setOpCode and setItemId both set it. data is what the action needs (a NetworkSkinItem, an
     * UpdateInfo or the plugin list).
     */
    public static class SubItem {
        private ListMenuDataType dataType;
        private int itemCode;
        private int index;
        private int group;
        private boolean secondary;
        private int typeId;
        private int actionId;
        private int msgId;
        private int targetMsgId;
        private int showId;
        private String title;
        private String prompt;
        private String detail;
        private String time;
        private String value;
        private String focus;
        private String openUrl;
        private String downUrl;
        private String picUrl;
        private String pluginId;
        private String updateDesc;
        private long startTime;
        private long endTime;
        private Object data;

        public ListMenuDataType getDataType() {
            return dataType;
        }

        public void setDataType(ListMenuDataType dataType) {
            this.dataType = dataType;
        }

        /** Same as getDataType. */
        public ListMenuDataType getMenuType() {
            return dataType;
        }

        /** Same as setDataType. */
        public void setType(ListMenuDataType type) {
            this.dataType = type;
        }

        public int getItemCode() {
            return itemCode;
        }

        public void setOpCode(int opCode) {
            this.itemCode = opCode;
        }

        public void setItemId(int itemId) {
            this.itemCode = itemId;
        }

        public int getIndex() {
            return index;
        }

        public void setIndex(int index) {
            this.index = index;
        }

        /** Group of the entry: the notice group, -16 for server notices. */
        public int getGroup() {
            return group;
        }

        public boolean isSecondary() {
            return secondary;
        }

        public void setSecondary(boolean secondary) {
            this.secondary = secondary;
        }

        public int getTypeId() {
            return typeId;
        }

        public void setTypeId(int typeId) {
            this.typeId = typeId;
        }

        public int getActionId() {
            return actionId;
        }

        public void setActionId(int actionId) {
            this.actionId = actionId;
        }

        public int getMsgId() {
            return msgId;
        }

        public void setMsgId(int msgId) {
            this.msgId = msgId;
        }

        /** Message a notice replaces. */
        public int getTargetMsgId() {
            return targetMsgId;
        }

        public int getShowId() {
            return showId;
        }

        public void setShowId(int showId) {
            this.showId = showId;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getPrompt() {
            return prompt;
        }

        public void setPrompt(String prompt) {
            this.prompt = prompt;
        }

        public void setDetail(String detail) {
            this.detail = detail;
        }

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }

        public String getFocus() {
            return focus;
        }

        public void setFocus(String focus) {
            this.focus = focus;
        }

        public String getOpenUrl() {
            return openUrl;
        }

        public void setOpenUrl(String openUrl) {
            this.openUrl = openUrl;
        }

        public String getDownUrl() {
            return downUrl;
        }

        public void setDownUrl(String downUrl) {
            this.downUrl = downUrl;
        }

        public String getPicUrl() {
            return picUrl;
        }

        public void setPicUrl(String picUrl) {
            this.picUrl = picUrl;
        }

        public String getPluginId() {
            return pluginId;
        }

        public void setPluginId(String pluginId) {
            this.pluginId = pluginId;
        }

        public String getUpdateDesc() {
            return updateDesc;
        }

        public void setUpdateDesc(String updateDesc) {
            this.updateDesc = updateDesc;
        }

        public long getStartTime() {
            return startTime;
        }

        public void setStartTime(long startTime) {
            this.startTime = startTime;
        }

        public long getEndTime() {
            return endTime;
        }

        public void setEndTime(long endTime) {
            this.endTime = endTime;
        }

        public Object getData() {
            return data;
        }

        public void setSkinItem(com.iflytek.business.operation.entity.NetworkSkinItem skinItem) {
            this.data = skinItem;
        }

        public void setUpdateInfo(com.iflytek.business.operation.entity.UpdateInfo updateInfo) {
            this.data = updateInfo;
        }

        public void setNetPluginList(java.util.ArrayList pluginList) {
            this.data = pluginList;
        }
    }
}
