package unnamed;

/**
 * A document with one root element.
 */
public class XmlDocument {
	private XmlElement root;

	public XmlElement createRoot(String name) {
		root = new XmlElement(name);
		return root;
	}

	public XmlElement getRoot() {
		return root;
	}
}
