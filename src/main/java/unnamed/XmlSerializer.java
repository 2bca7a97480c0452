package unnamed;

/**
 * Writes an XmlDocument as XML text (UTF-8 declaration, texts escaped).
 */
public final class XmlSerializer {
	private XmlSerializer() {
	}

	public static String serialize(XmlDocument document) {
		StringBuilder out = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
		if (document.getRoot() != null) {
			write(document.getRoot(), out);
		}
		return out.toString();
	}

	private static void write(XmlElement element, StringBuilder out) {
		out.append('<').append(element.getName()).append('>');
		if (element.getText() != null) {
			out.append(escape(element.getText()));
		}
		for (XmlElement child : element.getChildren()) {
			write(child, out);
		}
		out.append("</").append(element.getName()).append('>');
	}

	private static String escape(String text) {
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}
}
