package unnamed;

import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayDeque;
import java.util.Deque;

/**
 * Reads an answer's XML text into an XmlDocument.
 */
public final class XmlParser {
	private XmlParser() {
	}

	public static XmlDocument parse(String xml) throws XmlPullParserException, IOException {
		XmlDocument document = new XmlDocument();
		XmlPullParser parser = Xml.newPullParser();
		parser.setInput(new StringReader(xml));
		Deque<XmlElement> open = new ArrayDeque<XmlElement>();
		StringBuilder text = new StringBuilder();
		for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
			if (event == XmlPullParser.START_TAG) {
				XmlElement element = open.isEmpty() ? document.createRoot(parser.getName())
						: open.peek().addChild(parser.getName());
				open.push(element);
				text.setLength(0);
			} else if (event == XmlPullParser.TEXT) {
				text.append(parser.getText());
			} else if (event == XmlPullParser.END_TAG) {
				XmlElement element = open.pop();
				if (element.getChildren().isEmpty()) {
					element.setText(text.toString().trim());
				}
				text.setLength(0);
			}
		}
		return document;
	}
}
