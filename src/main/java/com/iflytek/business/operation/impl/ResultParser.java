package com.iflytek.business.operation.impl;

import android.util.Xml;

import com.iflytek.business.operation.entity.AboutInfo;
import com.iflytek.business.operation.entity.AitalkInfo;
import com.iflytek.business.operation.entity.BasicInfo;
import com.iflytek.business.operation.entity.CommonMsgInfo;
import com.iflytek.business.operation.entity.DownResInfo;
import com.iflytek.business.operation.entity.HotWordDetailsInfo;
import com.iflytek.business.operation.entity.HotWordInfo;
import com.iflytek.business.operation.entity.LoginInfo;
import com.iflytek.business.operation.entity.NetExpressionInfo;
import com.iflytek.business.operation.entity.NetPluginRes;
import com.iflytek.business.operation.entity.NetTabLightData;
import com.iflytek.business.operation.entity.NetworkClassDictsInfo;
import com.iflytek.business.operation.entity.NetworkClassSkin;
import com.iflytek.business.operation.entity.NetworkRecommendSkin;
import com.iflytek.business.operation.entity.NetworkSkin;
import com.iflytek.business.operation.entity.NotifyInfo;
import com.iflytek.business.operation.entity.RecommendClassInfo;
import com.iflytek.business.operation.entity.RecommendInfo;
import com.iflytek.business.operation.entity.RunConfigInfo;
import com.iflytek.business.operation.entity.SmsCategoryInfo;
import com.iflytek.business.operation.entity.SmsInfo;
import com.iflytek.business.operation.entity.StatInfo;
import com.iflytek.business.operation.entity.StrokeInfo;
import com.iflytek.business.operation.entity.UpLogInfo;
import com.iflytek.business.operation.entity.UpdateInfo;
import com.iflytek.business.operation.entity.UpdateType;
import com.iflytek.business.operation.entity.UploadPersonalizedVoiceUserDataInfo;
import com.iflytek.business.operation.entity.UserDictInfo;
import com.iflytek.business.operation.interfaces.OperationInfo;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Turns the server's XML answer into the entity of the request type. A scalar element
 * {@code <name>value</name>} sets the entity property of that name (compared without case,
 * e.g. {@code <skinname>} calls setSkinName); repeated elements fill a String[] property. A list
 * property ArrayList&lt;X&gt; is filled from the {@code <item>} elements inside an element named
 * like the property, or, when the entity has one list property only, from the {@code <item>}
 * elements directly inside it; each item is an X read the same way. Unknown elements are
 * skipped. The run configuration carries {@code <permission>code</permission>} and
 * {@code <config code="..">value</config>} elements, the update answer an
 * {@code <updatetype>} of NoNeed, Optional or Force.
 */
final class ResultParser {
	private ResultParser() {
	}

	/** The entity class of each request type. */
	static Class<? extends OperationInfo> entityClass(int type) {
		switch (type) {
		case 1:
			return RunConfigInfo.class;
		case 2:
			return LoginInfo.class;
		case 4:
			return UpdateInfo.class;
		case 8:
		case 9:
			return UserDictInfo.class;
		case 13:
		case 41:
			return RecommendInfo.class;
		case 14:
			return AboutInfo.class;
		case 19:
			return HotWordInfo.class;
		case 20:
			return NotifyInfo.class;
		case 26:
		case 27:
			return DownResInfo.class;
		case 28:
			return UploadPersonalizedVoiceUserDataInfo.class;
		case 29:
			return NetworkClassSkin.class;
		case 30:
			return NetworkSkin.class;
		case 31:
			return NetPluginRes.class;
		case 33:
			return UpLogInfo.class;
		case 34:
			return NetworkRecommendSkin.class;
		case 35:
			return NetworkClassDictsInfo.class;
		case 36:
			return StrokeInfo.class;
		case 37:
			return AitalkInfo.class;
		case 38:
			return SmsInfo.class;
		case 39:
			return SmsCategoryInfo.class;
		case 40:
			return RecommendClassInfo.class;
		case 42:
			return HotWordDetailsInfo.class;
		case 43:
			return CommonMsgInfo.class;
		case 44:
			return NetExpressionInfo.class;
		case 45:
			return NetTabLightData.class;
		case 46:
			return StatInfo.class;
		default:
			return BasicInfo.class;
		}
	}

	/**
	 * The entity, or null when the answer is no XML with a root element.
	 */
	static OperationInfo parse(int type, byte[] answer) {
		Node root;
		try {
			root = readTree(answer);
		} catch (XmlPullParserException e) {
			return null;
		} catch (IOException e) {
			return null;
		}
		if (root == null) {
			return null;
		}
		try {
			OperationInfo info = entityClass(type).newInstance();
			fill(info, root);
			if (info instanceof RunConfigInfo) {
				fillRunConfig((RunConfigInfo) info, root);
			}
			return info;
		} catch (Exception e) {
			return null;
		}
	}

	private static void fillRunConfig(RunConfigInfo info, Node root) {
		for (Node child : root.children) {
			if ("permission".equalsIgnoreCase(child.name) && child.text.length() > 0) {
				info.addPermission(child.text);
			} else if ("config".equalsIgnoreCase(child.name) && child.attributes.get("code") != null) {
				try {
					info.putConfigValue(child.attributes.get("code"), Integer.parseInt(child.text));
				} catch (NumberFormatException e) {
				}
			}
		}
	}

	/** Sets the properties of target from the elements below node. */
	static void fill(Object target, Node node) throws Exception {
		Map<String, Method> setters = new LinkedHashMap<String, Method>();
		List<Method> listSetters = new ArrayList<Method>();
		for (Method method : target.getClass().getMethods()) {
			if (method.getName().startsWith("set") && method.getParameterTypes().length == 1
					&& method.getName().length() > 3) {
				String key = method.getName().substring(3).toLowerCase();
				if (!setters.containsKey(key)) {
					setters.put(key, method);
					if (method.getParameterTypes()[0] == ArrayList.class) {
						listSetters.add(method);
					}
				}
			}
		}
		Map<String, List<String>> scalars = new LinkedHashMap<String, List<String>>();
		List<Node> looseItems = new ArrayList<Node>();
		for (Node child : node.children) {
			String key = child.name.toLowerCase();
			Method setter = setters.get(key);
			if (setter != null && setter.getParameterTypes()[0] == ArrayList.class) {
				setter.invoke(target, readList(setter, child.children));
			} else if (TagName.item.equals(key)) {
				looseItems.add(child);
			} else if (child.children.isEmpty()) {
				List<String> values = scalars.get(key);
				if (values == null) {
					values = new ArrayList<String>();
					scalars.put(key, values);
				}
				values.add(child.text);
			}
		}
		if (!looseItems.isEmpty() && listSetters.size() == 1) {
			listSetters.get(0).invoke(target, readList(listSetters.get(0), looseItems));
		}
		for (Map.Entry<String, List<String>> entry : scalars.entrySet()) {
			Method setter = setters.get(entry.getKey());
			if (setter == null) {
				continue;
			}
			Object value = convert(setter.getParameterTypes()[0], entry.getValue());
			if (value != null) {
				setter.invoke(target, value);
			}
		}
	}

	private static ArrayList<Object> readList(Method setter, List<Node> items) throws Exception {
		Type type = setter.getGenericParameterTypes()[0];
		Class<?> itemClass = String.class;
		if (type instanceof ParameterizedType) {
			Type arg = ((ParameterizedType) type).getActualTypeArguments()[0];
			if (arg instanceof Class) {
				itemClass = (Class<?>) arg;
			}
		}
		ArrayList<Object> list = new ArrayList<Object>();
		for (Node item : items) {
			if (!TagName.item.equalsIgnoreCase(item.name)) {
				continue;
			}
			if (itemClass == String.class) {
				list.add(item.text);
			} else {
				Object entry = itemClass.newInstance();
				fill(entry, item);
				list.add(entry);
			}
		}
		return list;
	}

	private static Object convert(Class<?> type, List<String> values) {
		String value = values.get(0);
		try {
			if (type == String.class) {
				return value;
			} else if (type == String[].class) {
				return values.toArray(new String[values.size()]);
			} else if (type == int.class || type == Integer.class) {
				return Integer.valueOf(Integer.parseInt(value));
			} else if (type == long.class || type == Long.class) {
				return Long.valueOf(Long.parseLong(value));
			} else if (type == float.class || type == Float.class) {
				return Float.valueOf(Float.parseFloat(value));
			} else if (type == double.class || type == Double.class) {
				return Double.valueOf(Double.parseDouble(value));
			} else if (type == boolean.class || type == Boolean.class) {
				return Boolean.valueOf("1".equals(value) || "true".equalsIgnoreCase(value));
			} else if (type == UpdateType.class) {
				return UpdateType.valueOf(value);
			}
		} catch (IllegalArgumentException e) {
			// a malformed number or an unknown update type leaves the property unset
		}
		return null;
	}

	/** An element of the answer: name, attributes, trimmed text and child elements. */
	static final class Node {
		final String name;
		final Map<String, String> attributes = new LinkedHashMap<String, String>();
		final List<Node> children = new ArrayList<Node>();
		String text = "";

		Node(String name) {
			this.name = name;
		}
	}

	static Node readTree(byte[] data) throws XmlPullParserException, IOException {
		XmlPullParser parser = Xml.newPullParser();
		parser.setInput(new ByteArrayInputStream(data), "utf-8");
		Node root = null;
		ArrayList<Node> open = new ArrayList<Node>();
		StringBuilder text = new StringBuilder();
		int event = parser.getEventType();
		while (event != XmlPullParser.END_DOCUMENT) {
			if (event == XmlPullParser.START_TAG) {
				Node node = new Node(parser.getName());
				for (int i = 0; i < parser.getAttributeCount(); i++) {
					node.attributes.put(parser.getAttributeName(i), parser.getAttributeValue(i));
				}
				if (open.isEmpty()) {
					root = node;
				} else {
					open.get(open.size() - 1).children.add(node);
				}
				open.add(node);
				text.setLength(0);
			} else if (event == XmlPullParser.TEXT) {
				text.append(parser.getText());
			} else if (event == XmlPullParser.END_TAG) {
				Node node = open.remove(open.size() - 1);
				if (node.children.isEmpty()) {
					node.text = text.toString().trim();
				}
				text.setLength(0);
			}
			event = parser.next();
		}
		return root;
	}
}
