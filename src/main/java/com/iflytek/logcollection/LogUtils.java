package com.iflytek.logcollection;

import java.util.Arrays;
import java.util.Comparator;
import java.util.Map;

/**
 * Helpers of the log system.
 */
public final class LogUtils {
	private LogUtils() {
	}

	/**
	 * Makes a value safe for the "key:value;" log text: ';' ends a value, so it becomes ','.
	 */
	public static String patternFilter(String value) {
		return value == null ? null : value.replace(';', ',').replace('\n', ' ');
	}

	public static int[] toPrimitive(Integer[] values) {
		int[] result = new int[values.length];
		for (int i = 0; i < values.length; i++) {
			result[i] = values[i].intValue();
		}
		return result;
	}

	/**
	 * Shares total logs out among the types (sizes[i] logs waiting of types[i]): types of lower
	 * priority number are served first, each up to what it has. Null when no log waits.
	 */
	public static int[] assignTypeSize(int uploadType, int[] types, int[] sizes, int total,
			final Map<Integer, Integer> priority) {
		Integer[] order = new Integer[types.length];
		boolean any = false;
		for (int i = 0; i < types.length; i++) {
			order[i] = Integer.valueOf(i);
			any |= sizes[i] > 0;
		}
		if (!any || total <= 0) {
			return null;
		}
		final int[] typeOf = types;
		Arrays.sort(order, new Comparator<Integer>() {
			@Override
			public int compare(Integer a, Integer b) {
				return rank(typeOf[a.intValue()]) - rank(typeOf[b.intValue()]);
			}

			private int rank(int type) {
				Integer value = priority == null ? null : priority.get(type);
				return value == null ? Integer.MAX_VALUE / 2 : value.intValue();
			}
		});
		int[] assigned = new int[types.length];
		int left = total;
		for (Integer index : order) {
			int i = index.intValue();
			assigned[i] = Math.min(sizes[i], left);
			left -= assigned[i];
		}
		return assigned;
	}
}
