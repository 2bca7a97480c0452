package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * An element of a request or answer document: a name, a text and child elements.
 */
public class XmlElement {
	private final String name;
	private String text;
	private final List<XmlElement> children = new ArrayList<XmlElement>();

	public XmlElement(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	/** Adds a new child of that name and returns it. */
	public XmlElement addChild(String childName) {
		XmlElement child = new XmlElement(childName);
		children.add(child);
		return child;
	}

	public void addChild(XmlElement child) {
		children.add(child);
	}

	public void appendChild(XmlElement child) {
		children.add(child);
	}

	public List<XmlElement> getChildren() {
		return children;
	}

	/** The children of that name, in document order. */
	public List<XmlElement> getChildren(String childName) {
		List<XmlElement> list = new ArrayList<XmlElement>();
		for (XmlElement child : children) {
			if (child.name.equals(childName)) {
				list.add(child);
			}
		}
		return list;
	}
}
