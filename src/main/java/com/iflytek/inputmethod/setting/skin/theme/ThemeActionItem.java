/*
 * Holds one theme action (an action code, a type code, a parameter string and a name) that
 * ThemeActionLauncher reads to decide what to open.
 */
package com.iflytek.inputmethod.setting.skin.theme;

public final class ThemeActionItem {

	int action;
	int type;
	public String name;
	String param;
	
	public ThemeActionItem() {
		
	}
	
	/**
	 * The third argument is stored in param, not in name, so name stays null unless it is assigned
	 * through the public field.
	 */
	public ThemeActionItem(int reqNature, int reqType, String reqName) {
		this.action = reqNature;
		this.type = reqType;
		this.param = reqName;
	}

	@Override
	public final String toString() {
		final StringBuilder stringBuilder = new StringBuilder(128);
		stringBuilder.append("ActionItem [action : ");
		stringBuilder.append(action);
		stringBuilder.append(" , type : ");
		stringBuilder.append(type);
		stringBuilder.append(" , param : ");
		stringBuilder.append(param);
		stringBuilder.append("]");
		return stringBuilder.toString();
	}

}
