/*
 * Builds and queries a list of ModeState patterns parsed from a rule expression. parse splits the
 * expression on ",", expands each rule into states through parseRule, and appends them; contains
 * asks each stored state to match a given one, addAll uses that to skip covered states, and merge
 * folds the list into one state. The list stays null until the array constructor, parse or addAll
 * sets it, and null is treated differently from empty.
 */
package com.iflytek.inputmethod.newui.entity.state.impl;

import com.iflytek.inputmethod.newui.entity.state.contract.ModeState;
import com.iflytek.inputmethod.newui.entity.state.contract.ModeStateSet;
import com.iflytek.inputmethod.newui.view.skin.SkinUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class ModeStateSetImpl implements ModeStateSet {
	
	/**
	 * While null, contains reports true and toArray, copy and merge return null.
	 */
	private ArrayList states;
	
	public ModeStateSetImpl() {
	}
	
	public ModeStateSetImpl(ModeState[] states) {
		this.states = new ArrayList();
		for (ModeState state : states) {
			this.states.add(state);
		}
	}
	
	/**
	 * Joins every key of list1 with every key of list2 by "|", so sizes multiply: ["S1_1"] and
	 * ["S2_1","S2_2"] give "S1_1|S2_1" and "S1_1|S2_2". A null list1 marks the first part and
	 * returns list2 as is.
	 */
	private static ArrayList crossProduct(ArrayList list1, ArrayList list2) {
		if (list1 == null) {
			return list2;
		}
		ArrayList list = new ArrayList();
		Iterator iterator1 = list1.iterator();
		
		while (iterator1.hasNext()) {
			String o1 = (String) iterator1.next();
			for (Iterator iterator2 = list2.iterator(); iterator2.hasNext();) {
				String o2 = (String) iterator2.next();
				list.add(o1 + "|" + o2);
			}
		}
		return list;
	}
	
	/**
	 * With "|", each part is expanded by parseKeys, the key lists are crossed, and each
	 * combination becomes one state with several positions set, skipping type numbers outside
	 * 1..count(). Without "|", "k" gives one state, "(a;b)" one per item, "~k" one per other value
	 * of k's type, and "~(k;b;c)" those minus b and c.
	 */
	private static ArrayList parseRule(String rules) {
		if (rules.contains("|")) {
			// 解析出所有的状态条件
			ArrayList parseList = new ArrayList();
			String[] sps = SkinUtils.split(rules, '|');
			
			ArrayList merges = null;
			for (int i = 0; i < sps.length; i++) {
				ArrayList parse = parseKeys(sps[i]);
				merges = crossProduct(merges, parse);
			}
			
			if (merges != null && !merges.isEmpty()) {
				for (Iterator iter = merges.iterator(); iter.hasNext();) {
					String key = (String) iter.next();
					String[] type = SkinUtils.split(key, '|');
					
					ModeState modeState = new ModeStateImpl();
					for (String t : type) {
						String newValue = t.substring(1);
						String[] item = SkinUtils.split(newValue, '_');
						
						int unit = InputModeType.count();
						int state = Integer.decode(item[0]).intValue() - 1;
						if (state >= 0 && state < unit) {
							byte mode = (byte) Byte.decode(item[1]).longValue();
							modeState.setMode(mode, InputModeType.values()[state]);
						}
					}
					parseList.add(modeState);
				}
				return parseList;
			} else {
				return null;
			}
		} else {
			boolean cond = rules.startsWith("~");
			boolean isList = rules.contains("(") && rules.contains(")");
			
			ArrayList results = new ArrayList();
			if (!cond && !isList) {
				results.add(parseState(rules));
			} else if (!cond && isList) {
				Pattern pattern = Pattern.compile("\\((.*?)\\)");
				Matcher matcher = pattern.matcher(rules);
				String values = null;
				if (matcher.find()) {
					values = matcher.group(1);
				}
				String[] sps = SkinUtils.split(values, ';');
				for (String sp : sps) {
					results.add(parseState(sp));
				}
			} else if (cond && !isList) {
				results.addAll(statesExcept(rules.substring(1)));
			} else if (cond && isList) {
				String value = rules.substring(1);
				Pattern pattern = Pattern.compile("\\((.*?)\\)");
				Matcher matcher = pattern.matcher(value);
				String values = null;
				if (matcher.find()) {
					values = matcher.group(1);
				}
				
				String[] sps = SkinUtils.split(values, ';');
				if (sps.length == 1) {
					results.addAll(statesExcept(sps[0]));
				} else {
					results.addAll(statesExcept(sps[0]));
					for (int i = 1; i < sps.length; i++) {
						// Works because ModeStateImpl.equals compares whole arrays; only the first
						// equal element is removed.
						results.remove(parseState(sps[i]));
					}
				}
			}
			return results;
		}
	}
	
	/**
	 * Same branches as parseRule without "|", but yields key strings for crossProduct; removal
	 * compares strings, so items must be written as keysExcept produces them, with an "S" prefix
	 * and plain decimal numbers.
	 */
	private static ArrayList parseKeys(String rules) {
		boolean cond = rules.startsWith("~");
		boolean isList = rules.contains("(") && rules.contains(")");
		
		ArrayList results = new ArrayList();
		if (!cond && !isList) {
			results.add(rules);
		} else if (!cond && isList) {
			Pattern pattern = Pattern.compile("\\((.*?)\\)");
			Matcher matcher = pattern.matcher(rules);
			String values = null;
			if (matcher.find()) {
				values = matcher.group(1);
			}
			String[] sps = SkinUtils.split(values, ';');
			for (String sp : sps) {
				results.add(sp);
			}
		} else if (cond && !isList) {
			results.addAll(keysExcept(rules.substring(1)));
		} else if (cond && isList) {
			Pattern pattern = Pattern.compile("\\((.*?)\\)");
			Matcher matcher = pattern.matcher(rules);
			String values = null;
			if (matcher.find()) {
				values = matcher.group(1);
			}
			String[] sps = SkinUtils.split(values, ';');
			if (sps.length == 1) {
				results.addAll(keysExcept(sps[0]));
			} else {
				results.addAll(keysExcept(sps[0]));
				for (int i = 1; i < sps.length; i++) {
					results.remove(sps[i]);
				}
			}
		}
		return results;
	}
	
	/**
	 * Drops the input's first character and yields "S"-prefixed keys from maxState(unit) down to
	 * 0, skipping the given value: "S2_1" with maxState(1) at 3 gives "S2_3", "S2_2", "S2_0".
	 */
	private static ArrayList keysExcept(String state) {
		ArrayList keys = new ArrayList();
		
		String value = state.substring(1);
		String[] type = SkinUtils.split(value, '_');
		int mode = Integer.decode(type[1]).intValue();
		int unit = Integer.decode(type[0]).intValue() - 1;
		for (int i = InputModeType.maxState(unit); i >= 0; i--) {
			if (i == mode) {
				continue;
			}
			// 键中的状态位序号从1开始
			keys.add("S" + (unit + 1) + "_" + i);
		}
		return keys;
	}
	
	private static ArrayList statesExcept(String state) {
		ArrayList states = new ArrayList();
		
		String value = state.substring(1);
		String[] type = SkinUtils.split(value, '_');
		int mode = Integer.decode(type[1]).intValue();
		int unit = Integer.decode(type[0]).intValue() - 1;
		for (int i = InputModeType.maxState(unit); i >= 0; i--) {
			if (i == mode) {
				continue;
			}
			ModeState modeState = new ModeStateImpl();
			int unitA = InputModeType.count();
			if (unit >= 0 && unit < unitA) {
				modeState.setMode((byte) i, InputModeType.values()[unit]);
				states.add(modeState);
			}
		}
		return states;
	}
	
	/**
	 * "S3_2" yields a state with only position 2 set to 2; an out-of-range type number leaves it
	 * empty, matching any state.
	 */
	private static ModeState parseState(String state) {
		ModeState modeState = new ModeStateImpl();
		
		String value = state.substring(1);
		String[] type = SkinUtils.split(value, '_');
		int unit = InputModeType.count();
		int unitLen = Integer.decode(type[0]).intValue() - 1;
		if (unitLen >= 0 && unitLen < unit) {
			byte mode = (byte) Byte.decode(type[1]).longValue();
			modeState.setMode(mode, InputModeType.values()[unitLen]);
		}
		return modeState;
	}

	/**
	 * Example: [1,2,0] and [1,3,0] merge to [1,0,0], since position 1 differs and is left at 0. A
	 * null or empty list gives null, not an empty state.
	 */
	@Override
	public ModeState merge() {
		if (states == null || states.isEmpty()) {
			return null;
		}
		
		ModeState result = new ModeStateImpl();
		
		InputModeType[] types = InputModeType.values();
		for (InputModeType type : types) {
			// -1 表示尚未取值，-2 表示各状态不一致
			byte value = -1;
			for (Iterator iter = states.iterator(); iter.hasNext();) {
				ModeState modeState = (ModeState) iter.next();
				if (value == -1) {
					value = modeState.getMode(type);
				} else if (value != modeState.getMode(type)) {
					value = -2;
					break;
				}
			}
			if (value >= 0) {
				result.setMode(value, type);
			}
		}
		return result;
	}

	/**
	 * The list is created before the loop so contains does not return true for a null list and
	 * drop every state. A state is skipped when any stored state's non-zero positions all agree
	 * with it.
	 */
	@Override
	public void addAll(ModeStateSet modeStateSet) {
		if (modeStateSet == null) {
			return;
		}
		ModeState[] toAdd = modeStateSet.toArray();
		if (toAdd == null || toAdd.length == 0) {
			return;
		}
		
		if (states == null) {
			states = new ArrayList();
		}
		for (ModeState state : toAdd) {
			if (!contains(state)) {
				states.add(state);
			}
		}
	}
	
	@Override
	public boolean contains(ModeState modeState) {
		if (states == null || modeState == null) {
			return true;
		}
		for (Iterator iter = states.iterator(); iter.hasNext();) {
			ModeState next = (ModeState) iter.next();
			if (next.matches(modeState)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Replaces any earlier list rather than appending to it; the result is always true.
	 */
	@Override
	public boolean parse(String modeExpression) {
		String[] sps = SkinUtils.split(modeExpression, ',');
		states = new ArrayList();
		for (int i = 0; i < sps.length; i++) {
			String state = sps[i];
			states.addAll(parseRule(state));
		}
		return true;
	}
	
	@Override
	public ModeState[] toArray() {
		if (states == null) {
			return null;
		}
		ModeState[] array = new ModeState[states.size()];
		for (int i = 0; i < states.size(); i++) {
			array[i] = (ModeState) states.get(i);
		}
		return array;
	}

	/**
	 * ArrayList.clone is shallow, so both sets share the same ModeState objects.
	 */
	@Override
	public ModeStateSet copy() {
		if (states != null) {
			ModeStateSetImpl setImpl = new ModeStateSetImpl();
			setImpl.states = (ArrayList) states.clone();
			return setImpl;
		}
		return null;
	}
	
	@Override
	public String toString() {
		if (states == null || states.isEmpty()) {
			return "is empty";
		}
		StringBuffer buffer = new StringBuffer();
		for (Iterator iter = states.iterator(); iter.hasNext();) {
			ModeState modeState = (ModeState) iter.next();
			buffer.append(modeState.toString());
			buffer.append(",");
		}
		return buffer.toString();
	}

	@Override
	public boolean matches(ModeState modeState) {
		return contains(modeState);
	}

	@Override
	public ModeState getModeState() {
		return merge();
	}

	@Override
	public ModeState[] getModeStates() {
		return toArray();
	}
}
