/*
 * Extracts a URL from an XML result by parsing it and taking the text of the root's first url
 * child.
 */
package unnamed;

import java.util.List;

public class UrlResultParser {
	private String url;
	private String tag = "ViaFly_UrlResultFilter";

	public  UrlResultParser(XmlResult result) {
		parseResult(result);
	}

	private void parseResult(XmlResult businessResult) {
		if (businessResult == null) {
			Logger.debug(tag, "result = null");
			return;
		}

		try {
			XmlDocument xmlDoc = XmlParser.parse(businessResult.getXmlResult());
			List<XmlElement> xmlElementInfo = xmlDoc.getRoot().getChildren("url");
			// url stays null for a null result, no url child, or any exception during parsing.
			if(xmlElementInfo != null && xmlElementInfo.size() > 0) {
				url = xmlElementInfo.get(0).getText();
			} 
			Logger.debug(tag, "url = " + url);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public String getUrl() {
		return url;
	}
}
